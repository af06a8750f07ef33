package com.velrodor.sdk.market.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketAddressData;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.TAFManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.taf.AppServants;
import standin.taf.TafStandIn;

/**
 * What the market SDK does on its own at start, as its ServiceManager starts it: the exchanges' sessions, the trade
 * calendars, the code table's update, the quote servers' load and how long quotes stay as they are all get their
 * answers from the stand-in's market servants.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketServicesStartTest {
    private TafStandIn server;
    private Context context;

    @Before
    public void startStandIn() throws Exception {
        server = new TafStandIn();
        AppServants.register(server);
        server.startTcp(0);
        server.startHttp(0);
        context = RuntimeEnvironment.getApplication();
        TAFManager.start(context, "pro");
        DebugAddressStore.setWupAddress(context, server.httpAddress());
        // The SDK keeps each market's block deadline statically, on the clock of the test that set it (Robolectric
        // starts every test's clock afresh): a deadline an earlier test left would read as minutes away. As a server
        // answer of no wait does, let market 2's deadline be now, so only this test's answer sets it.
        MarketCache.setBlockUntil(2, 0);
    }

    @After
    public void stopStandIn() {
        server.close();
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

    private static int day(LocalDate date) {
        return Integer.parseInt(date.format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    @Test
    public void servicesGetSessionsCalendarCodesServerLoadAndInterval() throws Exception {
        ServiceManager services = new ServiceManager(context);
        services.startAll();
        // The interval service polls a market once something asks how long its quotes stay.
        services.dispatchToIntervalService(2);

        // Sessions: the data set's NASDAQ session, in place of the SDK's built-in table.
        await(() -> MarketApi.getTable(context, 17, "")[0][0] == 570);
        assertArrayEquals(new short[][]{{570, 960, 0}}, MarketApi.getTable(context, 17, ""));
        assertArrayEquals(new short[][]{{570, 720, 0}, {780, 960, 0}}, MarketApi.getTable(context, 2, ""));

        // Trade calendar: weekends and the exchange's holidays are days without trading.
        LocalDate saturday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY));
        await(() -> !MarketApi.isTradeDay(day(saturday), 2));
        assertTrue(MarketApi.isTradeDay(day(saturday.plusDays(3)), 2));
        assertEquals(day(saturday.minusDays(1)), MarketApi.resolveTradeDate(day(saturday.plusDays(1)), 2));

        // Code table: the stand-in's warrant, which the bundled table lacks, can be found after the update.
        await(() -> !MarketApi.getQuoteList(context, "13652", false, null).isEmpty());
        StockQuote warrant = MarketApi.getQuoteList(context, "13652", false, null).get(0);
        assertEquals(2, warrant.setCode);

        // Server load: the stand-in's quote server is tested with its connection counts (a failed test scores 24000).
        String tcp = server.tcpAddress();
        await(() -> {
            List<UPMarketAddressData> list = MarketApi.getAddressList(context);
            for (UPMarketAddressData a : list.toArray(new UPMarketAddressData[0])) { // the SDK's own list, which its threads change
                if (tcp.equals(a.ip + ":" + a.port) && a.score > 0 && a.score < 24000) {
                    return true;
                }
            }
            return false;
        });

        // Interval: a closed market's quotes stay as they are for a minute.
        await(() -> MarketCache.getBlockRemainingMs(2) > 0);
        assertTrue(MarketCache.getBlockRemainingMs(2) <= 60_000);
    }
}
