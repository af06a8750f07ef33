package com.talladex.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.exception.IncorrectResultException;
import com.talladex.base.http.exception.RepoAccessException;
import com.talladex.base.http.handler.StandardResponseHandler;
import com.talladex.base.http.parameter.HttpParameter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.http.HttpStandin;

@RunWith(RobolectricTestRunner.class)
public class RepoAccessTest {

    private static final String HOST = "http://localhost:" + HttpStandin.DEFAULT_PORT;

    @BeforeClass
    public static void startStandin() throws IOException {
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        HttpStandin.register("/test/expired", request -> {
            throw new HttpStandin.Failure(401, "登录状态过期");
        });
    }

    @AfterClass
    public static void stopStandin() {
        HttpStandin.stop();
    }

    /** Runs one GET through RepoAccess and waits for its callback on the main thread. */
    private static Object get(String host, String path) throws InterruptedException {
        AtomicReference<Object> outcome = new AtomicReference<>();
        HttpParameter parameter = new HttpParameter.HttpParameterBuilder()
                .setHost(host).setPath(path).setMethod(HttpAdapter.RequestMethod.GET)
                .setBodyType(HttpParameter.BodyType.MAP).setAllTimeouts(5000).build();
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new StandardResponseHandler<Map<String, Object>>() {
            @Override
            public void handleData(Map<String, Object> data) {
                outcome.set(data);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<com.talladex.base.http.response.StandardHttpResponse<Map<String, Object>>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception error) {
                outcome.set(error);
            }
        }).build(parameter).execute();
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return outcome.get();
    }

    @Test
    public void requestComesBackParsedFromTheStandin() throws Exception {
        Object data = get(HOST, "/app/config");
        assertTrue(String.valueOf(data), data instanceof Map);
        assertTrue(String.valueOf(data), String.valueOf(((Map<?, ?>) data).get("json")).contains("recommendStockConfig"));
    }

    @Test
    public void expiredSessionEnvelopeReachesOnFailureWithItsCode() throws Exception {
        Object error = get(HOST, "/test/expired");
        assertTrue(String.valueOf(error), error instanceof IncorrectResultException);
        assertEquals(401, ((IncorrectResultException) error).getCode());
        assertEquals("登录状态过期", ((IncorrectResultException) error).getMessage());
    }

    @Test
    public void refusedConnectionReachesOnFailure() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Object error = get("http://localhost:" + closedPort, "/app/config");
        assertTrue(String.valueOf(error), error instanceof RepoAccessException);
        assertEquals(RepoAccessException.ERROR_TYPE.RESPONSE_ERROR_INNER_ISSUES, ((RepoAccessException) error).getType());
    }
}
