package com.talladex.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.trade.R;
import com.talladex.trade.TradeTestApp;
import com.talladex.trade.activity.presenter.StockTradePresenter;
import com.talladex.trade.activity.view.TradeViewCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.trade.TradeStandIn;

/** Placing an order (the New stack's presenter) and cancelling it from today's orders. */
@RunWith(RobolectricTestRunner.class)
public class TradeOrderTest {

    private Application app;
    /** What the presenter told its trade page: method name and first argument. */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        app = TradeTestApp.start();
        TradeTestApp.connectQuotes(app);
        TradeTestApp.signIn();
    }

    @After
    public void stop() {
        TradeTestApp.stop();
    }

    /** The trade page as the presenter sees it; only the calls it makes back are recorded. */
    private TradeViewCallback page(Activity activity) {
        return (TradeViewCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TradeViewCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getActivity")) {
                        return activity;
                    }
                    calls.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    @Test
    public void aPlacedOrderRestsOpenUntilCancelledAndCashLimitsBuys() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StockTradePresenter presenter = new StockTradePresenter(page(host));
        TradeStandIn.Account account = TradeStandIn.account(TradeStandIn.ACCOUNT);

        // Buy 1000 shares at 200 HKD: more than the 100,000 HKD of cash.
        presenter.placeOrder(TradeStandIn.ACCOUNT, "00700", 200.0, 1000, "1", "1", "0");
        TradeTestApp.await(() -> !calls.isEmpty());
        assertEquals(List.of("setPrice:可用资金不足"), calls);

        calls.clear();
        presenter.placeOrder(TradeStandIn.ACCOUNT, "00700", 200.0, 100, "1", "1", "0");
        TradeTestApp.await(() -> !calls.isEmpty());
        assertEquals(List.of("resetInput"), calls);
        TradeStandIn.Order order = account.orders.get(account.orders.size() - 1);
        assertEquals("2", order.status);
        assertEquals(100, order.amount);

        ActivityController<TFNewTradeQueryActivity> controller = Robolectric.buildActivity(TFNewTradeQueryActivity.class,
                new Intent(app, TFNewTradeQueryActivity.class).putExtra("keys_trade_query_type", 0));
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TFNewTradeQueryActivity query = controller.setup().get();
        RecyclerView orders = query.findViewById(R.id.query_container).findViewById(R.id.rv_stock_entrust_list);
        TradeTestApp.await(() -> orders.getAdapter().getItemCount() == 1);
        orders.measure(0, 0);
        orders.layout(0, 0, 1000, 2000);
        orders.getChildAt(0).findViewById(R.id.layout_entrust_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_pos).performClick();
        TradeTestApp.await(() -> "6".equals(order.status));

        assertEquals("6", order.status);
        assertEquals("撤单成功", TradeTestApp.latestMessage());
        assertTrue(ShadowDialog.getLatestDialog() != confirm);
    }
}
