package dz.app.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dz.app.quote.bean.DZQuoteKline;
import dz.app.quote.model.DZQuoteKlineReq;
import dz.app.quote.model.DZQuoteKlineResp;
import dz.app.quote.model.DZSearchReq;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quote.core.receiver.ReceiverRegistry;

/**
 * The frame rules the quote jobs rest on: req_id carries the response class, the reply is built from it, and list
 * bodies come as a column list plus value rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DZProtocolTest {

    @Test
    public void requestNamesItsResponseClassInReqId() throws Exception {
        DZSearchReq req = new DZSearchReq("ws://h/socket", "a#1", 10, 0, "700", null, null, 0, 0);
        JSONObject frame = new JSONObject(req.toSendData());
        assertEquals(101, frame.getInt("mf"));
        assertEquals("a$1#dz.app.quote.model.DZSearchResp", frame.getString("req_id"));
        assertEquals("700", frame.getJSONObject("body").getString("content"));
    }

    @Test
    public void replyIsBuiltFromReqIdAndParsedFromColumnsAndRows() throws Exception {
        String text = "{\"mf\":100,\"sf\":23,\"req_id\":\"42#" + DZQuoteKlineResp.class.getName() + "\",\"code\":0,"
                + "\"body\":{\"market_id\":2002,\"code\":\"00700\",\"dataList\":{\"fields\":[\"time\",\"close\",\"volume\"],"
                + "\"data\":[[\"2023-12-28 00:00:00\",368.2,100],[\"2023-12-29 00:00:00\",370.1,200]]}}}";
        DZResponse response = ReceiverRegistry.parseResponse(text);
        assertTrue(response instanceof DZQuoteKlineResp);
        assertEquals("42", response.getUserReqId());
        DZQuoteKline kline = ((DZQuoteKlineResp) response).dataList.get(0);
        assertEquals("00700", kline.code);
        assertEquals(2, kline.dataList.size());
        assertEquals(370.1, kline.dataList.get(1).close, 1e-9);
        assertEquals(200, kline.dataList.get(1).volume, 1e-9);
    }

    @Test
    public void frameWithoutResponseClassIsUnknownAndPluginRepliesUseReqID() throws Exception {
        DZResponse unknown = ReceiverRegistry.parseResponse("{\"mf\":10,\"sf\":3,\"req_id\":\"auth\",\"code\":0,\"body\":{}}");
        assertTrue(unknown instanceof DZUnknownResp);
        assertEquals(0, unknown.code);
        DZResponse noClass = ReceiverRegistry.parseResponse("{\"mf\":100,\"sf\":20,\"req_id\":\"7#no.such.Resp\",\"code\":0,\"body\":{}}");
        assertTrue(noClass instanceof DZUnknownResp);
        DZResponse plugin = ReceiverRegistry.parseResponse("{\"ReqType\":1260,\"ReqID\":99,\"Status\":0,\"Data\":{}}");
        assertEquals("99", plugin.getUserReqId());
        assertTrue(((DZUnknownResp) plugin).getSourceObject().has("Data"));
    }

    @Test
    public void aRequestsListenerTakesOneOfTheFramesThatCarryItsReqId() throws Exception {
        // A subscription's reply and the pushes that carry its req_id reach the waiting listener from the socket's
        // threads at once: it takes the first only.
        AtomicInteger taken = new AtomicInteger();
        DZResponseOnceAdapter<DZResponse> listener = new DZResponseOnceAdapter<DZResponse>("5") {
            @Override
            public void onNewDataReceived(DZResponse response) {
                taken.incrementAndGet();
            }
        };
        String frame = "{\"mf\":100,\"sf\":%d,\"req_id\":\"5\",\"code\":0,\"body\":{}}";
        assertTrue(listener.onDataReceived(ReceiverRegistry.parseResponse(String.format(frame, 100))));
        assertTrue(listener.onDataReceived(ReceiverRegistry.parseResponse(String.format(frame, 103))));
        assertEquals(1, taken.get());
    }

    @Test(timeout = 10000)
    public void aReplyArrivingWhileAWrongTypeFrameIsTriedIsStillTaken() throws Exception {
        DZResponse wrong = ReceiverRegistry.parseResponse("{\"mf\":100,\"sf\":23,\"req_id\":\"5#"
                + DZQuoteKlineResp.class.getName() + "\",\"code\":0,\"body\":{}}");
        DZResponse reply = ReceiverRegistry.parseResponse("{\"mf\":10,\"sf\":3,\"req_id\":\"5\",\"code\":0,\"body\":{}}");
        AtomicReference<Thread> replyThread = new AtomicReference<>();
        AtomicReference<DZUnknownResp> got = new AtomicReference<>();
        DZResponseOnceAdapter<DZResponse> listener = new DZResponseOnceAdapter<DZResponse>("5") {
            @Override
            public void onNewDataReceived(DZResponse response) {
                if (response == wrong) {
                    replyThread.get().start();
                    while (replyThread.get().isAlive() && replyThread.get().getState() != Thread.State.BLOCKED) Thread.yield();
                }
                got.set((DZUnknownResp) response); // a narrower type than the default class
            }
        };
        replyThread.set(new Thread(() -> listener.onDataReceived(reply)));
        listener.onDataReceived(wrong);
        replyThread.get().join();
        assertSame(reply, got.get());
    }

    @Test
    public void klineRangeGoesAsOneOfTimeRangeFirstOrLastCount() throws Exception {
        DZQuoteKlineReq.DZKlineParams params = new DZQuoteKlineReq.DZKlineParams(2002, "00700", "day", "none", "in_section");
        JSONObject last = new JSONObject(new DZQuoteKlineReq("u", "1", null, params,
                new DZQuoteKlineReq.DZKlineTimeCountParams(null, 5), false).toSendData()).getJSONObject("body");
        assertEquals("[\"\",5]", last.getJSONArray("last_count").toString());
        assertTrue(!last.has("first_count") && !last.has("time_range"));
        JSONObject range = new JSONObject(new DZQuoteKlineReq("u", "1", null, params,
                new DZQuoteKlineReq.DZKlineTimeRankParams("a", "b"), null, null).toSendData()).getJSONObject("body");
        assertEquals("[\"a\",\"b\"]", range.getJSONArray("time_range").toString());
        assertEquals("day", range.getString("period"));
    }
}
