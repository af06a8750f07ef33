package net.valvarex.quote.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import net.valvarex.quote.sdk.entity.CandleStickSet;
import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.SearchInfo;
import net.valvarex.quote.sdk.entity.Tick;
import net.valvarex.quote.sdk.entity.TickSet;
import net.valvarex.quote.sdk.entity.TrendDaySet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.AppContext;
import dz.app.quote.DZResponse;
import dz.app.quote.DZResponseOnceAdapter;
import dz.app.quote.model.DZSearchReq;
import com.talladex.tfi_export_new_quote.QuoteFields;

import standin.market.MarketData;
import standin.quote.QuoteStandIn;

/**
 * The quote jobs of the Dz screens, from QuoteClient through dz.app.quote and Java-WebSocket to the quote stand-in
 * (started once on a free localhost port; the client's URL is the stand-in's).
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteClientTest {
    private static final long WAIT = 10;
    private static QuoteStandIn server;
    private static QuoteClient client;
    private static final AtomicInteger permissions = new AtomicInteger();
    private static final LinkedBlockingQueue<Integer> permissionCodes = new LinkedBlockingQueue<>();

    private static final SimpleStock TENCENT = new SimpleStock(2, 2002, "00700", "00700");
    private static final SimpleStock MOUTAI = new SimpleStock(0, 1, "600519", "600519");

    @Before
    public void connect() throws Exception {
        // As the application does at start; the SDK's logging needs it.
        if (!AppContext.isInitialized()) AppContext.init(RuntimeEnvironment.getApplication());
        synchronized (QuoteClientTest.class) {
            if (server == null) {
                server = QuoteStandIn.startOnFreePort(MarketData.get());
                client = new QuoteClient.Builder(server.url())
                        .setOnConnectionStateListener(new QuoteClient.StateCallbackAdapter() {
                            @Override
                            public void onPermissionResult(String address, int code, String message) {
                                permissions.incrementAndGet();
                                permissionCodes.add(code);
                            }
                        })
                        .create();
                client.connect();
                assertEquals(Integer.valueOf(0), permissionCodes.poll(WAIT, TimeUnit.SECONDS));
            }
        }
        long end = System.currentTimeMillis() + WAIT * 1000;
        while (!(client.isConnected() && client.isCheckingPermissionSuccess()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("connected and authorised", client.isConnected() && client.isCheckingPermissionSuccess());
    }

    @AfterClass
    public static void stop() throws Exception {
        if (client != null) client.disconnect();
        if (server != null) server.stop(1000);
    }

    /** Collects one answer of a request. */
    private static class Result<T> extends UpdateAdapter<T> {
        final CountDownLatch done = new CountDownLatch(1);
        List<T> data;
        int code = Integer.MIN_VALUE;
        boolean empty;

        @Override
        public void onUpdateDataList(List<T> dataList, int code, String tips) {
            data = new ArrayList<>(dataList);
            this.code = code;
            done.countDown();
        }

        @Override
        public void onUpdateEmptyList(String message) {
            empty = true;
            done.countDown();
        }

        @Override
        public void onUpdateError(int code, String message) {
            this.code = code;
            done.countDown();
        }

        Result<T> await() throws InterruptedException {
            assertTrue("answered", done.await(WAIT, TimeUnit.SECONDS));
            return this;
        }
    }

    @Test
    public void connectsAndIsAuthorised() {
        assertTrue(permissions.get() >= 1);
        assertTrue(client.isCheckingPermissionSuccess());
        assertEquals(server.url(), client.getWsUrl());
    }

    @Test
    public void snapshotsOfTwoSymbols() throws Exception {
        Result<Quotation> result = new Result<>();
        client.requestSymbolQuotation(null, Arrays.asList(TENCENT, MOUTAI), result);
        List<Quotation> quotes = result.await().data;
        assertEquals(2, quotes.size());
        MarketData.Symbol tencent = MarketData.get().find(2002, "00700");
        Quotation q = quotes.get(0);
        assertEquals("00700", q.getCode());
        assertEquals("腾讯控股", q.getName());
        assertEquals(tencent.last(), q.getPrice(), 1e-6);
        assertEquals(tencent.prevClose(), q.getPrevClose(), 1e-6);
        assertEquals(tencent.bookPrice(true, 0), q.buyList.get(0).getPrice(), 1e-6);
        assertEquals("600519", quotes.get(1).getCode());
    }

    private static CandleStickSet klines(String period, int count) throws Exception {
        Result<CandleStickSet> result = new Result<>();
        client.requestCandleStick(TENCENT, new QuoteClient.KlineParams(QuoteClient.TickType.TRADING, period,
                QuoteClient.Weight.NONE, null), new QuoteClient.RangeType(QuoteClient.Range.LAST, null, null, count), result);
        return result.await().data.get(0);
    }

    @Test
    public void dayKline() throws Exception {
        CandleStickSet set = klines("day", 5);
        assertEquals(5, set.getKlines().size());
        MarketData.Symbol tencent = MarketData.get().find(2002, "00700");
        List<MarketData.Bar> bars = tencent.dailyWithToday();
        assertEquals(bars.get(bars.size() - 1).close, set.getKlines().get(4).getClose(), 1e-6);
        assertEquals(bars.get(bars.size() - 5).open, set.getKlines().get(0).getOpen(), 1e-6);
    }

    @Test
    public void dayKlinePrevCloseIsTheCloseBeforeIt() throws Exception {
        CandleStickSet set = klines("day", 5);
        assertEquals(set.getKlines().get(2).getClose(), set.getKlines().get(3).getPrevClose(), 1e-6);
    }

    /** The minute K-lines under the period names the detail's 1分 and 5分 tabs ask for (QuoteFields.getPeriodName). */
    @Test
    public void minuteKlines() throws Exception {
        List<MarketData.Minute> minutes = MarketData.get().find(2002, "00700").minutes;
        CandleStickSet one = klines(QuoteFields.getPeriodName(QuoteFields.PERIOD_TYPE_E), 500);
        assertEquals(minutes.size(), one.getKlines().size());
        assertEquals(minutes.get(0).price, one.getKlines().get(0).getClose(), 1e-6);
        CandleStickSet five = klines(QuoteFields.getPeriodName(QuoteFields.PERIOD_TYPE_F), 500);
        assertEquals((minutes.size() + 4) / 5, five.getKlines().size());
        assertEquals(minutes.get(4).price, five.getKlines().get(0).getClose(), 1e-6);
    }

    @Test
    public void intradayTrend() throws Exception {
        Result<TrendDaySet> result = new Result<>();
        client.requestTrend(MOUTAI, null, 1, QuoteClient.UsTickType.NONE, result);
        TrendDaySet set = result.await().data.get(0);
        MarketData.Symbol moutai = MarketData.get().find(1, "600519");
        assertEquals(1, set.getTrendDays().size());
        assertEquals(moutai.minutes.size(), set.getTrendDays().get(0).getTrends().size());
        assertEquals(moutai.prevClose(), set.getPrevClose(), 1e-6);
    }

    @Test
    public void latestTicks() throws Exception {
        Result<TickSet> result = new Result<>();
        client.requestLatestTickList(TENCENT, 20, true, result);
        TickSet set = result.await().data.get(0);
        assertEquals(20, set.dataList.size());
        List<MarketData.Tick> ticks = MarketData.get().find(2002, "00700").ticks();
        assertEquals(ticks.get(ticks.size() - 1).price, set.dataList.get(19).price, 1e-6);

        // the page before the oldest shown tick, as the tick list asks for it when scrolled back (its time and index)
        Tick oldest = set.dataList.get(0);
        Result<TickSet> before = new Result<>();
        client.requestLatestTickList(TENCENT, oldest.getTime().substring(0, 19), oldest.getIndex(), 20, true, before);
        List<? extends Tick> page = before.await().data.get(0).dataList;
        assertEquals(20, page.size());
        assertEquals(oldest.getIndex() - 1, page.get(19).getIndex());
        assertEquals(ticks.get(oldest.getIndex() - 20).time, page.get(0).getTime().substring(11, 19));
    }

    @Test
    public void rankingByChangeBothOrders() throws Exception {
        Result<Quotation> down = new Result<>(), up = new Result<>();
        client.requestSymbolRankingByMarket(null, new int[]{2002}, new QuoteClient.SortParams(Field.changePct, true, 0, 10), down);
        client.requestSymbolRankingByMarket(null, new int[]{2002}, new QuoteClient.SortParams(Field.changePct, false, 0, 10), up);
        List<Quotation> desc = down.await().data, asc = up.await().data;
        assertEquals(7, desc.size());
        for (int i = 1; i < desc.size(); i++) {
            assertTrue(desc.get(i - 1).getPriceRiseRate() >= desc.get(i).getPriceRiseRate());
        }
        List<String> reversed = new ArrayList<>();
        for (Quotation q : asc) reversed.add(q.getCode());
        Collections.reverse(reversed);
        List<String> codes = new ArrayList<>();
        for (Quotation q : desc) codes.add(q.getCode());
        assertEquals(codes, reversed);
    }

    @Test
    public void searchByPartOfCodeOrName() throws Exception {
        Result<SearchInfo> byCode = new Result<>(), byName = new Result<>();
        client.requestSearching("6005", null, null, 10, byCode);
        client.requestSearching("平安", null, null, 10, byName);
        assertEquals("600519", byCode.await().data.get(0).getCode());
        List<String> names = new ArrayList<>();
        for (SearchInfo info : byName.await().data) names.add(info.getName());
        // 中国平安's A share, 平安银行, then 中国平安's H share, in the data set's order
        assertEquals(Arrays.asList("中国平安", "平安银行", "中国平安"), names);
    }

    @Test
    public void pushAfterSubscribe() throws Exception {
        LinkedBlockingQueue<List<Quotation>> pushes = new LinkedBlockingQueue<>();
        QuotePush receiver = data -> {
            if (data != null) pushes.add(new ArrayList<>(data));
        };
        client.addOnPushReceiver(receiver);
        try {
            Result<String> ack = new Result<>();
            client.requestAddingSubscriptionPush(Collections.singletonList(new QuoteClient.PushParams(2002, "09988",
                    Collections.singletonList(QuoteClient.PushType.QUOTE))), ack);
            assertEquals(0, ack.await().code);
            List<Quotation> pushed = pushes.poll(WAIT, TimeUnit.SECONDS);
            assertNotNull("a quote push", pushed);
            assertEquals("09988", pushed.get(0).getCode());
            assertEquals(MarketData.get().find(2002, "09988").last(), pushed.get(0).getPrice(), 1e-6);
        } finally {
            client.removePushReceiver(receiver);
        }
    }

    @Test
    public void reconnectsAfterTheServerClosesTheSocket() throws Exception {
        int before = permissions.get();
        permissionCodes.clear();
        server.dropConnections();
        // Asked while the socket is down: sent again once the client has reconnected.
        Result<Quotation> result = new Result<>();
        client.requestSymbolQuotation(null, Collections.singletonList(TENCENT), result);
        long end = System.currentTimeMillis() + WAIT * 1000;
        while (result.done.getCount() > 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            result.done.await(200, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, result.await().data.size());
        assertEquals(Integer.valueOf(0), permissionCodes.poll(WAIT, TimeUnit.SECONDS));
        assertTrue(permissions.get() > before);
    }

    @Test
    public void aReleasedConnectionOpensAgainOnlyOnConnect() throws Exception {
        // The address of a client that was let go (an old token's, when QuoteNetManager.connect takes a new one): a
        // request that still names it waits instead of opening it again; connect() opens it.
        String url = server.url() + "?token=released";
        ConnectionClient.Companion.get(url).connect();
        long end = System.currentTimeMillis() + WAIT * 1000;
        while (!ConnectionClient.Companion.get(url).isConnected() && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue(ConnectionClient.Companion.get(url).isConnected());
        ConnectionClient.Companion.delete(url);
        ConnectionClient released = ConnectionClient.Companion.get(url);
        while (released.isConnected() && System.currentTimeMillis() < end) Thread.sleep(50);
        released.sendSync(new DZSearchReq(url, "released", 10, 0, "700", null, null, 0, 0),
                new DZResponseOnceAdapter<DZResponse>("released") {
                    @Override
                    public void onNewDataReceived(DZResponse response) {
                    }
                });
        Thread.sleep(1500);
        assertFalse(released.isConnected() || released.isConnecting());
        released.connect();
        end = System.currentTimeMillis() + WAIT * 1000;
        while (!released.isConnected() && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue(released.isConnected());
        ConnectionClient.Companion.delete(url);
    }

    @Test
    public void unknownSymbolIsAnErrorOrEmpty() throws Exception {
        SimpleStock unknown = new SimpleStock(2, 2002, "99999", "99999");
        Result<CandleStickSet> kline = new Result<>();
        client.requestCandleStick(unknown, new QuoteClient.KlineParams(), new QuoteClient.RangeType(), kline);
        assertEquals(QuoteStandIn.CODE_UNKNOWN_SYMBOL, kline.await().code);
        Result<Quotation> snapshot = new Result<>();
        client.requestSymbolQuotation(null, Collections.singletonList(unknown), snapshot);
        assertTrue(snapshot.await().empty);
        assertFalse(snapshot.data != null);
    }
}
