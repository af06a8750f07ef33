package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * Stock factor servant, factor_query.
 */
public final class FactorQueryService {
    private final Context appContext;
    private final String moduleName;

    public FactorQueryService(Context context, String moduleName) {
        this.appContext = context.getApplicationContext();
        this.moduleName = moduleName;
    }

    public StockFactorTask createStockFactorRequest(final HStockFactorReq req) {
        return new StockFactorTask(appContext, moduleName, req);
    }

    public static final class FactorDataResult {
        public final int code;

        public final HStockFactorRsp rsp;

        public FactorDataResult(int code, HStockFactorRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Sends HStockFactorReq to "getStockFactor" and decodes HStockFactorRsp.
     */
    public static final class StockFactorTask extends TafRequest<FactorDataResult> {
        private final HStockFactorReq req;

        public StockFactorTask(Context context, String moduleName, HStockFactorReq req) {
            super(context, moduleName, "getStockFactor");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public FactorDataResult parseResponse(WupPacket packet) {
            return new FactorDataResult(packet.getInt("", 0), packet.get("stRsp", new HStockFactorRsp()));
        }
    }
}
