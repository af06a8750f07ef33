/*
 * Builds typed remote-call tasks for a set of market-data functions, each task a TafRequest
 * subclass bound to one server function name. The factory holds an application context and a
 * servant name and passes both into every task it creates, so all tasks from one factory target
 * the same remote object. Each task keeps its request struct and writes it into the outgoing
 * WupPacket under "req" in buildRequest. In parseResponse it reads back an int return code and a
 * struct under "rsp" into a small immutable result holder. Nothing in this file sends a packet;
 * the tasks only fill and read the packets handed to their two overrides.
 */
package com.talladex.base.taf.base;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class FinanceApiFactory {
    /**
     * Application context captured in the constructor and handed to every task this factory
     * creates.
     */
    private final Context context;
    /**
     * Servant name shared unchanged by every task from this factory; only the function name passed
     * to super differs between task classes.
     */
    private final String objName;

    /**
     * A null context throws here, because getApplicationContext is called on it at once.
     */
    public FinanceApiFactory(Context context, String objName) {
        // Only the application context is kept, so a factory that lives a long time does not pin
        // an Activity or other short-lived context the caller passed in.
        this.context = context.getApplicationContext();
        this.objName = objName;
    }

    /**
     * Calls the remote function "getRmbCentralParit" with a RmbCentralParitReq. Every other task
     * class below repeats this shape and differs only in request type, response type and function
     * name.
     */
    public static final class RmbCentralParitTask extends TafRequest<RmbCentralParitResult> {
        private final RmbCentralParitReq req;

        public RmbCentralParitTask(Context context, String objName, RmbCentralParitReq req) {
            // The function name string, not the Java class, decides which remote method is called,
            // so it must match the server's name exactly.
            super(context, objName, "getRmbCentralParit");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            // The request is stored under the parameter name "req"; every task in this file uses
            // that same key.
            packet.put("req", req);
        }

        @Override
        public RmbCentralParitResult parseResponse(WupPacket packet) {
            // The return code is read with 0 as the fallback value passed to getInt.
            int retCode = packet.getInt("", 0);
            // A new RmbCentralParitRsp is created on each parse and passed as the value template
            // for the "rsp" entry, so the response type here must match what the server returns
            // for this function.
            RmbCentralParitRsp rsp = packet.get("rsp", new RmbCentralParitRsp());
            return new RmbCentralParitResult(retCode, rsp);
        }
    }

    /**
     * Immutable pair of the call's return code and decoded response, built by parseResponse.
     * Callers read both fields directly and should check retCode before relying on rsp.
     */
    public static final class RmbCentralParitResult {
        public final int retCode;
        public final RmbCentralParitRsp rsp;

        public RmbCentralParitResult(int retCode, RmbCentralParitRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }
    /**
     * Calls "getStkMain". StkInfoReq is also the request type of the industry, dividend, structure
     * and all three finance tasks, so one StkInfoReq value can be passed to any of them.
     */
    public static final class StkMainTask extends TafRequest<StkMainResult> {
        private final StkInfoReq req;

        public StkMainTask(Context context, String objName, StkInfoReq req) {
            super(context, objName, "getStkMain");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public StkMainResult parseResponse(WupPacket packet) {
            int retCode = packet.getInt("", 0);
            StkMainRsp rsp = packet.get("rsp", new StkMainRsp());
            return new StkMainResult(retCode, rsp);
        }
    }

    public static final class StkMainResult {
        public final int retCode;
        public final StkMainRsp rsp;

        public StkMainResult(int retCode, StkMainRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Calls "getStkIndu" with the shared StkInfoReq and decodes a StkInduRsp.
     */
    public static final class StkInduTask extends TafRequest<StkInduResult> {
        private final StkInfoReq req;

        public StkInduTask(Context context, String objName, StkInfoReq req) {
            super(context, objName, "getStkIndu");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public StkInduResult parseResponse(WupPacket packet) {
            int retCode = packet.getInt("", 0);
            StkInduRsp rsp = packet.get("rsp", new StkInduRsp());
            return new StkInduResult(retCode, rsp);
        }
    }

    public static final class StkInduResult {
        public final int retCode;
        public final StkInduRsp rsp;

        public StkInduResult(int retCode, StkInduRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Calls "getStkDividend" with the shared StkInfoReq and decodes a StkDividendRsp.
     */
    public static final class StkDividendTask extends TafRequest<StkDividendResult> {
        private final StkInfoReq req;

        public StkDividendTask(Context context, String objName, StkInfoReq req) {
            super(context, objName, "getStkDividend");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public StkDividendResult parseResponse(WupPacket packet) {
            int retCode = packet.getInt("", 0);
            StkDividendRsp rsp = packet.get("rsp", new StkDividendRsp());
            return new StkDividendResult(retCode, rsp);
        }
    }

    public static final class StkDividendResult {
        public final int retCode;
        public final StkDividendRsp rsp;

        public StkDividendResult(int retCode, StkDividendRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Calls "getHkStkFinanceNF". It takes the same request type as HkStkFinanceTask but a
     * different function name and response type, so creating one task in place of the other would
     * decode the reply into the wrong struct.
     */
    public static final class HkStkFinanceNFTask extends TafRequest<HkStkFinanceNFResult> {
        private final StkInfoReq req;

        public HkStkFinanceNFTask(Context context, String objName, StkInfoReq req) {
            super(context, objName, "getHkStkFinanceNF");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public HkStkFinanceNFResult parseResponse(WupPacket packet) {
            int retCode = packet.getInt("", 0);
            HkStkFinanceNFRsp rsp = packet.get("rsp", new HkStkFinanceNFRsp());
            return new HkStkFinanceNFResult(retCode, rsp);
        }
    }

    public static final class HkStkFinanceNFResult {
        public final int retCode;
        public final HkStkFinanceNFRsp rsp;

        public HkStkFinanceNFResult(int retCode, HkStkFinanceNFRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Calls "getHkShSzSampStkUniCode"; the function name is longer than the class name suggests,
     * so search for this string, not the class name, when matching server functions.
     */
    public static final class HkShSzSampTask extends TafRequest<HkShSzSampResult> {
        private final HkShSzSampReq req;

        public HkShSzSampTask(Context context, String objName, HkShSzSampReq req) {
            super(context, objName, "getHkShSzSampStkUniCode");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public HkShSzSampResult parseResponse(WupPacket packet) {
            int retCode = packet.getInt("", 0);
            HkShSzSampRsp rsp = packet.get("rsp", new HkShSzSampRsp());
            return new HkShSzSampResult(retCode, rsp);
        }
    }

    public static final class HkShSzSampResult {
        public final int retCode;
        public final HkShSzSampRsp rsp;

        public HkShSzSampResult(int retCode, HkShSzSampRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Calls "getHkBrokInfoByNum" with its own HkBrokInfoReq type rather than StkInfoReq.
     */
    public static final class HkBrokInfoTask extends TafRequest<HkBrokInfoResult> {
        private final HkBrokInfoReq req;

        public HkBrokInfoTask(Context context, String objName, HkBrokInfoReq req) {
            super(context, objName, "getHkBrokInfoByNum");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public HkBrokInfoResult parseResponse(WupPacket packet) {
            int retCode = packet.getInt("", 0);
            HkBrokInfoRsp rsp = packet.get("rsp", new HkBrokInfoRsp());
            return new HkBrokInfoResult(retCode, rsp);
        }
    }

    public static final class HkBrokInfoResult {
        public final int retCode;
        public final HkBrokInfoRsp rsp;

        public HkBrokInfoResult(int retCode, HkBrokInfoRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Calls "getHSIBySecCode" with an HSIReq and decodes an HSIRsp.
     */
    public static final class HSITask extends TafRequest<HSIResult> {
        private final HSIReq req;

        public HSITask(Context context, String objName, HSIReq req) {
            super(context, objName, "getHSIBySecCode");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public HSIResult parseResponse(WupPacket packet) {
            int retCode = packet.getInt("", 0);
            HSIRsp rsp = packet.get("rsp", new HSIRsp());
            return new HSIResult(retCode, rsp);
        }
    }

    public static final class HSIResult {
        public final int retCode;
        public final HSIRsp rsp;

        public HSIResult(int retCode, HSIRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Calls "getAllNewsFlash". The factory method is createAllNewsFlashTask, while the class and
     * result names drop the "All".
     */
    public static final class NewsFlashTask extends TafRequest<NewsFlashResult> {
        private final NewsFlashReq req;

        public NewsFlashTask(Context context, String objName, NewsFlashReq req) {
            super(context, objName, "getAllNewsFlash");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public NewsFlashResult parseResponse(WupPacket packet) {
            int retCode = packet.getInt("", 0);
            NewsFlashRsp rsp = packet.get("rsp", new NewsFlashRsp());
            return new NewsFlashResult(retCode, rsp);
        }
    }

    public static final class NewsFlashResult {
        public final int retCode;
        public final NewsFlashRsp rsp;

        public NewsFlashResult(int retCode, NewsFlashRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Calls "getStkStruct" with the shared StkInfoReq and decodes a StkStructRsp.
     */
    public static final class StkStructTask extends TafRequest<StkStructResult> {
        private final StkInfoReq req;

        public StkStructTask(Context context, String objName, StkInfoReq req) {
            super(context, objName, "getStkStruct");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public StkStructResult parseResponse(WupPacket packet) {
            int retCode = packet.getInt("", 0);
            StkStructRsp rsp = packet.get("rsp", new StkStructRsp());
            return new StkStructResult(retCode, rsp);
        }
    }

    public static final class StkStructResult {
        public final int retCode;
        public final StkStructRsp rsp;

        public StkStructResult(int retCode, StkStructRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Calls "getHkStkFinance"; see HkStkFinanceNFTask for the closely named function with a
     * different response.
     */
    public static final class HkStkFinanceTask extends TafRequest<HkStkFinanceResult> {
        private final StkInfoReq req;

        public HkStkFinanceTask(Context context, String objName, StkInfoReq req) {
            super(context, objName, "getHkStkFinance");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public HkStkFinanceResult parseResponse(WupPacket packet) {
            int retCode = packet.getInt("", 0);
            HkStkFinanceRsp rsp = packet.get("rsp", new HkStkFinanceRsp());
            return new HkStkFinanceResult(retCode, rsp);
        }
    }

    public static final class HkStkFinanceResult {
        public final int retCode;
        public final HkStkFinanceRsp rsp;

        public HkStkFinanceResult(int retCode, HkStkFinanceRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Calls "getUsStkFinance"; its response, UsStkFinanceRsp, carries four optional nested key
     * structs.
     */
    public static final class UsStkFinanceTask extends TafRequest<UsStkFinanceResult> {
        private final StkInfoReq req;

        public UsStkFinanceTask(Context context, String objName, StkInfoReq req) {
            super(context, objName, "getUsStkFinance");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public UsStkFinanceResult parseResponse(WupPacket packet) {
            int retCode = packet.getInt("", 0);
            UsStkFinanceRsp rsp = packet.get("rsp", new UsStkFinanceRsp());
            return new UsStkFinanceResult(retCode, rsp);
        }
    }

    /**
     * Holds the decoded UsStkFinanceRsp. Any of its nested structs may be null when the reply
     * omitted that tag.
     */
    public static final class UsStkFinanceResult {
        public final int retCode;
        public final UsStkFinanceRsp rsp;

        public UsStkFinanceResult(int retCode, UsStkFinanceRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Each factory method only binds the stored context and servant name to the given request. It
     * returns a new task on every call, so one task is never shared between two calls.
     */
    public RmbCentralParitTask createRmbCentralParitTask(RmbCentralParitReq req) {
        return new RmbCentralParitTask(context, objName, req);
    }

    public StkMainTask createStkMainTask(StkInfoReq req) {
        return new StkMainTask(context, objName, req);
    }

    public StkInduTask createStkInduTask(StkInfoReq req) {
        return new StkInduTask(context, objName, req);
    }

    public StkDividendTask createStkDividendTask(StkInfoReq req) {
        return new StkDividendTask(context, objName, req);
    }

    public HkStkFinanceNFTask createHkStkFinanceNFTask(StkInfoReq req) {
        return new HkStkFinanceNFTask(context, objName, req);
    }

    public HkShSzSampTask createHkShSzSampTask(HkShSzSampReq req) {
        return new HkShSzSampTask(context, objName, req);
    }

    public HkBrokInfoTask createHkBrokInfoTask(HkBrokInfoReq req) {
        return new HkBrokInfoTask(context, objName, req);
    }

    public HSITask createHSITask(HSIReq req) {
        return new HSITask(context, objName, req);
    }
    public NewsFlashTask createAllNewsFlashTask(NewsFlashReq req) {
        return new NewsFlashTask(context, objName, req);
    }

    public StkStructTask createStkStructTask(StkInfoReq req) {
        return new StkStructTask(context, objName, req);
    }
    public HkStkFinanceTask createHkStkFinanceTask(StkInfoReq req) {
        return new HkStkFinanceTask(context, objName, req);
    }

    /**
     * Last factory method. A new remote function needs its own task class, result class and
     * factory method here, following the same three-part pattern.
     */
    public UsStkFinanceTask createUsStkFinanceTask(StkInfoReq req) {
        return new UsStkFinanceTask(context, objName, req);
    }

}
