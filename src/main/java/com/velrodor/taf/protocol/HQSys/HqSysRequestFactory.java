/*
 * Builds request objects for a set of remote functions and decodes their replies into small
 * immutable holders. One factory instance keeps an application context and a tag, and each create
 * method passes both, plus a caller-supplied argument, to the matching nested TafRequest subclass.
 * Each subclass fixes its function-name string in its constructor, writes its single argument into
 * a WupPacket under a fixed key in writeRequest, and builds a result in parseResponse. Push calls
 * return only an int code, while query calls return that code plus a decoded body object. The
 * factory keeps no other state, so its create methods can be called in any order and any number of
 * times.
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.protocol.IC.SPushBlockChangeDataNew;
import com.velrodor.taf.protocol.IC.SPushLeadBlkInfo;
import com.velrodor.taf.protocol.IC.SPushQtRec;
import com.velrodor.taf.protocol.IC.SPushShortLineData;
import com.velrodor.taf.wup.WupPacket;

/**
 * The class is final and has no setters, so the two fields are fixed at construction and one
 * instance can serve every caller that wants the same context and tag.
 */
public final class HqSysRequestFactory {
    /**
     * Holds the application context rather than the argument itself, so a short-lived context such
     * as an Activity handed to the constructor is not retained here; every request built by this
     * factory receives this same object.
     */
    private final Context appContext;
    /**
     * Passed unchanged to every request constructor; this class never reads or checks it, so a
     * null tag is forwarded as is.
     */
    private final String tag;

    public HqSysRequestFactory(Context context, String tag) {
        // Calls getApplicationContext on the argument, so a null context fails here with a
        // NullPointerException rather than later inside a request.
        this.appContext = context.getApplicationContext();
        this.tag = tag;
    }

    /**
     * Each create method only forwards the stored context and tag plus its argument to the
     * matching constructor. No argument is checked, so a null struct is stored in the request and
     * later handed to put when the request is written.
     */
    public GetBlkChangesRequest createBlockChangesRequest(BlockChangesReq request) {
        return new GetBlkChangesRequest(appContext, tag, request);
    }

    public GetCategoryConfListRequest createCategoryConfListRequest(SGetCategoryConfListReq request) {
        return new GetCategoryConfListRequest(appContext, tag, request);
    }

    public GetDxjlByDateRequest createDxjlByDateRequest(SGetDxjlByDateReq request) {
        return new GetDxjlByDateRequest(appContext, tag, request);
    }

    public GetIndexBackTestDataRequest createIndexBackTestDataRequest(SGetIndexBackTestDataReq request) {
        return new GetIndexBackTestDataRequest(appContext, tag, request);
    }

    /**
     * Takes the same SGetIndexByDateReq type as createIndexByDateRequest, createIndexDataRequest
     * and createStkPoolStatisDataRequest; the four differ only in the function name sent and the
     * body type decoded, so choosing among them picks the reply shape.
     */
    public GetIndexByDateNewRequest createIndexByDateNewRequest(SGetIndexByDateReq request) {
        return new GetIndexByDateNewRequest(appContext, tag, request);
    }

    /**
     * Example: passing an SGetIndexByDateReq r yields a request for getIndexByDate that writes r
     * under req and later returns a GetIndexByDateRsp whose rsp field is an SGetIndexDataRsp, not
     * the SGetIndexRsp that the New variant returns.
     */
    public GetIndexByDateRequest createIndexByDateRequest(SGetIndexByDateReq request) {
        return new GetIndexByDateRequest(appContext, tag, request);
    }

    /**
     * Shares SGetIndexByIntervalReq with createIndexByIntervalRequest; this variant calls
     * getIndexByIntervalNew and decodes SGetIndexByIntervalNewRsp instead of
     * SGetIndexByIntervalRsp.
     */
    public GetIndexByIntervalNewRequest createIndexByIntervalNewRequest(SGetIndexByIntervalReq request) {
        return new GetIndexByIntervalNewRequest(appContext, tag, request);
    }

    public GetIndexByIntervalRequest createIndexByIntervalRequest(SGetIndexByIntervalReq request) {
        return new GetIndexByIntervalRequest(appContext, tag, request);
    }

    public GetIndexByStockRequest createIndexByStockRequest(SGetIndexByStockReq request) {
        return new GetIndexByStockRequest(appContext, tag, request);
    }

    public GetIndexDataRequest createIndexDataRequest(SGetIndexByDateReq request) {
        return new GetIndexDataRequest(appContext, tag, request);
    }

    public GetL2DynamicDataRequest createL2DynamicDataRequest(SGetL2DynamicReq request) {
        return new GetL2DynamicDataRequest(appContext, tag, request);
    }

    public GetLeadBlkByDateRequest createLeadBlkByDateRequest(LeadBlockReq request) {
        return new GetLeadBlkByDateRequest(appContext, tag, request);
    }

    public GetRtMinIndexRequest createRtMinIndexRequest(SGetIndexByStartPosReq request) {
        return new GetRtMinIndexRequest(appContext, tag, request);
    }

    public GetStkPoolBTDataByDayNumRequest createStkPoolBTDataByDayNumRequest(SGetStkPoolBTDataByDayNumReq request) {
        return new GetStkPoolBTDataByDayNumRequest(appContext, tag, request);
    }

    public GetStkPoolStatisDataRequest createStkPoolStatisDataRequest(SGetIndexByDateReq request) {
        return new GetStkPoolStatisDataRequest(appContext, tag, request);
    }

    public GetStockAdjustmentRequest createStockAdjustmentRequest(StockAdjustmentReq request) {
        return new GetStockAdjustmentRequest(appContext, tag, request);
    }

    public GetStockQtRecRequest createStockQtRecRequest(SGetStockQtReq request) {
        return new GetStockQtRecRequest(appContext, tag, request);
    }

    /**
     * From here on the push methods take the data structs imported from the IC package, except
     * createPushIndexRequest, which takes an SPushIndexReq, and createPushNewTradeDateRequest,
     * which takes a plain int.
     */
    public PushBlockChangeDataRequest createPushBlockChangeDataRequest(SPushBlockChangeDataNew blockChangeData) {
        return new PushBlockChangeDataRequest(appContext, tag, blockChangeData);
    }

    public PushIndexRequest createPushIndexRequest(SPushIndexReq request) {
        return new PushIndexRequest(appContext, tag, request);
    }

    public PushLeadBlkInfoRequest createPushLeadBlkInfoRequest(SPushLeadBlkInfo leadBlkInfo) {
        return new PushLeadBlkInfoRequest(appContext, tag, leadBlkInfo);
    }

    /**
     * The date is passed as a primitive, so later changes by the caller cannot affect the built
     * request; no range or format check is made.
     */
    public PushNewTradeDateRequest createPushNewTradeDateRequest(int newDate) {
        return new PushNewTradeDateRequest(appContext, tag, newDate);
    }

    public PushShortLineDataRequest createPushShortLineDataRequest(SPushShortLineData shortLineData) {
        return new PushShortLineDataRequest(appContext, tag, shortLineData);
    }

    public PushQtRecRequest createPushQtRecRequest(SPushQtRec qtRec) {
        return new PushQtRecRequest(appContext, tag, qtRec);
    }

    /**
     * Sends to pushStockQtRec. Each nested request class passes one fixed literal to super, so
     * every instance of a class always targets the same function name.
     */
    public static final class PushQtRecRequest extends TafRequest<PushQtRecRsp> {
        private final SPushQtRec qtRec;

        public PushQtRecRequest(Context context, String tag, SPushQtRec qtRec) {
            super(context, tag, "pushStockQtRec");
            this.qtRec = qtRec;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            // The key sPushQtRec is written into the packet exactly as spelled, so renaming it
            // changes what the packet carries.
            buffer.put("sPushQtRec", qtRec);
        }

        @Override
        public PushQtRecRsp parseResponse(WupPacket buffer) {
            // Reads only the int under the empty key, with 0 as the second argument; nothing else
            // in the reply is read for a push call.
            return new PushQtRecRsp(buffer.getInt("", 0));
        }
    }

    /**
     * Holds just the return code, because push replies in this file are never decoded into a body.
     */
    public static final class PushQtRecRsp {
        public final int retCode;

        public PushQtRecRsp(int retCode) {
            this.retCode = retCode;
        }
    }

    public static final class PushShortLineDataRequest extends TafRequest<PushShortLineDataRsp> {
        private final SPushShortLineData shortLineData;

        public PushShortLineDataRequest(Context context, String tag, SPushShortLineData shortLineData) {
            // Function pushShortLineData; the struct is written under the key sPushShortLineData
            // by writeRequest below.
            super(context, tag, "pushShortLineData");
            this.shortLineData = shortLineData;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("sPushShortLineData", shortLineData);
        }

        @Override
        public PushShortLineDataRsp parseResponse(WupPacket buffer) {
            return new PushShortLineDataRsp(buffer.getInt("", 0));
        }
    }

    public static final class PushShortLineDataRsp {
        public final int retCode;

        public PushShortLineDataRsp(int retCode) {
            this.retCode = retCode;
        }
    }

    public static final class PushNewTradeDateRequest extends TafRequest<PushNewTradeDateRsp> {
        /**
         * Stored as an int, so writeRequest puts a primitive under iNewDate rather than a struct.
         */
        private final int newDate;

        public PushNewTradeDateRequest(Context context, String tag, int newDate) {
            super(context, tag, "pushNewTradeDate");
            this.newDate = newDate;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("iNewDate", newDate);
        }

        @Override
        public PushNewTradeDateRsp parseResponse(WupPacket buffer) {
            return new PushNewTradeDateRsp(buffer.getInt("", 0));
        }
    }

    public static final class PushNewTradeDateRsp {
        public final int retCode;

        public PushNewTradeDateRsp(int retCode) {
            this.retCode = retCode;
        }
    }

    public static final class PushLeadBlkInfoRequest extends TafRequest<PushLeadBlkInfoRsp> {
        private final SPushLeadBlkInfo leadBlkInfo;

        public PushLeadBlkInfoRequest(Context context, String tag, SPushLeadBlkInfo leadBlkInfo) {
            // Function name pushLeadBlkInfoDX; it, pushBlockChangeDataDX, getLeadBlkByDateDX and
            // getBlkChangesDX all end in DX, and each literal is sent exactly as written.
            super(context, tag, "pushLeadBlkInfoDX");
            this.leadBlkInfo = leadBlkInfo;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("sPushLeadBlkInfo", leadBlkInfo);
        }

        @Override
        public PushLeadBlkInfoRsp parseResponse(WupPacket buffer) {
            return new PushLeadBlkInfoRsp(buffer.getInt("", 0));
        }
    }

    public static final class PushLeadBlkInfoRsp {
        public final int retCode;

        public PushLeadBlkInfoRsp(int retCode) {
            this.retCode = retCode;
        }
    }

    /**
     * Sends the same function name and key as NotifyPushRequestFactory.PushIndexRequest, but it is
     * a distinct nested type with its own PushIndexRsp, so the two classes are not assignable to
     * each other.
     */
    public static final class PushIndexRequest extends TafRequest<PushIndexRsp> {
        private final SPushIndexReq request;

        public PushIndexRequest(Context context, String tag, SPushIndexReq request) {
            super(context, tag, "pushIndex");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            // Uses the generic key req, while every other push request in this factory uses a key
            // named after its struct, or iNewDate.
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

    public static final class PushBlockChangeDataRequest extends TafRequest<PushBlockChangeDataRsp> {
        private final SPushBlockChangeDataNew blockChangeData;

        public PushBlockChangeDataRequest(Context context, String tag, SPushBlockChangeDataNew blockChangeData) {
            // Function pushBlockChangeDataDX; the SPushBlockChangeDataNew struct goes under
            // sPushBlockChangeDataNew.
            super(context, tag, "pushBlockChangeDataDX");
            this.blockChangeData = blockChangeData;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("sPushBlockChangeDataNew", blockChangeData);
        }

        @Override
        public PushBlockChangeDataRsp parseResponse(WupPacket buffer) {
            return new PushBlockChangeDataRsp(buffer.getInt("", 0));
        }
    }

    public static final class PushBlockChangeDataRsp {
        public final int retCode;

        public PushBlockChangeDataRsp(int retCode) {
            this.retCode = retCode;
        }
    }

    /**
     * First of the query requests: each one pairs a request struct with a response holder that
     * carries both the return code and a decoded body.
     */
    public static final class GetStockQtRecRequest extends TafRequest<GetStockQtRecRsp> {
        private final SGetStockQtReq request;

        public GetStockQtRecRequest(Context context, String tag, SGetStockQtReq request) {
            super(context, tag, "getStockQtRec");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public GetStockQtRecRsp parseResponse(WupPacket buffer) {
            // Java evaluates the arguments left to right, so the code is read before the body
            // under rsp; a new SGetStockQtRsp is built on every parse and passed as the second
            // argument, so no two parses share that object.
            return new GetStockQtRecRsp(buffer.getInt("", 0), buffer.get("rsp", new SGetStockQtRsp()));
        }
    }

    public static final class GetStockQtRecRsp {
        public final int retCode;
        /**
         * Whatever get returned for the rsp key; the holder does not compare it with retCode, so
         * callers check the code themselves.
         */
        public final SGetStockQtRsp rsp;

        public GetStockQtRecRsp(int retCode, SGetStockQtRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * One of three requests here that use the keys stReq and stRsp instead of req and rsp; the
     * others are GetLeadBlkByDateRequest and GetBlkChangesRequest.
     */
    public static final class GetStockAdjustmentRequest extends TafRequest<GetStockAdjustmentRsp> {
        private final StockAdjustmentReq request;

        public GetStockAdjustmentRequest(Context context, String tag, StockAdjustmentReq request) {
            super(context, tag, "getStockAdjustment");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("stReq", request);
        }

        @Override
        public GetStockAdjustmentRsp parseResponse(WupPacket buffer) {
            // Decodes the body from stRsp, the counterpart of the stReq key used in writeRequest.
            return new GetStockAdjustmentRsp(buffer.getInt("", 0), buffer.get("stRsp", new StockAdjustmentRsp()));
        }
    }

    public static final class GetStockAdjustmentRsp {
        public final int retCode;
        public final StockAdjustmentRsp rsp;

        public GetStockAdjustmentRsp(int retCode, StockAdjustmentRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Sends an SGetIndexByDateReq like the index-by-date requests, but to getStkPoolStatisData,
     * and decodes an SGetStkPoolStatisRsp.
     */
    public static final class GetStkPoolStatisDataRequest extends TafRequest<GetStkPoolStatisDataRsp> {
        private final SGetIndexByDateReq request;

        public GetStkPoolStatisDataRequest(Context context, String tag, SGetIndexByDateReq request) {
            super(context, tag, "getStkPoolStatisData");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public GetStkPoolStatisDataRsp parseResponse(WupPacket buffer) {
            return new GetStkPoolStatisDataRsp(buffer.getInt("", 0), buffer.get("rsp", new SGetStkPoolStatisRsp()));
        }
    }

    public static final class GetStkPoolStatisDataRsp {
        public final int retCode;
        public final SGetStkPoolStatisRsp rsp;

        public GetStkPoolStatisDataRsp(int retCode, SGetStkPoolStatisRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Calls getStkPoolBTDataByDayNum; its request and body types are used by no other class in
     * this file.
     */
    public static final class GetStkPoolBTDataByDayNumRequest extends TafRequest<GetStkPoolBTDataByDayNumRsp> {
        private final SGetStkPoolBTDataByDayNumReq request;

        public GetStkPoolBTDataByDayNumRequest(Context context, String tag, SGetStkPoolBTDataByDayNumReq request) {
            super(context, tag, "getStkPoolBTDataByDayNum");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public GetStkPoolBTDataByDayNumRsp parseResponse(WupPacket buffer) {
            return new GetStkPoolBTDataByDayNumRsp(buffer.getInt("", 0), buffer.get("rsp", new SGetStkPoolBTDataByDayNumRsp()));
        }
    }

    public static final class GetStkPoolBTDataByDayNumRsp {
        public final int retCode;
        public final SGetStkPoolBTDataByDayNumRsp rsp;

        public GetStkPoolBTDataByDayNumRsp(int retCode, SGetStkPoolBTDataByDayNumRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Takes SGetIndexByStartPosReq, the only start-position request type in this file, and calls
     * getRtMinIndex.
     */
    public static final class GetRtMinIndexRequest extends TafRequest<GetRtMinIndexRsp> {
        private final SGetIndexByStartPosReq request;

        public GetRtMinIndexRequest(Context context, String tag, SGetIndexByStartPosReq request) {
            super(context, tag, "getRtMinIndex");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public GetRtMinIndexRsp parseResponse(WupPacket buffer) {
            return new GetRtMinIndexRsp(buffer.getInt("", 0), buffer.get("rsp", new SGetRtMinIndexRsp()));
        }
    }

    public static final class GetRtMinIndexRsp {
        public final int retCode;
        public final SGetRtMinIndexRsp rsp;

        public GetRtMinIndexRsp(int retCode, SGetRtMinIndexRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Calls getLeadBlkByDateDX, writing a LeadBlockReq under stReq and reading a LeadBlockRsp from
     * stRsp.
     */
    public static final class GetLeadBlkByDateRequest extends TafRequest<GetLeadBlkByDateRsp> {
        private final LeadBlockReq request;

        public GetLeadBlkByDateRequest(Context context, String tag, LeadBlockReq request) {
            super(context, tag, "getLeadBlkByDateDX");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("stReq", request);
        }

        @Override
        public GetLeadBlkByDateRsp parseResponse(WupPacket buffer) {
            return new GetLeadBlkByDateRsp(buffer.getInt("", 0), buffer.get("stRsp", new LeadBlockRsp()));
        }
    }

    public static final class GetLeadBlkByDateRsp {
        public final int retCode;
        public final LeadBlockRsp rsp;

        public GetLeadBlkByDateRsp(int retCode, LeadBlockRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Calls getL2DynamicData and decodes the body into SGetL2DynamicRsp from the rsp key.
     */
    public static final class GetL2DynamicDataRequest extends TafRequest<GetL2DynamicDataRsp> {
        private final SGetL2DynamicReq request;

        public GetL2DynamicDataRequest(Context context, String tag, SGetL2DynamicReq request) {
            super(context, tag, "getL2DynamicData");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public GetL2DynamicDataRsp parseResponse(WupPacket buffer) {
            return new GetL2DynamicDataRsp(buffer.getInt("", 0), buffer.get("rsp", new SGetL2DynamicRsp()));
        }
    }

    public static final class GetL2DynamicDataRsp {
        public final int retCode;
        public final SGetL2DynamicRsp rsp;

        public GetL2DynamicDataRsp(int retCode, SGetL2DynamicRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * getIndexData and getIndexByDateNew both decode SGetIndexRsp from the same SGetIndexByDateReq
     * input, while getIndexByDate decodes SGetIndexDataRsp, so when editing, keep each function
     * name with its body type.
     */
    public static final class GetIndexDataRequest extends TafRequest<GetIndexDataRsp> {
        private final SGetIndexByDateReq request;

        public GetIndexDataRequest(Context context, String tag, SGetIndexByDateReq request) {
            super(context, tag, "getIndexData");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public GetIndexDataRsp parseResponse(WupPacket buffer) {
            return new GetIndexDataRsp(buffer.getInt("", 0), buffer.get("rsp", new SGetIndexRsp()));
        }
    }

    public static final class GetIndexDataRsp {
        public final int retCode;
        public final SGetIndexRsp rsp;

        public GetIndexDataRsp(int retCode, SGetIndexRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Calls getIndexByStock with its own SGetIndexByStockReq and SGetIndexByStockRsp types, shared
     * by no other request.
     */
    public static final class GetIndexByStockRequest extends TafRequest<GetIndexByStockRsp> {
        private final SGetIndexByStockReq request;

        public GetIndexByStockRequest(Context context, String tag, SGetIndexByStockReq request) {
            super(context, tag, "getIndexByStock");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public GetIndexByStockRsp parseResponse(WupPacket buffer) {
            return new GetIndexByStockRsp(buffer.getInt("", 0), buffer.get("rsp", new SGetIndexByStockRsp()));
        }
    }

    public static final class GetIndexByStockRsp {
        public final int retCode;
        public final SGetIndexByStockRsp rsp;

        public GetIndexByStockRsp(int retCode, SGetIndexByStockRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Same request struct as GetIndexByIntervalRequest; only the function name
     * getIndexByIntervalNew and the body type differ.
     */
    public static final class GetIndexByIntervalNewRequest extends TafRequest<GetIndexByIntervalNewRsp> {
        private final SGetIndexByIntervalReq request;

        public GetIndexByIntervalNewRequest(Context context, String tag, SGetIndexByIntervalReq request) {
            super(context, tag, "getIndexByIntervalNew");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public GetIndexByIntervalNewRsp parseResponse(WupPacket buffer) {
            return new GetIndexByIntervalNewRsp(buffer.getInt("", 0), buffer.get("rsp", new SGetIndexByIntervalNewRsp()));
        }
    }

    public static final class GetIndexByIntervalNewRsp {
        public final int retCode;
        public final SGetIndexByIntervalNewRsp rsp;

        public GetIndexByIntervalNewRsp(int retCode, SGetIndexByIntervalNewRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * The older interval call: sends to getIndexByInterval and decodes SGetIndexByIntervalRsp.
     */
    public static final class GetIndexByIntervalRequest extends TafRequest<GetIndexByIntervalRsp> {
        private final SGetIndexByIntervalReq request;

        public GetIndexByIntervalRequest(Context context, String tag, SGetIndexByIntervalReq request) {
            super(context, tag, "getIndexByInterval");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public GetIndexByIntervalRsp parseResponse(WupPacket buffer) {
            return new GetIndexByIntervalRsp(buffer.getInt("", 0), buffer.get("rsp", new SGetIndexByIntervalRsp()));
        }
    }

    public static final class GetIndexByIntervalRsp {
        public final int retCode;
        public final SGetIndexByIntervalRsp rsp;

        public GetIndexByIntervalRsp(int retCode, SGetIndexByIntervalRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Sends to getIndexByDateNew and decodes SGetIndexRsp, the same body type as
     * GetIndexDataRequest.
     */
    public static final class GetIndexByDateNewRequest extends TafRequest<GetIndexByDateNewRsp> {
        private final SGetIndexByDateReq request;

        public GetIndexByDateNewRequest(Context context, String tag, SGetIndexByDateReq request) {
            super(context, tag, "getIndexByDateNew");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public GetIndexByDateNewRsp parseResponse(WupPacket buffer) {
            return new GetIndexByDateNewRsp(buffer.getInt("", 0), buffer.get("rsp", new SGetIndexRsp()));
        }
    }

    public static final class GetIndexByDateNewRsp {
        public final int retCode;
        public final SGetIndexRsp rsp;

        public GetIndexByDateNewRsp(int retCode, SGetIndexRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Unlike the New variant, this decodes SGetIndexDataRsp, so its rsp field has a different type
     * even though the request struct is shared.
     */
    public static final class GetIndexByDateRequest extends TafRequest<GetIndexByDateRsp> {
        private final SGetIndexByDateReq request;

        public GetIndexByDateRequest(Context context, String tag, SGetIndexByDateReq request) {
            super(context, tag, "getIndexByDate");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public GetIndexByDateRsp parseResponse(WupPacket buffer) {
            return new GetIndexByDateRsp(buffer.getInt("", 0), buffer.get("rsp", new SGetIndexDataRsp()));
        }
    }

    public static final class GetIndexByDateRsp {
        public final int retCode;
        public final SGetIndexDataRsp rsp;

        public GetIndexByDateRsp(int retCode, SGetIndexDataRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Calls getIndexBackTestData with SGetIndexBackTestDataReq and decodes
     * SGetIndexBackTestDataRsp.
     */
    public static final class GetIndexBackTestDataRequest extends TafRequest<GetIndexBackTestDataRsp> {
        private final SGetIndexBackTestDataReq request;

        public GetIndexBackTestDataRequest(Context context, String tag, SGetIndexBackTestDataReq request) {
            super(context, tag, "getIndexBackTestData");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public GetIndexBackTestDataRsp parseResponse(WupPacket buffer) {
            return new GetIndexBackTestDataRsp(buffer.getInt("", 0), buffer.get("rsp", new SGetIndexBackTestDataRsp()));
        }
    }

    public static final class GetIndexBackTestDataRsp {
        public final int retCode;
        public final SGetIndexBackTestDataRsp rsp;

        public GetIndexBackTestDataRsp(int retCode, SGetIndexBackTestDataRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Calls getDxjlByDate; the request and body use the SGetDxjlByDate types.
     */
    public static final class GetDxjlByDateRequest extends TafRequest<GetDxjlByDateRsp> {
        private final SGetDxjlByDateReq request;

        public GetDxjlByDateRequest(Context context, String tag, SGetDxjlByDateReq request) {
            super(context, tag, "getDxjlByDate");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public GetDxjlByDateRsp parseResponse(WupPacket buffer) {
            return new GetDxjlByDateRsp(buffer.getInt("", 0), buffer.get("rsp", new SGetDxjlByDateRsp()));
        }
    }

    public static final class GetDxjlByDateRsp {
        public final int retCode;
        public final SGetDxjlByDateRsp rsp;

        public GetDxjlByDateRsp(int retCode, SGetDxjlByDateRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Calls getCategoryConfList and decodes an SGetCategoryConfListRsp from rsp.
     */
    public static final class GetCategoryConfListRequest extends TafRequest<GetCategoryConfListRsp> {
        private final SGetCategoryConfListReq request;

        public GetCategoryConfListRequest(Context context, String tag, SGetCategoryConfListReq request) {
            super(context, tag, "getCategoryConfList");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("req", request);
        }

        @Override
        public GetCategoryConfListRsp parseResponse(WupPacket buffer) {
            return new GetCategoryConfListRsp(buffer.getInt("", 0), buffer.get("rsp", new SGetCategoryConfListRsp()));
        }
    }

    public static final class GetCategoryConfListRsp {
        public final int retCode;
        public final SGetCategoryConfListRsp rsp;

        public GetCategoryConfListRsp(int retCode, SGetCategoryConfListRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }

    /**
     * Last of the three stReq and stRsp requests; it calls getBlkChangesDX.
     */
    public static final class GetBlkChangesRequest extends TafRequest<GetBlkChangesRsp> {
        private final BlockChangesReq request;

        public GetBlkChangesRequest(Context context, String tag, BlockChangesReq request) {
            super(context, tag, "getBlkChangesDX");
            this.request = request;
        }

        @Override
        public void writeRequest(WupPacket buffer) {
            buffer.put("stReq", request);
        }

        @Override
        public GetBlkChangesRsp parseResponse(WupPacket buffer) {
            return new GetBlkChangesRsp(buffer.getInt("", 0), buffer.get("stRsp", new BlockChangesRsp()));
        }
    }

    /**
     * Holds the return code and the BlockChangesRsp read from stRsp; both fields are final and set
     * once.
     */
    public static final class GetBlkChangesRsp {
        public final int retCode;
        public final BlockChangesRsp rsp;

        public GetBlkChangesRsp(int retCode, BlockChangesRsp rsp) {
            this.retCode = retCode;
            this.rsp = rsp;
        }
    }
}
