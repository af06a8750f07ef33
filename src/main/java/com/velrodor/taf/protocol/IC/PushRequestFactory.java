/*
 * Builds request objects for six IC push calls and defines the request and response types they
 * use. A factory instance keeps one context and one key and passes both, with a payload from the
 * caller, to each request it creates. Each request gives its service name to the TafRequest
 * constructor. In fillRequest it writes its payload into the outgoing WupPacket under one
 * parameter name, and in parseResponse it turns the reply packet into a response holding a single
 * int code. The factory keeps no other state, so one instance can create any number of requests.
 */
package com.velrodor.taf.protocol.IC;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * IC服务 "push(*)" 接口的工厂类
 */
public final class PushRequestFactory {
    private final Context context;
    private final String key;

    public PushRequestFactory(Context context, String key) {
        // Keeps the application context instead of the one passed in, so a short-lived context
        // such as an Activity is not held by the factory or by its requests. A null context throws
        // NullPointerException here.
        this.context = context.getApplicationContext();
        this.key = key;
    }

    /**
     * Each factory method builds a new request. The request keeps the payload reference as given,
     * with no copy and no null check.
     */
    public PushBlockChangeDataNewRequest newBlockChangeDataNewRequest(SPushBlockChangeDataNew data) {
        return new PushBlockChangeDataNewRequest(context, key, data);
    }

    public PushBlockChangeDataRequest newBlockChangeDataRequest(SPushBlockChangeData data) {
        return new PushBlockChangeDataRequest(context, key, data);
    }

    public PushLeadBlkInfoRequest newLeadBlkInfoRequest(SPushLeadBlkInfo data) {
        return new PushLeadBlkInfoRequest(context, key, data);
    }

    /**
     * The new trade date is a bare int, and nothing here checks its range or format.
     */
    public PushNewTradeDateRequest newTradeDateRequest(int data) {
        return new PushNewTradeDateRequest(context, key, data);
    }

    public PushShortLineDataRequest newShortLineDataRequest(SPushShortLineData data) {
        return new PushShortLineDataRequest(context, key, data);
    }

    /**
     * The request built here calls the service named pushStockQtRec, not a name that matches this
     * method.
     */
    public PushQtRecRequest newQtRecRequest(SPushQtRec data) {
        return new PushQtRecRequest(context, key, data);
    }

    /**
     * "pushBlockChangeDataNew"服务的请求
     */
    public static final class PushBlockChangeDataNewRequest extends TafRequest<PushBlockChangeDataNewResponse> {

        private final SPushBlockChangeDataNew blockChangeDataNew;

        public PushBlockChangeDataNewRequest(Context context, String key, SPushBlockChangeDataNew data) {
            // The third argument is the service name handed to TafRequest. Together with the
            // parameter name used in fillRequest, it decides which remote call is made.
            super(context, key, "pushBlockChangeDataNew");
            this.blockChangeDataNew = data;
        }

        @Override
        public void fillRequest(WupPacket out) {
            // Puts the payload under sPushBlockChangeDataNew. A null payload is passed through as
            // is.
            out.put("sPushBlockChangeDataNew", blockChangeDataNew);
        }

        @Override
        public PushBlockChangeDataNewResponse parseResponse(WupPacket in) {
            // Builds the response from the int that in.get returns for an empty name with 0 as the
            // second argument. Nothing else in the reply is read.
            return new PushBlockChangeDataNewResponse(in.get("", 0));
        }
    }

    /**
     * "pushBlockChangeDataNew"接口的响应
     */
    public static final class PushBlockChangeDataNewResponse {
        /**
         * The reply's status code, stored as received. This class gives it no meaning.
         */
        public final int code;

        public PushBlockChangeDataNewResponse(int code) {
            this.code = code;
        }
    }

    /**
     * "pushBlockChangeData"服务的请求
     */
    public static final class PushBlockChangeDataRequest extends TafRequest<PushBlockChangeDataResponse> {

        private final SPushBlockChangeData blockChangeData;

        public PushBlockChangeDataRequest(Context context, String key, SPushBlockChangeData data) {
            // Same pattern as the request above, but with the service pushBlockChangeData and the
            // parameter sPushBlockChangeData.
            super(context, key, "pushBlockChangeData");
            this.blockChangeData = data;
        }

        @Override
        public void fillRequest(WupPacket out) {
            out.put("sPushBlockChangeData", blockChangeData);
        }

        @Override
        public PushBlockChangeDataResponse parseResponse(WupPacket in) {
            return new PushBlockChangeDataResponse(in.get("", 0));
        }
    }

    /**
     * "pushBlockChangeData"接口的响应
     */
    public static final class PushBlockChangeDataResponse {
        public final int code;

        public PushBlockChangeDataResponse(int code) {
            this.code = code;
        }
    }

    /**
     * "pushLeadBlkInfo"服务的请求
     */
    public static final class PushLeadBlkInfoRequest extends TafRequest<PushLeadBlkInfoResponse> {

        private final SPushLeadBlkInfo leadBlkInfo;

        public PushLeadBlkInfoRequest(Context context, String key, SPushLeadBlkInfo data) {
            // Service pushLeadBlkInfo, with the payload sent as sPushLeadBlkInfo.
            super(context, key, "pushLeadBlkInfo");
            this.leadBlkInfo = data;
        }

        @Override
        public void fillRequest(WupPacket out) {
            out.put("sPushLeadBlkInfo", leadBlkInfo);
        }

        @Override
        public PushLeadBlkInfoResponse parseResponse(WupPacket in) {
            return new PushLeadBlkInfoResponse(in.get("", 0));
        }
    }

    /**
     * "pushLeadBlkInfo"接口的响应
     */
    public static final class PushLeadBlkInfoResponse {
        public final int code;

        public PushLeadBlkInfoResponse(int code) {
            this.code = code;
        }
    }

    /**
     * "pushNewTradeDate"服务的请求
     */
    public static final class PushNewTradeDateRequest extends TafRequest<PushNewTradeDateResponse> {

        private final int newDate;

        public PushNewTradeDateRequest(Context context, String key, int data) {
            super(context, key, "pushNewTradeDate");
            this.newDate = data;
        }

        @Override
        public void fillRequest(WupPacket out) {
            // Writes the date as a plain int under iNewDate. Every other request in this factory
            // sends a struct.
            out.put("iNewDate", newDate);
        }

        @Override
        public PushNewTradeDateResponse parseResponse(WupPacket in) {
            return new PushNewTradeDateResponse(in.get("", 0));
        }
    }

    /**
     * "pushNewTradeDate"接口的响应
     */
    public static final class PushNewTradeDateResponse {
        public final int code;

        public PushNewTradeDateResponse(int code) {
            this.code = code;
        }
    }

    /**
     * "pushShortLineData"服务的请求
     */
    public static final class PushShortLineDataRequest extends TafRequest<PushShortLineDataResponse> {

        private final SPushShortLineData shortLineData;

        public PushShortLineDataRequest(Context context, String key, SPushShortLineData data) {
            // Service pushShortLineData, with the payload sent as sPushShortLineData.
            super(context, key, "pushShortLineData");
            this.shortLineData = data;
        }

        @Override
        public void fillRequest(WupPacket out) {
            out.put("sPushShortLineData", shortLineData);
        }

        @Override
        public PushShortLineDataResponse parseResponse(WupPacket in) {
            return new PushShortLineDataResponse(in.get("", 0));
        }
    }

    /**
     * "pushShortLineData"接口的响应
     */
    public static final class PushShortLineDataResponse {
        public final int code;

        public PushShortLineDataResponse(int code) {
            this.code = code;
        }
    }

    /**
     * "pushStockQtRec"服务的请求
     */
    public static final class PushQtRecRequest extends TafRequest<PushQtRecResponse> {

        private final SPushQtRec qtRec;

        public PushQtRecRequest(Context context, String key, SPushQtRec data) {
            super(context, key, "pushStockQtRec");
            this.qtRec = data;
        }

        @Override
        public void fillRequest(WupPacket out) {
            // The parameter is named sPushQtRec even though the service name passed in the
            // constructor is pushStockQtRec.
            out.put("sPushQtRec", qtRec);
        }

        @Override
        public PushQtRecResponse parseResponse(WupPacket in) {
            return new PushQtRecResponse(in.get("", 0));
        }
    }

    /**
     * "pushStockQtRec"接口的响应
     */
    public static final class PushQtRecResponse {
        public final int code;

        public PushQtRecResponse(int code) {
            this.code = code;
        }
    }
}
