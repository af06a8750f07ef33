/*
 * Builds three request objects that share one application context and tag: a notifyIndex query
 * that returns a code and a decoded SNotifyIndexRsp, and two push calls, pushAllMFlow and
 * pushIndex, that return only an int code. Each request writes its struct under the key req and
 * reads the code from the empty key.
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * NotifyPushRequest Factory
 *
 */
public final class NotifyPushRequestFactory {

    /**
     * Keeps the application context instead of the caller's, so the caller's context is not
     * retained by this factory.
     */
    private final Context appContext;
    private final String tag;

    /**
     * A null context throws from getApplicationContext here; the tag is stored without any check.
     */
    public NotifyPushRequestFactory(Context context, String tag) {
        this.appContext = context.getApplicationContext();
        this.tag = tag;
    }

    public NotifyIndexRequest createNotifyIndexRequest(SNotifyIndexReq request) {
        return new NotifyIndexRequest(appContext, tag, request);
    }

    /**
     * The method and class say MFlow, but the function name sent is pushAllMFlow.
     */
    public PushMFlowRequest createPushMFlowRequest(SPushMFlowReq request) {
        return new PushMFlowRequest(appContext, tag, request);
    }

    public PushIndexRequest createPushIndexRequest(SPushIndexReq request) {
        return new PushIndexRequest(appContext, tag, request);
    }

    public static final class NotifyIndexRequest extends TafRequest<NotifyIndexRsp> {
        private final SNotifyIndexReq request;

        public NotifyIndexRequest(Context context, String tag, SNotifyIndexReq request) {
            super(context, tag, "notifyIndex");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public NotifyIndexRsp parseResponse(WupPacket buffer) {
            // Reads the code first, then the body under rsp, passing a fresh SNotifyIndexRsp as
            // the second argument on each parse.
            return new NotifyIndexRsp(buffer.getInt("", 0), buffer.get("rsp", new SNotifyIndexRsp()));
        }
    }

    public static final class NotifyIndexRsp {
        public final int retCode;
        public final SNotifyIndexRsp rsp;

        public NotifyIndexRsp(int retCode, SNotifyIndexRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    public static final class PushMFlowRequest extends TafRequest<PushMFlowRsp> {
        private final SPushMFlowReq request;

        public PushMFlowRequest(Context context, String tag, SPushMFlowReq request) {
            super(context, tag, "pushAllMFlow");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public PushMFlowRsp parseResponse(WupPacket buffer) {
            return new PushMFlowRsp(buffer.getInt("", 0));
        }
    }

    public static final class PushMFlowRsp {
        public final int retCode;

        public PushMFlowRsp(int retCode) {
            this.retCode = retCode;
        }
    }

    /**
     * Separate from HqSysRequestFactory.PushIndexRequest even though it sends the same function
     * name and key; their response types are distinct too.
     */
    public static final class PushIndexRequest extends TafRequest<PushIndexRsp> {
        private final SPushIndexReq request;

        public PushIndexRequest(Context context, String tag, SPushIndexReq request) {
            super(context, tag, "pushIndex");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public PushIndexRsp parseResponse(WupPacket buffer) {
            return new PushIndexRsp(buffer.getInt("", 0));
        }
    }

    public static final class PushIndexRsp {
        public final int retCode;

        public PushIndexRsp(int retCode) {
            this.retCode = retCode;
        }
    }
}
