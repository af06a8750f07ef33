package com.talladex.quote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.quote.R;
import com.talladex.quote.hsgt.HsgtStockCache;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.TAFManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import standin.market.MarketData;
import standin.taf.AppServants;
import standin.taf.TafStandIn;

/**
 * The A/H ranking and the HK Connect blocks against the market servants: the ranking lists the data set's A/H pair
 * (the H share, and for a signed-in user the A share beside it and the premium), and the cache of HK stocks that mainland investors
 * may trade holds each block's members.
 */
@RunWith(RobolectricTestRunner.class)
public class TFQuoteAHRankActivityTest {
    private static TafStandIn server;
    private static int tcpPort;
    private Application app;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = new TafStandIn();
        AppServants.register(server);
        tcpPort = server.startTcp(0);
        // the WUP port of assets/velrodor_taf_config.xml, where the ranking asks for the central parity
        server.startHttp(18500);
    }

    @AfterClass
    public static void stopStandIn() {
        server.close();
    }

    @Before
    public void pointAtStandIn() {
        app = RuntimeEnvironment.getApplication();
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        TAFManager.start(app, "pro");
        String address = "127.0.0.1:" + tcpPort + "@hq_basichq";
        MarketApi.setDebugAddress(app, address, 0);
        MarketApi.setDebugAddress(app, address, 1);
        DebugAddressStore.setWupAddress(app, server.httpAddress());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rankingShowsThePairWithTheAShareForASignedInUser() throws Exception {
        AppSettings.getInstance().setValue("user_account", "80001");
        ActivityController<TFQuoteAHRankActivity> controller =
                Robolectric.buildActivity(TFQuoteAHRankActivity.class, new Intent(app, TFQuoteAHRankActivity.class));
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TFQuoteAHRankActivity screen = controller.setup().get();
        RecyclerView list = screen.findViewById(R.id.market_stock_list);
        await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);

        MarketData data = MarketData.get();
        MarketData.Symbol[] pair = data.ahPairs.get(0);
        View row = list.getChildAt(0);
        assertEquals(data.ahPairs.size(), list.getAdapter().getItemCount());
        assertEquals(pair[1].code, text(row, R.id.tv2));
        assertEquals(pair[1].name, text(row, R.id.tv1));
        assertEquals(String.format(Locale.ROOT, "%.3f", pair[1].last()), text(row, R.id.tv3));
        assertEquals(String.format(Locale.ROOT, "%.3f", pair[0].last()), text(row, R.id.tv5));
        // the premium: the H price in CNY (at the central parity) over the A price
        String premium = String.format(Locale.ROOT, "%+.2f%%", data.ahPremium(pair));
        await(() -> {
            list.layout(0, 0, 1080, 2000);
            return premium.equals(text(list.getChildAt(0), R.id.tv7));
        });
        controller.pause().stop().destroy();
    }

    @Test
    public void connectBlocksFillTheCacheThatTheStockHeadLabelsFrom() throws Exception {
        HsgtStockCache cache = HsgtStockCache.getInstance();
        cache.init(app);
        MarketData.Block viaShanghai = MarketData.get().blocks.get("5004230002");
        MarketData.Block viaShenzhen = MarketData.get().blocks.get("5004240002");
        for (MarketData.Symbol s : viaShanghai.members) {
            await(() -> cache.isHgtStock(new StockQuote(2, s.code)));
        }
        for (MarketData.Symbol s : viaShenzhen.members) {
            await(() -> cache.isSgtStock(new StockQuote(2, s.code)));
        }
        // A member of one block only; a stock of another market is in none.
        assertTrue(viaShanghai.members.contains(data("00005")) && !viaShenzhen.members.contains(data("00005")));
        assertFalse(cache.isSgtStock(new StockQuote(2, "00005")));
        assertFalse(cache.isHgtStock(new StockQuote(1, "600519")));
    }

    private static MarketData.Symbol data(String hkCode) {
        return MarketData.get().find(2002, hkCode);
    }
}
