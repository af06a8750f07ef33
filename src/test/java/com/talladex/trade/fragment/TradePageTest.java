package com.talladex.trade.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.CommonUtils;
import com.talladex.trade.R;
import com.talladex.trade.TradeTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.math.RoundingMode;

import standin.market.MarketData;

/** The trade tab of a signed-in account shows its assets and holdings per market. */
@RunWith(RobolectricTestRunner.class)
public class TradePageTest {

    private Integer org;

    @Before
    public void start() throws Exception {
        Application app = TradeTestApp.start();
        TradeTestApp.connectQuotes(app);
        TradeTestApp.signIn();
        // The org whose trade page runs on the REST trading API (HrTradeFragment); org 1 of the
        // bundled config takes the TAF one.
        org = AppConfig.getInstance().getConfig().getOrg();
        AppConfig.getInstance().getConfig().setOrg(20001);
    }

    @After
    public void stop() {
        if (org != null) {
            AppConfig.getInstance().getConfig().setOrg(org);
        }
        TradeTestApp.stop();
    }

    @Test
    public void signedInAccountSeesItsHoldingsAndAssets() throws Exception {
        ActivityController<TradeTestApp.Host> controller = Robolectric.buildActivity(TradeTestApp.Host.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TradeTestApp.Host host = controller.setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, new TradeMainFragment()).commitNow();

        TradeTestApp.await(() -> host.findViewById(R.id.hk_stock_hold) != null
                && ((RecyclerView) host.findViewById(R.id.hk_stock_hold).findViewById(R.id.rv_stock_holding_list))
                .getAdapter().getItemCount() == 1
                && ((TextView) host.findViewById(R.id.total_asset)).length() > 0);

        RecyclerView hk = host.findViewById(R.id.hk_stock_hold).findViewById(R.id.rv_stock_holding_list);
        RecyclerView hs = host.findViewById(R.id.hs_stock_hold).findViewById(R.id.rv_stock_holding_list);
        assertEquals(1, hk.getAdapter().getItemCount());
        assertEquals(1, hs.getAdapter().getItemCount());
        double last = BigDecimal.valueOf(MarketData.get().find(2002, "00700").last()).setScale(3, RoundingMode.HALF_UP).doubleValue();
        assertEquals(CommonUtils.formatWithGrouping(500 * last),
                ((TextView) host.findViewById(R.id.hk_stock_hold).findViewById(R.id.stock_hold_value)).getText().toString());
        assertEquals("100,000.00", ((TextView) host.findViewById(R.id.trade_asset_view).findViewById(R.id.most_buy_power)).getText().toString());
    }
}
