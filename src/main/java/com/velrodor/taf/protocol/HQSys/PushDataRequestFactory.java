/*
 * Wraps an SPushDataReq in a request bound to the pushData function, writing it under the key req
 * and reading back only an int return code. The factory holds an application context and a tag and
 * passes both to each request it creates.
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * PushDataRequest Factory
 *
 */
public final class PushDataRequestFactory {

    private final Context appContext;
    private final String tag;

    public PushDataRequestFactory(Context context, String tag) {
        this.appContext = context.getApplicationContext();
        this.tag = tag;
    }

    public PushDataRequest createPushDataRequest(SPushDataReq request) {
        return new PushDataRequest(appContext, tag, request);
    }

    public static final class PushDataRequest extends TafRequest<PushDataRsp> {
        private final SPushDataReq request;

        public PushDataRequest(Context context, String tag, SPushDataReq request) {
            super(context, tag, "pushData");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public PushDataRsp parseResponse(WupPacket buffer) {
            // Reads only the int under the empty key, with 0 as the second argument; this reply
            // has no body.
            return new PushDataRsp(buffer.getInt("", 0));
        }
    }

    public static final class PushDataRsp {
        public final int retCode;

        public PushDataRsp(int retCode) {
            this.retCode = retCode;
        }
    }
}
