package com.velrodor.taf.protocol.HQExtend;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * Chip distribution (CYQ) servant, hq_chip.
 */
public final class ChipQueryService {
    private final Context appContext;
    private final String moduleName;

    public ChipQueryService(Context context, String moduleName) {
        this.appContext = context.getApplicationContext();
        this.moduleName = moduleName;
    }

    public CYQTask createCYQRequest(final CYQReq req) {
        return new CYQTask(appContext, moduleName, req);
    }

    public static final class ChipResult {
        public final int code;

        public final CYQRsp rsp;

        public ChipResult(int code, CYQRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Sends CYQReq to "getCYQ" and decodes CYQRsp.
     */
    public static final class CYQTask extends TafRequest<ChipResult> {
        private final CYQReq req;

        public CYQTask(Context context, String moduleName, CYQReq req) {
            super(context, moduleName, "getCYQ");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public ChipResult parseResponse(WupPacket packet) {
            return new ChipResult(packet.getInt("", 0), packet.get("stRsp", new CYQRsp()));
        }
    }
}
