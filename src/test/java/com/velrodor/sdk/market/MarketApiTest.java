package com.velrodor.sdk.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.talladex.quote.utils.StockSearch;
import com.velrodor.sdk.market.data.UPMarketAddressData;
import com.velrodor.sdk.market.data.UPMarketBrokerQueueData;
import com.velrodor.sdk.market.data.UPMarketKLineData;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import com.velrodor.sdk.market.data.UPMarketMoneyFlowData;
import com.velrodor.sdk.market.data.UPMarketTickData;
import com.velrodor.sdk.market.internal.service.MarketAddressService;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.protocol.IndicatorSys.StockIndexData;
import com.velrodor.taf.wup.jce.JceOutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import standin.market.MarketData;
import standin.taf.AppServants;
import standin.taf.TafStandIn;

/**
 * The market data jobs as the screens call them, against the TAF stand-in's market servants over
 * the SDK's socket. The SDK reaches the stand-in through a relay that can drop its connections.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketApiTest {
    private static TafStandIn server;
    private static AppServants servants;
    private static Relay relay;
    private Context context;

    /** Forwards TCP connections to the stand-in; drop() cuts every open one. */
    static final class Relay implements Runnable {
        final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final int target;
        final AtomicInteger accepted = new AtomicInteger();
        final List<Socket> open = new CopyOnWriteArrayList<>();

        Relay(int target) throws IOException {
            this.target = target;
            Thread t = new Thread(this, "relay");
            t.setDaemon(true);
            t.start();
        }

        @Override
        public void run() {
            try {
                while (true) {
                    Socket in = socket.accept();
                    Socket out = new Socket(InetAddress.getLoopbackAddress(), target);
                    accepted.incrementAndGet();
                    open.add(in);
                    open.add(out);
                    pipe(in, out);
                    pipe(out, in);
                }
            } catch (IOException e) {
                // closed
            }
        }

        private void pipe(Socket from, Socket to) {
            Thread t = new Thread(() -> {
                byte[] buf = new byte[8192];
                try (InputStream is = from.getInputStream(); OutputStream os = to.getOutputStream()) {
                    int n;
                    while ((n = is.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                } catch (IOException e) {
                    // dropped
                }
                drop();
            });
            t.setDaemon(true);
            t.start();
        }

        void drop() {
            for (Socket s : open) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
            open.clear();
        }
    }

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = new TafStandIn();
        servants = AppServants.register(server);
        relay = new Relay(server.startTcp(0));
        server.startHttp(0);
    }

    @AfterClass
    public static void stopStandIn() throws IOException {
        relay.socket.close();
        relay.drop();
        server.close();
    }

    @Before
    public void pointAtStandIn() {
        context = RuntimeEnvironment.getApplication();
        TAFManager.start(context, "pro");
        // The SDK's own setting for its quote servers (slot 0 level 1, slot 1 the paging socket).
        String address = "127.0.0.1:" + relay.socket.getLocalPort() + "@hq_basichq";
        MarketApi.setDebugAddress(context, address, 0);
        MarketApi.setDebugAddress(context, address, 1);
        // The SDK's services (server list, calendar) ask the TAF stand-in's WUP side.
        DebugAddressStore.setWupAddress(context, server.httpAddress());
    }

    /** Waits for a response the check accepts, letting the main looper deliver responses. */
    static MarketResponse await(AtomicReference<MarketResponse> ref, Predicate<MarketResponse> check) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            MarketResponse r = ref.get();
            if (r != null && check.test(r)) {
                return r;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        throw new AssertionError("no response");
    }

    static MarketResponse await(AtomicReference<MarketResponse> ref) throws InterruptedException {
        return await(ref, r -> true);
    }

    private static StockQuote quote(List<StockQuote> items, String code) {
        for (StockQuote q : items) {
            if (q.code.equals(code)) {
                return q;
            }
        }
        throw new AssertionError("no " + code);
    }

    @Test
    public void quotesOfTwoCodesOfTwoMarkets() throws Exception {
        RequestParams params = new RequestParams(2, "00700");
        params.addCode(1, "600519");
        AtomicReference<MarketResponse> ref = new AtomicReference<>();
        MarketApi.fetchQuotes(context, params, ref::set);
        List<StockQuote> items = await(ref).getItems();
        assertEquals(2, items.size());
        StockQuote hk = quote(items, "00700");
        StockQuote sh = quote(items, "600519");
        MarketData.Symbol moutai = MarketData.get().find(1, "600519");
        assertEquals(2, hk.setCode);
        assertEquals("腾讯控股", hk.name);
        assertEquals(1, sh.setCode);
        assertEquals(moutai.last(), sh.nowPrice, 1e-9);
        assertEquals(moutai.prevClose(), sh.yClosePrice, 1e-9);
        assertEquals(moutai.changeRate() / 100, sh.changeRatio, 1e-9);
    }

    /** An A share asked under its Connect set code (as the search opens it) gets its base info: share capital, lot. */
    @Test
    public void quoteOfAConnectStockHasItsBaseInfo() throws Exception {
        AtomicReference<MarketResponse> ref = new AtomicReference<>();
        MarketApi.fetchQuotes(context, new RequestParams(67, "600519"), ref::set);
        StockQuote sh = quote(await(ref).getItems(), "600519");
        MarketData.Symbol moutai = MarketData.get().find(1, "600519");
        assertEquals(67, sh.setCode);
        assertEquals(moutai.totalShares, sh.totalStocks, 1e-3);
        assertEquals(moutai.lotSize, sh.everyHand);
    }

    @Test
    public void unknownCodeGivesNoItems() throws Exception {
        AtomicReference<MarketResponse> ref = new AtomicReference<>();
        MarketApi.fetchQuotes(context, new RequestParams(2, "99999"), ref::set);
        MarketResponse response = await(ref);
        assertTrue(response.isRealtime());
        assertTrue(response.getItems() == null || response.getItems().isEmpty());
    }

    @Test
    public void dayKLine() throws Exception {
        RequestParams params = new RequestParams(2, "00700");
        params.setSingleId(1);
        params.setCount(5);
        AtomicReference<MarketResponse> ref = new AtomicReference<>();
        MarketApi.fetchKLineData(context, params, ref::set);
        List<UPMarketKLineData> bars = await(ref).getKlineList();
        MarketData.Symbol tencent = MarketData.get().find(2002, "00700");
        assertEquals(5, bars.size());
        UPMarketKLineData today = bars.get(4);
        assertEquals(Integer.parseInt(MarketData.get().tradeDay), today.date);
        assertEquals(tencent.last(), today.closePrice, 1e-9);
        MarketData.Bar yesterday = tencent.daily.get(tencent.daily.size() - 1);
        assertEquals(Integer.parseInt(yesterday.day), bars.get(3).date);
        assertEquals(yesterday.close, bars.get(3).closePrice, 1e-9);
    }

    @Test
    public void minuteTrend() throws Exception {
        AtomicReference<MarketResponse> ref = new AtomicReference<>();
        MarketApi.fetchMinuteData(context, new RequestParams(1, "600519"), ref::set);
        List<UPMarketMinuteData> days = await(ref).getMinuteList();
        MarketData.Symbol moutai = MarketData.get().find(1, "600519");
        UPMarketMinuteData day = days.get(0);
        assertEquals(moutai.prevClose(), day.yClosePrice, 1e-9);
        assertEquals(moutai.minutes.size(), day.minuteList.length);
        assertEquals(moutai.last(), day.minuteList[day.minuteList.length - 1].nowPrice, 1e-9);
        assertEquals(9 * 60 + 31, day.minuteList[0].minutes);
    }

    @Test
    public void ticks() throws Exception {
        RequestParams params = new RequestParams(2, "00700");
        params.setCount(10);
        AtomicReference<MarketResponse> ref = new AtomicReference<>();
        MarketApi.fetchTickData(context, params, ref::set);
        List<UPMarketTickData> ticks = await(ref).getTickList();
        List<MarketData.Tick> all = MarketData.get().find(2002, "00700").ticks();
        assertEquals(10, ticks.size());
        MarketData.Tick last = all.get(all.size() - 1);
        assertEquals(last.price, ticks.get(9).nowPrice, 1e-9);
        assertEquals(last.volume, ticks.get(9).nowVol);
    }

    /** The ranking screens' request: market, sort column in period (1 change ratio), order in limit. */
    private List<StockQuote> rankByChange(int order) throws Exception {
        RequestParams params = new RequestParams(2, null);
        params.setPeriod(1);
        params.setLimit(order);
        params.setCount(20);
        AtomicReference<MarketResponse> ref = new AtomicReference<>();
        MarketApi.fetchRanking(context, params, ref::set);
        return await(ref).getItems();
    }

    @Test
    public void rankingByChangeBothOrders() throws Exception {
        List<StockQuote> down = rankByChange(0);
        List<StockQuote> up = rankByChange(1);
        assertEquals(9, down.size());
        assertEquals(9, up.size());
        for (int i = 1; i < 9; i++) {
            assertTrue(down.get(i - 1).changeRatio >= down.get(i).changeRatio);
            assertTrue(up.get(i - 1).changeRatio <= up.get(i).changeRatio);
        }
        assertEquals(down.get(0).code, up.get(8).code);
    }

    @Test
    public void searchByPartOfCodeAndOfName() throws Exception {
        List<StockQuote> byCode = MarketApi.getQuoteList(context, "0070", false, null);
        assertEquals("00700", byCode.get(0).code);
        assertEquals(2, byCode.get(0).setCode);
        List<StockQuote> byName = MarketApi.getQuoteList(context, "茅台", false, null);
        assertEquals(2, byName.size()); // Shanghai and its Connect market
        assertEquals("600519", byName.get(0).code);
        // the app's search reads A shares under the Stock Connect markets (67 Shanghai, 66 Shenzhen)
        StockSearch search = new StockSearch(Robolectric.buildActivity(Activity.class).get());
        assertEquals(67, search.findSetCode("600519"));
        assertEquals(66, search.searchList("五粮液").get(0).setCode);
        // and the quoted-only stocks (an ETF, an A share), each quoted under the set code the search gives
        assertEquals(2, search.findSetCode("02800"));
        assertEquals(67, search.findSetCode("600036"));
        AtomicReference<MarketResponse> ref = new AtomicReference<>();
        MarketApi.fetchQuotes(context, new RequestParams(67, "600036"), ref::set);
        assertEquals(MarketData.get().find(1, "600036").last(), await(ref).getItems().get(0).nowPrice, 1e-9);
    }

    @Test
    public void pushAfterSubscribing() throws Exception {
        AtomicReference<MarketResponse> ref = new AtomicReference<>();
        MarketRequester requester = new MarketRequester(context);
        requester.requestQuotes(1, new RequestParams(1, "601318"), ref::set);
        double before = await(ref).getItems().get(0).nowPrice;
        servants.hq.setPrice(1, "601318", before + 1);
        MarketResponse pushed = await(ref, r -> r.getItems() != null && r.getItems().get(0).nowPrice != before);
        assertEquals(before + 1, pushed.getItems().get(0).nowPrice, 1e-9);
    }

    @Test
    public void brokerQueueOfAnHkStock() throws Exception {
        AtomicReference<MarketResponse> ref = new AtomicReference<>();
        new MarketRequester(context).requestBrokerQueue(3, new RequestParams(2, "00700"), ref::set);
        UPMarketBrokerQueueData queue = await(ref, r -> r.isRealtime() && r.getBrokerQueue() != null).getBrokerQueue();
        MarketData.Symbol tencent = MarketData.get().find(2002, "00700");
        assertEquals(String.valueOf(tencent.brokerAt(true, 0)), queue.buyMap.get(0)[0].id);
        assertEquals(String.valueOf(tencent.brokerAt(false, 4)), queue.sellMap.get(4)[0].id);
        assertEquals(5, queue.buyMap.size());
    }

    /** The money-flow screen's request: one stock's snapshot, money flow of the whole day (id 1). */
    @Test
    public void moneyFlowOfAStock() throws Exception {
        RequestParams params = new RequestParams(1, "600519");
        params.setSingleId(1);
        AtomicReference<MarketResponse> ref = new AtomicReference<>();
        MarketApi.fetchMoneyFlow(context, params, ref::set);
        UPMarketMoneyFlowData flow = await(ref).getMoneyFlow();
        MarketData.Symbol moutai = MarketData.get().find(1, "600519");
        double in = 0, out = 0, superIn = 0;
        for (MarketData.Tick t : moutai.ticks()) {
            in += t.flag == 1 ? t.price * t.volume : 0;
            out += t.flag == 2 ? t.price * t.volume : 0;
            superIn += t.flag == 1 && moutai.orderSize(t) == MarketData.SUPER ? t.price * t.volume : 0;
        }
        // each trade counted by its order size
        assertEquals(in, flow.superIn + flow.bigIn + flow.midIn + flow.smallIn, 1e-3);
        assertEquals(out, flow.superOut + flow.bigOut + flow.midOut + flow.smallOut, 1e-3);
        assertEquals(superIn, flow.superIn, 1e-3);
        assertTrue(superIn > 0 && out > 0);
    }

    /** The SDK's address service fetches the quote servers from hq_config: the stand-in's TCP side. */
    @Test
    public void serverListFromHqConfig() throws Exception {
        // The service as the SDK's ServiceManager runs it, on a worker looper of its own.
        HandlerThread worker = new HandlerThread("address-service");
        worker.start();
        new MarketAddressService(context, worker.getLooper()).start();
        String tcp = server.tcpAddress();
        boolean found = false;
        for (int i = 0; i < 200 && !found; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (UPMarketAddressData a : MarketApi.getAddressList(context)) {
                found |= tcp.equals(a.ip + ":" + a.port) && "hq_basichq".equals(a.servantName);
            }
            Thread.sleep(20);
        }
        worker.quit();
        assertTrue(found);
    }

    /**
     * The paging socket's keep-alive: 30 s after it last heard an answer, with a request still
     * waiting, the SDK sends heartBeat. Here the server answers the first registration at once and
     * stays silent on the second; the test moves the SDK's clock on instead of waiting.
     */
    @Test
    public void pagingSocketHeartbeatsWhileARequestWaits() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        server.register("hq_paging", (request, channel) -> {
            calls.add(request.sFuncName);
            if ("regStockIndex".equals(request.sFuncName) && calls.indexOf("regStockIndex") == calls.size() - 1) {
                JceOutputStream os = new JceOutputStream();
                os.write(0, 0);
                os.write(new StockIndexData(), 2);
                request.sBuffer = os.toByteArray();
                return request;
            }
            return "heartBeat".equals(request.sFuncName) ? servants.hq.serve(request, channel) : null;
        });
        MarketApi.setDebugAddress(context, "127.0.0.1:" + relay.socket.getLocalPort() + "@hq_paging", 1);
        MarketRequester requester = new MarketRequester(context);
        AtomicReference<MarketResponse> first = new AtomicReference<>();
        requester.requestRegStockIndex(1, new RequestParams(1, "600519"), first::set);
        awaitCalls(calls, "regStockIndex", 1);
        // The 30 s count from the answer starts once the SDK has heard it, not when the server got the request:
        // wait for the answer at the listener without moving the clock.
        for (int i = 0; i < 200 && first.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(first.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        requester.requestRegStockIndex(2, new RequestParams(2, "00700"), r -> { });
        awaitCalls(calls, "regStockIndex", 2);
        assertFalse(calls.contains("heartBeat"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        awaitCalls(calls, "heartBeat", 1);
    }

    private static void awaitCalls(List<String> calls, String function, int count) throws InterruptedException {
        for (int i = 0; i < 200 && calls.stream().filter(function::equals).count() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, calls.stream().filter(function::equals).count());
    }

    @Test
    public void socketReconnectsAfterTheServerDropsIt() throws Exception {
        AtomicReference<MarketResponse> ref = new AtomicReference<>();
        MarketApi.fetchQuotes(context, new RequestParams(2, "00005"), ref::set);
        assertEquals("00005", await(ref).getItems().get(0).code);
        int connections = relay.accepted.get();
        relay.drop();
        Thread.sleep(200);
        ref.set(null);
        MarketApi.fetchQuotes(context, new RequestParams(2, "09988"), ref::set);
        assertEquals("09988", await(ref).getItems().get(0).code);
        assertTrue(relay.accepted.get() > connections);
    }
}
