package com.talladex.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.trade.TradeCrypto;
import com.talladex.main.data.RouteTable;
import com.talladex.trade.R;
import com.talladex.trade.TradeTestApp;
import com.talladex.trade.activity.view.TFAmountValueSetView;
import com.talladex.trade.activity.view.TFEntrustTypeSelectView;
import com.talladex.trade.activity.view.TFPriceValueSetView;
import com.talladex.trade.fragment.TradeMainFragment;
import com.velrodor.sdk.market.StockQuote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;

import standin.http.UserHandlers;
import standin.market.MarketData;
import standin.trade.TafTradeServants;
import standin.trade.TradeStandIn;

/** The TAF trade screens (the bundled org's stack) against the TAF trade servants. */
@RunWith(RobolectricTestRunner.class)
public class TafTradeScreensTest {

    private TradeStandIn.Account account;

    @Before
    public void start() throws Exception {
        Application app = TradeTestApp.start();
        TradeTestApp.startTaf(app);
        TradeTestApp.signIn();
        // The app's user, signed in at the user server (the trade status is asked as that user).
        UserHandlers.User user = UserHandlers.signIn(TradeStandIn.PHONE);
        AppSettings.getInstance().setValue("user_cust_id", String.valueOf(user.custId));
        AppSettings.getInstance().setValue("user_access_token", user.license);
        account = TradeStandIn.account(TradeStandIn.ACCOUNT);
    }

    @After
    public void stop() {
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "");
        TradeTestApp.stop();
    }

    private static <T extends Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        return controller.setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void homeShowsThePositionsAndAnOrderIsPlacedThenCancelled() throws Exception {
        TradeTestApp.Host host = open(TradeTestApp.Host.class);
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, new TradeMainFragment()).commitNow();
        TradeTestApp.await(() -> host.findViewById(R.id.hk_stock_hold) != null
                && ((RecyclerView) host.findViewById(R.id.hk_stock_hold).findViewById(R.id.rv_stock_holding_list))
                .getAdapter().getItemCount() == 1);
        double last = TradeStandIn.price(MarketData.get().find(2002, "00700").last()).doubleValue();
        assertEquals(CommonUtils.formatWithGrouping(500 * last),
                text(host.findViewById(R.id.hk_stock_hold), R.id.stock_hold_value));
        assertEquals(View.GONE, host.findViewById(R.id.account_active).getVisibility());
        // 总资产's currency switch: the holdings' P/L in USD is the HKD one at the stand-ins' 7.8 HKD a dollar.
        View asset = host.findViewById(R.id.trade_asset_view);
        TradeTestApp.await(() -> !"0.00".equals(text(asset, R.id.floating_PL)));
        String hkd = text(asset, R.id.floating_PL);
        asset.findViewById(R.id.total_asset_layout).performClick();
        shadowOf(host.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_usd).performClick();
        TradeTestApp.await(() -> !hkd.equals(text(asset, R.id.floating_PL)));
        assertEquals(Double.parseDouble(hkd.replace(",", "")) / 7.8,
                Double.parseDouble(text(asset, R.id.floating_PL).replace(",", "")), 0.01);

        // The buy screen: the stock's free shares, then an order without a quantity is refused.
        TFTradeStockBuyActivity buy = open(TFTradeStockBuyActivity.class);
        buy.searchItemClickListener.onStockClick(new StockQuote(2, "00700"));
        TradeTestApp.await(() -> "500".equals(text(buy, R.id.tv_enable_sell)));
        assertEquals("500", text(buy, R.id.tv_enable_sell));
        int price = (int) (last * 0.8);
        ((TFPriceValueSetView) buy.findViewById(R.id.price_value_view)).setPriceValue(price + ".000");
        long buyable = new BigDecimal("100000").divide(BigDecimal.valueOf(price), 0, BigDecimal.ROUND_DOWN).longValue() / 100 * 100;
        TradeTestApp.await(() -> String.valueOf(buyable).equals(text(buy, R.id.tv_enable_buy)));
        assertEquals(String.valueOf(buyable), text(buy, R.id.tv_enable_buy));
        int orders = account.orders.size();
        TradeTestApp.tap(buy.findViewById(R.id.buy_btn));
        assertEquals(buy.getString(R.string.msg_stock_code_number_null),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.talladex.base.R.id.dialog_message_tv));
        assertEquals(orders, account.orders.size());

        ((TFAmountValueSetView) buy.findViewById(R.id.amount_value_view)).setTradeValue("100");
        TradeTestApp.tap(buy.findViewById(R.id.buy_btn));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        TradeTestApp.await(() -> account.orders.size() == orders + 1);
        TradeStandIn.Order order = account.orders.get(orders);
        assertEquals("2", order.status);
        assertEquals(100, order.amount);
        assertEquals(price, order.price.intValue());

        // Today's orders (the tab the screen turns to after an order): cancel it there.
        TradeTestApp.await(() -> buy.findViewById(R.id.tab_container_view).findViewById(R.id.rv_stock_entrust_list) != null
                && ((RecyclerView) buy.findViewById(R.id.tab_container_view).findViewById(R.id.rv_stock_entrust_list))
                .getAdapter().getItemCount() == 1);
        RecyclerView today = buy.findViewById(R.id.tab_container_view).findViewById(R.id.rv_stock_entrust_list);
        // Its 改单 (the routes as the app's start registers them, quoteSupplier 1 as shipped: this list, as the 港股持仓
        // page's, hands its TFEntrustOrder to the TAF modify screen) opens it with the type it was placed with
        // (增强限价盘, the selector's first); a new quantity confirmed there changes the order.
        RouteTable.registerRoutes();
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "true");
        laidOut(today).getChildAt(0).findViewById(R.id.layout_entrust_modify).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent started = shadowOf(buy).getNextStartedActivityForResult().intent;
        assertEquals(TFEntrustModifyActivity.class.getName(), started.getComponent().getClassName());
        TFEntrustModifyActivity modify = Robolectric.buildActivity(TFEntrustModifyActivity.class, started).setup().get();
        assertEquals("增强限价盘", ((TFEntrustTypeSelectView) modify.findViewById(R.id.entrust_type_view)).getSelectedItem());
        TradeTestApp.await(() -> "500".equals(text(modify, R.id.tv_enable_sell)));
        ((TFAmountValueSetView) modify.findViewById(R.id.amount_value_view)).setTradeValue("200");
        // A price off the tick (0.2 here) is put on it, and the order takes the price shown.
        TFPriceValueSetView modifyPrice = modify.findViewById(R.id.price_value_view);
        modifyPrice.setPriceValue(price + ".13");
        TradeTestApp.tap(modify.findViewById(R.id.sell_btn));
        TradeTestApp.await(() -> order.amount == 200);
        assertEquals(200, order.amount);
        assertEquals(price + ".200", modifyPrice.getStringPrice());
        assertEquals(modifyPrice.getStringPrice(), order.price.setScale(3, RoundingMode.HALF_UP).toPlainString());
        laidOut(today).getChildAt(0).findViewById(R.id.layout_entrust_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_pos).performClick();
        TradeTestApp.await(() -> "6".equals(order.status));
        assertEquals("6", order.status);

        // The query screen lists it among today's orders, and the past deal among the deals.
        TFTradeQueryActivity query = open(TFTradeQueryActivity.class);
        RecyclerView todayOrders = query.findViewById(R.id.query_container).findViewById(R.id.rv_stock_entrust_list);
        TradeTestApp.await(() -> todayOrders.getAdapter().getItemCount() == 1);
        assertEquals(buy.getString(R.string.entrust_status_canceled),
                text(laidOut(todayOrders).getChildAt(0), R.id.text_stock_status));
    }

    @Test
    public void fundsFlowAndPasswordChangeWithTheSmsCode() throws Exception {
        TFTradeFundsFlowActivity flows = open(TFTradeFundsFlowActivity.class);
        RecyclerView list = flows.findViewById(R.id.rv_funds_flow_list);
        TradeTestApp.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        View deal = laidOut(list).getChildAt(1);
        assertEquals("100000.00", text(deal, R.id.text_remain_money));

        AppSettings.getInstance().setValue(AppSettings.KEY_USER_TELEPHONE, TradeStandIn.PHONE);
        TFTradeModifyPasswordActivity modify = open(TFTradeModifyPasswordActivity.class);
        modify.findViewById(R.id.text_get_sms).performClick();
        TradeTestApp.await(() -> TafTradeServants.smsCode(TradeStandIn.ACCOUNT) != null);
        ((EditText) modify.findViewById(R.id.modify_old_pass)).setText(TradeStandIn.PASSWORD);
        ((EditText) modify.findViewById(R.id.modify_new_pass)).setText("654321");
        ((EditText) modify.findViewById(R.id.modify_confirm_pass)).setText("654321");
        ((EditText) modify.findViewById(R.id.edit_sms_code)).setText(TafTradeServants.smsCode(TradeStandIn.ACCOUNT));
        modify.findViewById(R.id.modify_pass_btn).performClick();
        TradeTestApp.await(() -> "654321".equals(account.password));
        assertEquals("654321", account.password);
    }

    @Test
    public void aStockHandedToTheBuyScreenLoadsTheSearchResultOnItsExchange() throws Exception {
        ActivityController<TFTradeStockBuyActivity> controller = Robolectric.buildActivity(TFTradeStockBuyActivity.class,
                new Intent().putExtra("keys_stock", new StockQuote(2, "00700")));
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TFTradeStockBuyActivity buy = controller.setup().get();
        // Two results share the code: a US listing first, then the HK stock the screen was handed.
        buy.showSearchResults(java.util.Arrays.asList(new StockQuote(13, "00700"), new StockQuote(2, "00700")));
        String last = String.format(java.util.Locale.ROOT, "%.3f", MarketData.get().find(2002, "00700").last());
        TFPriceValueSetView price = buy.findViewById(R.id.price_value_view);
        TradeTestApp.await(() -> last.equals(price.getStringPrice()));
        assertEquals(last, price.getStringPrice());
    }

    @Test
    public void aCallOfASessionThatAnotherLoginReplacedLocksIt() throws Exception {
        // The account logs in elsewhere: the app's cookie names no session any more.
        TradeStandIn.signIn(TradeStandIn.ACCOUNT, TradeCrypto.getSessionKey());
        TFTradeFundsFlowActivity flows = open(TFTradeFundsFlowActivity.class);
        TradeTestApp.await(() -> SessionManager.getInstance().getSession().isLock);
        assertTrue(SessionManager.getInstance().getSession().isLock);
        assertEquals(0, ((RecyclerView) flows.findViewById(R.id.rv_funds_flow_list)).getAdapter().getItemCount());
    }
}
