package com.talladex.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.talladex.trade.R;
import com.talladex.trade.TradeTestApp;
import com.talladex.trade.activity.view.TFAmountValueSetView;
import com.talladex.trade.activity.view.TFEntrustTypeSelectView;
import com.talladex.trade.activity.view.TFPriceValueSetView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.registry.ActivityEntry;
import app.registry.ConfigCache;
import standin.market.MarketData;
import standin.trade.TradeStandIn;

/**
 * The REST order screen (TFNewTradeStockBuyActivity): the stock's price and trend, the HK entrust
 * types, the most it may buy and sell, the holdings' cost and rate, an order without a quantity
 * refused, an order placed and found among today's orders, and its price and quantity changed on
 * the modify screen, which shows its type.
 */
@RunWith(RobolectricTestRunner.class)
public class NewTradeStockBuyTest {

    private Application app;

    @Before
    public void start() throws Exception {
        app = TradeTestApp.start();
        TradeTestApp.connectQuotes(app);
        TradeTestApp.signIn();
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "true");
        // As the app's route table has it for the New stack (quoteSupplier 1).
        ConfigCache.getInstance().putEntry("1-21-8", new ActivityEntry("改单", TFNewEntrustModifyActivity.class, 20));
    }

    @After
    public void stop() {
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "");
        TradeTestApp.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView todayOrders(TFNewTradeStockBuyActivity screen) {
        return screen.findViewById(R.id.tab_container_view).findViewById(R.id.rv_stock_entrust_list);
    }

    private static <T extends TFNewTradeStockBuyActivity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        return controller.setup().get();
    }

    @Test
    public void priceTrendAndQuantitiesThenAnOrderIsPlacedAndModified() throws Exception {
        TFNewTradeStockBuyActivity buy = open(TFNewTradeStockBuyActivity.class,
                new Intent(app, TFNewTradeStockBuyActivity.class).putExtra("keys_stock", new StockBrief(2, 2002, "00700", "")));
        // The code field searches half a second after the last keystroke.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MarketData.Symbol tencent = MarketData.get().find(2002, "00700");
        String last = NumberFormatUtil.formatNumber(tencent.last(), 3, false);
        View root = buy.findViewById(android.R.id.content);
        TradeTestApp.await(() -> last.equals(text(root, R.id.tv_stock_price)) && "500".equals(text(root, R.id.tv_enable_sell))
                && !"--".equals(text(root, R.id.tv_enable_buy)));
        assertEquals(last, text(root, R.id.tv_stock_price));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.fenshi_layout).getVisibility());
        // An HK stock: the entrust type may be chosen, 增强限价盘 first.
        TFEntrustTypeSelectView type = buy.findViewById(R.id.entrust_type_view);
        assertTrue(type.isEnabled());
        assertEquals("增强限价盘", type.getSelectedItem());
        // The most it may sell: its 500 shares; buy: whole lots of the 100,000 HKD at the last price.
        assertEquals("500", text(root, R.id.tv_enable_sell));
        assertEquals(String.valueOf((long) (100000 / Double.parseDouble(last)) / 100 * 100), text(root, R.id.tv_enable_buy));

        // The holdings tab: each row's cost and its profit rate over that cost.
        ArrayList<View> holdingsTab = new ArrayList<>();
        buy.findViewById(R.id.entrust_tab).findViewsWithText(holdingsTab, "持仓", View.FIND_VIEWS_WITH_TEXT);
        holdingsTab.get(0).performClick();
        RecyclerView held = buy.findViewById(R.id.tab_container_view).findViewById(R.id.rv_stock_holding_list);
        TradeTestApp.await(() -> held.getAdapter().getItemCount() == 2);
        held.measure(0, 0);
        held.layout(0, 0, 1000, 2000);
        TradeStandIn.Position position = TradeStandIn.account(TradeStandIn.ACCOUNT).positions.get("1:00700");
        double cost = position.cost.doubleValue();
        double value = TradeStandIn.price(tencent.last()).doubleValue() * position.amount;
        assertEquals(CommonUtils.formatDecimal3(cost), text(held.getChildAt(0), R.id.text_stock_cost));
        assertEquals(CommonUtils.formatPlainNumber((value - cost * position.amount) / (cost * position.amount) * 100d, 2) + "%",
                text(held.getChildAt(0), R.id.text_stock_profit_loss_rate));

        int price = (int) (tencent.last() * 0.8);
        ((TFPriceValueSetView) buy.findViewById(R.id.price_value_view)).setPriceValue(price + ".000");
        TradeTestApp.tap(buy.findViewById(R.id.buy_btn));
        assertEquals(buy.getString(R.string.msg_stock_code_number_null),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.talladex.base.R.id.dialog_message_tv));
        TradeStandIn.Account account = TradeStandIn.account(TradeStandIn.ACCOUNT);
        int orders = account.orders.size();

        ((TFAmountValueSetView) buy.findViewById(R.id.amount_value_view)).setTradeValue("100");
        TradeTestApp.tap(buy.findViewById(R.id.buy_btn));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        TradeTestApp.await(() -> account.orders.size() == orders + 1);
        TradeStandIn.Order order = account.orders.get(orders);
        assertEquals(100, order.amount);
        assertEquals(price, order.price.intValue());
        assertEquals("e", order.prop);
        TradeTestApp.await(() -> todayOrders(buy) != null && todayOrders(buy).getAdapter().getItemCount() == 1);
        assertEquals(1, todayOrders(buy).getAdapter().getItemCount());

        // Modify: the order's row opens the modify screen, which sends the new price and quantity.
        RecyclerView list = todayOrders(buy);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.layout_entrust_modify).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent modifyIntent = shadowOf(buy).getNextStartedActivity();
        TFNewEntrustModifyActivity modify = open(TFNewEntrustModifyActivity.class, modifyIntent);
        assertEquals("增强限价盘", ((TFEntrustTypeSelectView) modify.findViewById(R.id.entrust_type_view)).getSelectedItem());
        // A price off the tick (0.2 here) is put on it, and the order takes the price shown.
        TFPriceValueSetView modifyPrice = modify.findViewById(R.id.price_value_view);
        modifyPrice.setPriceValue((price - 1) + ".13");
        ((TFAmountValueSetView) modify.findViewById(R.id.amount_value_view)).setTradeValue("200");
        TradeTestApp.tap(modify.findViewById(R.id.sell_btn));
        TradeTestApp.await(() -> order.amount == 200);
        assertEquals(200, order.amount);
        assertEquals((price - 1) + ".200", modifyPrice.getStringPrice());
        assertEquals(modifyPrice.getStringPrice(), order.price.setScale(3, RoundingMode.HALF_UP).toPlainString());
        assertEquals("2", order.status);
    }
}
