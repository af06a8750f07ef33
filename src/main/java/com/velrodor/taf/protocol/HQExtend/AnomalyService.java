package com.velrodor.taf.protocol.HQExtend;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * Stock anomaly servant (stock_anomaly by default): latest anomaly records.
 */
public final class AnomalyService {
    private final Context appContext;
    private final String moduleName;

    public AnomalyService(Context context, String moduleName) {
        this.appContext = context.getApplicationContext();
        this.moduleName = moduleName;
    }

    public LatestDataTask createLatestDataRequest(final LatestDataReq req) {
        return new LatestDataTask(appContext, moduleName, req);
    }

    public static final class AnomalyResult {
        public final int code;

        public final LatestDataRsp rsp;

        public AnomalyResult(int code, LatestDataRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Sends LatestDataReq to "getLatestData" and decodes LatestDataRsp.
     */
    public static final class LatestDataTask extends TafRequest<AnomalyResult> {
        private final LatestDataReq req;

        public LatestDataTask(Context context, String moduleName, LatestDataReq req) {
            super(context, moduleName, "getLatestData");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public AnomalyResult parseResponse(WupPacket packet) {
            return new AnomalyResult(packet.getInt("", 0), packet.get("stRsp", new LatestDataRsp()));
        }
    }
}
