package com.velrodor.taf.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velrodor.taf.TAFManager;
import com.velrodor.taf.wup.WupPacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.taf.TafStandIn;

@RunWith(RobolectricTestRunner.class)
public class TafRequestTest {
    /** A request in one of the tree's dialects: writeRequest/parseResponse. */
    static final class GreetRequest extends TafRequest<String> {
        private final String name;

        GreetRequest(Context context, String name) {
            super(context, "greeter", "greet");
            this.name = name;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("name", name);
        }

        @Override
        public String parseResponse(WupPacket packet) {
            return packet.getInt("", -1) + ":" + packet.get("text", "");
        }
    }

    private Context context;
    private TafStandIn server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TAFManager.initIfNeeded(context, "pro");
        server = new TafStandIn().register("greeter", new TafStandIn.WupServant() {
            @Override
            protected int call(String function, WupPacket in, WupPacket out) {
                out.put("text", function + " " + in.get("name", ""));
                return 7;
            }
        });
        server.startHttp(0);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void requestComesBackThroughExecuteAndSend() throws Exception {
        NetworkResponse<String> sync = new GreetRequest(context, "ann").setAddress(server.httpAddress()).execute();
        assertTrue(sync.isSuccess());
        assertEquals("7:greet ann", sync.result);
        assertEquals("greet", sync.packet.getFuncName());

        GreetRequest request = new GreetRequest(context, "bob");
        AtomicReference<TafRequest<String>> seen = new AtomicReference<>();
        AtomicReference<NetworkResponse<String>> async = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        request.setAddress(server.httpAddress()).send((req, resp) -> {
            seen.set(req);
            async.set(resp);
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertSame(request, seen.get());
        assertEquals("7:greet bob", async.get().result);
    }

    @Test
    public void failuresComeBackAsErrorResponses() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        NetworkResponse<String> refused = new GreetRequest(context, "ann").setAddress("127.0.0.1:" + closedPort).execute();
        assertFalse(refused.isSuccess());
        assertNull(refused.result);
        assertTrue(refused.error instanceof ConnectException);

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<NetworkResponse<String>> async = new AtomicReference<>();
        new GreetRequest(context, "ann").setAddress("127.0.0.1:" + closedPort).send((req, resp) -> {
            async.set(resp);
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertFalse(async.get().isSuccess());

        // A servant the stand-in does not know answers with an error code.
        TafRequest<String> unknown = new TafRequest<>(context, "nobody", "greet");
        NetworkResponse<String> noServant = unknown.setAddress(server.httpAddress()).execute();
        assertFalse(noServant.isSuccess());
        assertNotNull(noServant.error);
    }
}
