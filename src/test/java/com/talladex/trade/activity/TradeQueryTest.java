package com.talladex.trade.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.trade.R;
import com.talladex.trade.TradeTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.trade.TradeStandIn;

/** The query screen (route 1-21-3 of the New stack): today's orders and the history by date range. */
@RunWith(RobolectricTestRunner.class)
public class TradeQueryTest {

    private Application app;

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

    private TFNewTradeQueryActivity open(int tab) {
        ActivityController<TFNewTradeQueryActivity> controller = Robolectric.buildActivity(TFNewTradeQueryActivity.class,
                new Intent(app, TFNewTradeQueryActivity.class).putExtra("keys_trade_query_type", tab));
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        return controller.setup().get();
    }

    private static RecyclerView list(TFNewTradeQueryActivity activity) {
        return activity.findViewById(R.id.query_container).findViewById(R.id.rv_stock_entrust_list);
    }

    @Test
    public void historyOrdersFollowTheChosenDateRange() throws Exception {
        TFNewTradeQueryActivity activity = open(2);
        RecyclerView orders = list(activity);
        TradeTestApp.await(() -> orders.getAdapter().getItemCount() == 2);
        // The default range (about six months) holds both past orders of the account.
        assertEquals(2, orders.getAdapter().getItemCount());

        activity.findViewById(R.id.tv_oneweek).performClick();
        TradeTestApp.await(() -> orders.getAdapter().getItemCount() == 1);
        assertEquals(1, orders.getAdapter().getItemCount());
        orders.measure(0, 0);
        orders.layout(0, 0, 1000, 2000);
        TextView name = orders.getChildAt(0).findViewById(R.id.tv_stockname);
        assertEquals("腾讯控股", name.getText().toString());
    }
}
