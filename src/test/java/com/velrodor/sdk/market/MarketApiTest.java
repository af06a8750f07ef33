package com.velrodor.sdk.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velrodor.taf.TAFManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.taf.AppServants;
import standin.taf.TafStandIn;

/**
 * The market data jobs as the screens call them, against the TAF stand-in's market servants over
 * the SDK's socket.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketApiTest {
    private static TafStandIn server;
    private static AppServants servants;
    private Context context;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = new TafStandIn();
        servants = AppServants.register(server);
        server.startTcp(0);
    }

    @AfterClass
    public static void stopStandIn() {
        server.close();
    }

    @Before
    public void pointAtStandIn() {
        context = RuntimeEnvironment.getApplication();
        TAFManager.start(context, "pro");
        // The SDK's setting for a quote server of its own: slot 0 (level 1) and 1 (the other socket).
        MarketApi.saveStringAt(context, server.tcpAddress() + "@hq_basichq", 0);
        MarketApi.saveStringAt(context, server.tcpAddress() + "@hq_basichq", 1);
    }

    /** Waits for the listener's response, letting the main looper deliver it. */
    static MarketResponse await(AtomicReference<MarketResponse> ref) throws InterruptedException {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertNotNull("no response", ref.get());
        return ref.get();
    }

    @Test
    public void quotesOfTwoCodesOfTwoMarkets() throws Exception {
        RequestParams params = new RequestParams(2, "00700");
        params.addCode(1, "600519");
        AtomicReference<MarketResponse> ref = new AtomicReference<>();
        MarketApi.fetchType6(context, params, ref::set);
        MarketResponse response = await(ref);
        List<StockQuote> items = response.getItems();
        assertEquals(2, items.size());
        StockQuote hk = items.get(0).code.equals("00700") ? items.get(0) : items.get(1);
        StockQuote sh = items.get(0).code.equals("600519") ? items.get(0) : items.get(1);
        assertEquals(2, hk.setCode);
        assertEquals("腾讯控股", hk.name);
        assertEquals(1, sh.setCode);
        assertTrue(hk.nowPrice > 0 && sh.nowPrice > 0);
        assertEquals((hk.nowPrice - hk.yClosePrice) / hk.yClosePrice, hk.changeRatio, 1e-6);
    }
}
