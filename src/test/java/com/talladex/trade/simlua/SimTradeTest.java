package com.talladex.trade.simlua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.simlua.TFSimCompetition;
import com.talladex.base.util.CommonUtils;
import com.talladex.trade.R;
import com.talladex.trade.TradeTestApp;
import com.talladex.trade.activity.view.TFAmountValueSetView;
import com.talladex.trade.activity.view.TFPriceValueSetView;
import com.talladex.trade.simlua.adapter.AccountAdapter;
import com.talladex.trade.utils.ActivityRouter;
import com.velrodor.sdk.market.StockQuote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.http.UserHandlers;
import standin.market.MarketData;
import standin.trade.SimTradeStandIn;

/**
 * Simulated trading: opening the account, buying and cancelling, the orders, the ranking, a reset
 * and the competition account; the page's holdings and assets and the licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class SimTradeTest {

    @Before
    public void start() throws Exception {
        // The order screen's quotes (lot size, price) come from the TAF market servants.
        TradeTestApp.startTaf(TradeTestApp.start());
        SimTradeStandIn.register();
        AppSettings settings = AppSettings.getInstance();
        settings.setValue(AppSettings.KEY_IS_REGISTED, "true");
        settings.setValue("user_cust_id", String.valueOf(SimTradeStandIn.CUST_ID));
        settings.setValue("sim_account", String.valueOf(SimTradeStandIn.SIM_ACCOUNT));
    }

    @After
    public void stop() {
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "");
        TradeTestApp.stop();
    }

    private static final String REFUSED = "模拟账户校验失败，请重新登录";

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(com.talladex.base.R.id.dialog_message);
        return text == null ? null : text.getText().toString();
    }

    private TradeTestApp.Host open() {
        ActivityController<TradeTestApp.Host> controller = Robolectric.buildActivity(TradeTestApp.Host.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TradeTestApp.Host host = controller.setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, new SimTradeFragment()).commitNow();
        return host;
    }

    private static TextView holdValue(TradeTestApp.Host host, int view) {
        return host.findViewById(view).findViewById(R.id.stock_hold_value);
    }

    private static <T extends Activity> T openScreen(Class<T> type) {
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

    private static View firstRow(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0);
    }

    @Test
    public void openTradeCancelQueryRankResetAndTheCompetitionAccount() throws Exception {
        AppSettings settings = AppSettings.getInstance();
        // A signed-in user opens a sim account.
        UserHandlers.User user = UserHandlers.signIn("13900000071");
        settings.setValue("user_cust_id", String.valueOf(user.custId));
        settings.setValue("user_access_token", user.license);
        settings.setValue("sim_account", "");
        openScreen(TFTradeSimluaOpenActivity.class).findViewById(R.id.sim_activation).performClick();
        TradeTestApp.await(() -> !settings.getString("sim_account").isEmpty());
        assertEquals(user.custId, SimTradeStandIn.user(Integer.parseInt(settings.getString("sim_account"))).custId);
        assertEquals("模拟交易激活成功", message());

        // The seeded user: the quantities it may sell and buy, an order that rests open, its cancel.
        settings.setValue("user_cust_id", String.valueOf(SimTradeStandIn.CUST_ID));
        settings.setValue("user_access_token", SimTradeStandIn.TOKEN);
        settings.setValue("sim_account", String.valueOf(SimTradeStandIn.SIM_ACCOUNT));
        TFTradeSimStockBuyActivity buy = openScreen(TFTradeSimStockBuyActivity.class);
        buy.searchResultListener.onStockClick(new StockQuote(2, "00700"));
        // The quote (with the lot size that orders are checked against) and the sellable shares.
        TradeTestApp.await(() -> "200".equals(text(buy, R.id.tv_enable_sell)) && text(buy, R.id.tv_stock_price).matches("[0-9.]+"));
        assertEquals("200", text(buy, R.id.tv_enable_sell));
        ((TFPriceValueSetView) buy.findViewById(R.id.price_value_view)).setPriceValue("300.000");
        TradeTestApp.await(() -> "3300".equals(text(buy, R.id.tv_enable_buy)));
        assertEquals("3300", text(buy, R.id.tv_enable_buy));
        // The quantity shortcuts: all that may be bought, then all that may be sold.
        TFAmountValueSetView amount = buy.findViewById(R.id.amount_value_view);
        buy.findViewById(R.id.buy_all).performClick();
        assertEquals("3300", amount.getTradeValue());
        buy.findViewById(R.id.sell_all).performClick();
        assertEquals("200", amount.getTradeValue());
        amount.setTradeValue("100");
        TradeTestApp.tap(buy.findViewById(R.id.buy_btn));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        SimTradeStandIn.Account account = SimTradeStandIn.user(SimTradeStandIn.SIM_ACCOUNT).accounts.get(0);
        TradeTestApp.await(() -> account.orders.size() == 1);
        SimTradeStandIn.Order order = account.orders.get(0);
        assertEquals(48, order.status);
        TradeTestApp.await(() -> buy.findViewById(R.id.tab_container_view).findViewById(R.id.rv_stock_entrust_list) != null
                && ((RecyclerView) buy.findViewById(R.id.tab_container_view).findViewById(R.id.rv_stock_entrust_list))
                .getAdapter().getItemCount() == 1);
        RecyclerView today = buy.findViewById(R.id.tab_container_view).findViewById(R.id.rv_stock_entrust_list);
        firstRow(today).findViewById(R.id.layout_entrust_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        TradeTestApp.await(() -> order.status == 51);
        assertEquals(51, order.status);

        // The query screen: today's orders.
        TFTradeSimQueryActivity query = openScreen(TFTradeSimQueryActivity.class);
        RecyclerView orders = query.findViewById(R.id.query_container).findViewById(R.id.rv_stock_entrust_list);
        TradeTestApp.await(() -> orders.getAdapter().getItemCount() == 1);
        assertEquals("已撤", text(firstRow(orders), R.id.text_stock_status));

        // The page's ranking (the seeded user leads the plain simulation), then a reset.
        TradeTestApp.Host page = open();
        TradeTestApp.await(() -> "模拟达人".contentEquals(((TextView) page.findViewById(R.id.champion_name)).getText()));
        assertEquals("模拟达人", text(page, R.id.champion_name));
        TradeTestApp.await(() -> !"0.00".equals(holdValue(page, R.id.hk_stock_hold).getText().toString()));
        page.findViewById(R.id.menu_reset).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        TradeTestApp.await(() -> "3".equals(text(reset.getWindow().getDecorView(), R.id.reset_num)));
        reset.findViewById(R.id.reset).performClick();
        TradeTestApp.await(() -> SimTradeStandIn.user(SimTradeStandIn.SIM_ACCOUNT).remainResets == 2);
        assertEquals(2, SimTradeStandIn.user(SimTradeStandIn.SIM_ACCOUNT).remainResets);
        assertTrue(account.holdings.isEmpty());
        assertEquals(1000000, account.cash[2], 0.001);
        // The page shows the fresh account at once.
        TradeTestApp.await(() -> "0.00".equals(holdValue(page, R.id.hk_stock_hold).getText().toString()));
        assertEquals("0.00", holdValue(page, R.id.hk_stock_hold).getText().toString());

        // The account switch lists the competition the user entered.
        TFTradeAccountWidget widget = new TFTradeAccountWidget(page);
        widget.refreshAccounts();
        RecyclerView accounts = widget.findViewById(R.id.sim_account_rv);
        TradeTestApp.await(() -> accounts.getAdapter().getItemCount() == 3);
        accounts.measure(0, 0);
        accounts.layout(0, 0, 1000, 2000);
        assertEquals("港股模拟大赛", text(accounts.getChildAt(2), R.id.tv_sim_account_name));
    }

    @Test
    public void holdingsAndAssetsOfTheSimAccountAndItsLicence() throws Exception {
        AppSettings.getInstance().setValue("user_access_token", SimTradeStandIn.TOKEN);
        TradeTestApp.Host host = open();
        RecyclerView hk = host.findViewById(R.id.hk_stock_hold).findViewById(R.id.rv_stock_holding_list);
        TradeTestApp.await(() -> hk.getAdapter().getItemCount() == 1);

        double hkValue = MarketData.get().find(2002, "00700").last() * 200;
        double hsValue = MarketData.get().find(1, "600519").last() * 100;
        assertEquals(1, hk.getAdapter().getItemCount());
        assertEquals("200", text(firstRow(hk), R.id.text_stock_hold));
        assertEquals(CommonUtils.formatWithGrouping(hkValue), holdValue(host, R.id.hk_stock_hold).getText().toString());
        assertEquals(CommonUtils.formatWithGrouping(hsValue), holdValue(host, R.id.hs_stock_hold).getText().toString());
        assertEquals("0.00", holdValue(host, R.id.us_stock_hold).getText().toString());

        // Another user's token is not this sim account's licence: nothing is shown.
        AppSettings.getInstance().setValue("user_access_token", "someone-else");
        TradeTestApp.Host other = open();
        TradeTestApp.await(() -> REFUSED.equals(message()));
        assertEquals(REFUSED, message());
        assertEquals("0.00", holdValue(other, R.id.hk_stock_hold).getText().toString());
    }

    @Test
    public void aBuyFillsAtTheLastPriceAndNeedsTheCash() throws Exception {
        AppSettings.getInstance().setValue("user_access_token", SimTradeStandIn.TOKEN);
        TradeTestApp.Host host = open();
        List<String> calls = new CopyOnWriteArrayList<>();
        TradeViewCallback page = (TradeViewCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TradeViewCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getActivity")) {
                        return host;
                    }
                    calls.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    return null;
                });
        SimTradePresenter presenter = new SimTradePresenter(page, 0);
        StockQuote tencent = new StockQuote(2, "00700");

        presenter.entrust(tencent, 0, 48, 1000.0, 100000, (byte) 48);
        TradeTestApp.await(() -> !calls.isEmpty());
        assertEquals(List.of("setPrice:委托失败：可用资金不足"), calls);

        calls.clear();
        presenter.entrust(tencent, 0, 48, 1000.0, 100, (byte) 48);
        TradeTestApp.await(() -> !calls.isEmpty());
        assertEquals(List.of("refreshData"), calls);

        TradeTestApp.Host page2 = open();
        RecyclerView hk = page2.findViewById(R.id.hk_stock_hold).findViewById(R.id.rv_stock_holding_list);
        TradeTestApp.await(() -> hk.getAdapter().getItemCount() == 1);
        assertEquals(CommonUtils.formatWithGrouping(MarketData.get().find(2002, "00700").last() * 300),
                holdValue(page2, R.id.hk_stock_hold).getText().toString());
    }

    @Test
    public void aShorterAccountListAfterASwitchStillSwitches() {
        AccountAdapter adapter = new AccountAdapter(open(), null);
        ArrayList<TFSimCompetition> accounts = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            accounts.add(new TFSimCompetition());
        }
        accounts.get(0).setChecked(true);
        adapter.setCompetitions(accounts);
        adapter.selectPosition(2);

        // The list comes again with two entries, the first one checked, as after a logout.
        accounts.get(2).setChecked(false);
        accounts.get(0).setChecked(true);
        ArrayList<TFSimCompetition> fewer = new ArrayList<>(accounts.subList(0, 2));
        adapter.setCompetitions(fewer);
        adapter.selectPosition(1);
        assertTrue(fewer.get(1).isChecked());
        assertEquals(false, fewer.get(0).isChecked());
    }

    @Test
    public void aSimScreenOpensForAResultFromAContextThatIsNoActivity() {
        TFTradeSimStockBuyActivity buy = openScreen(TFTradeSimStockBuyActivity.class);
        ActivityRouter.openForResult(buy.getApplicationContext(), "1-21-11-1", new Intent());
        Intent started = shadowOf(buy).getNextStartedActivityForResult().intent;
        assertEquals(TFTradeSimQueryActivity.class.getName(), started.getComponent().getClassName());
    }
}
