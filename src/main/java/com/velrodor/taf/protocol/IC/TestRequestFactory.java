/*
 * Builds requests for the IC test call, which sends no parameters and reads back one int code. The
 * factory holds the application context and the key and passes both to each TestRequest it
 * creates.
 */
package com.velrodor.taf.protocol.IC;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * IC服务 "test" 接口的工厂类
 */
public final class TestRequestFactory {
    private final Context context;
    private final String key;

    public TestRequestFactory(Context context, String key) {
        this.context = context.getApplicationContext();
        this.key = key;
    }

    public TestRequest createTestRequest() {
        return new TestRequest(context, key);
    }

    /**
     * "test"接口的请求
     */
    public static final class TestRequest extends TafRequest<TestResponse> {

        public TestRequest(Context context, String key) {
            super(context, key, "test");
        }
        /**
         * Adds nothing to the outgoing packet, so the call carries only the service name set in
         * the constructor.
         */
        @Override
        public void fillRequest(WupPacket out) {

        }

        @Override
        public TestResponse parseResponse(WupPacket in) {
            // The code comes from in.get with an empty name and 0, the same way as in the push
            // responses.
            return new TestResponse(in.get("", 0));
        }
    }

    /**
     * "test"接口的响应
     */
    public static final class TestResponse {
        public final int code;

        public TestResponse(int code) {
            this.code = code;
        }
    }
}
