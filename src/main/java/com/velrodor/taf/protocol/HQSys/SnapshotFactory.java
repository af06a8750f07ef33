/*
 * Creates request tasks for seven market-snapshot operations on one module. Each public method
 * pairs the caller's request object with the factory's application context, its module name and a
 * fixed operation name in a new TafRequest subclass. The factory keeps no other state. Every task
 * here writes its request under "stReq" in buildRequest. In parseResponse it reads an int code and
 * a typed "stRsp" object into a result with two final fields. getMapSnap and getHisMapSnap share
 * request and response types and differ only in the operation name they pass on.
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 行情快照服务的WUP管理类
 */
public final class SnapshotFactory {
    /**
     * Application context shared by every task this factory hands out.
     */
    private final Context appContext;
    /**
     * Module name passed unchanged into each task's superclass constructor.
     */
    private final String moduleName;

    public SnapshotFactory(Context context, String moduleName) {
        // Storing the application context rather than the given one means a short-lived Activity
        // is not kept alive through the factory or its tasks. A null context throws
        // NullPointerException here.
        this.appContext = context.getApplicationContext();
        this.moduleName = moduleName;
    }

    /**
     * getTransSnap
     */
    public TransSnapTask getTransSnap(final HTransSnapReq req) {
        // Returns a new task per call, and the request reference is stored as given. Reusing one
        // request object for several tasks therefore shares that object among them.
        return new TransSnapTask(appContext, moduleName, req);
    }

    /**
     * getTransSnap方法返回结果
     */
    public static final class TransSnapResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 实时成交信息
         */
        public final HTransSnapRsp response;

        /**
         * Final fields fix both references at construction; callers read them directly, since
         * there are no getters.
         */
        public TransSnapResult(int resultCode, HTransSnapRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getTransSnap任务
     */
    public static final class TransSnapTask extends TafRequest<TransSnapResult> {
        private final HTransSnapReq req;

        public TransSnapTask(Context context, String moduleName, HTransSnapReq req) {
            // "getTransSnap" is the operation name handed to TafRequest. Besides the request, it
            // is the only value that differs between tasks from the same factory.
            super(context, moduleName, "getTransSnap");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            // All seven snapshot tasks use "stReq", so this file has no "req" variant, unlike the
            // server-list tasks.
            packet.put("stReq", req);
        }

        @Override
        public TransSnapResult parseResponse(WupPacket packet) {
            // The int is read from an empty key with 0 as the default argument. The response is
            // read from "stRsp" with a new HTransSnapRsp as the default, built afresh on each
            // call.
            return new TransSnapResult(packet.getInt("", 0), packet.get("stRsp", new HTransSnapRsp()));
        }
    }
    /**
     * getTimeSnap
     */
    public TimeSnapTask getTimeSnap(final HTimeSnapReq req) {
        return new TimeSnapTask(appContext, moduleName, req);
    }

    /**
     * getTimeSnap方法返回结果
     */
    public static final class TimeSnapResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 实时走势信息
         */
        public final HTimeSnapRsp response;

        public TimeSnapResult(int resultCode, HTimeSnapRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getTimeSnap任务
     */
    public static final class TimeSnapTask extends TafRequest<TimeSnapResult> {
        private final HTimeSnapReq req;

        public TimeSnapTask(Context context, String moduleName, HTimeSnapReq req) {
            // Operation name "getTimeSnap"; the packet keys stay "stReq" and "stRsp".
            super(context, moduleName, "getTimeSnap");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public TimeSnapResult parseResponse(WupPacket packet) {
            // Same reading pattern as the other snapshot tasks, with a new HTimeSnapRsp as the
            // "stRsp" default.
            return new TimeSnapResult(packet.getInt("", 0), packet.get("stRsp", new HTimeSnapRsp()));
        }
    }
    /**
     * getTickSnap
     */
    public TickSnapTask getTickSnap(final HTickSnapReq req) {
        return new TickSnapTask(appContext, moduleName, req);
    }

    /**
     * getTickSnap方法返回结果
     */
    public static final class TickSnapResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 实时五挡单信息
         */
        public final HTickSnapRsp response;

        public TickSnapResult(int resultCode, HTickSnapRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getTickSnap任务
     */
    public static final class TickSnapTask extends TafRequest<TickSnapResult> {
        private final HTickSnapReq req;

        public TickSnapTask(Context context, String moduleName, HTickSnapReq req) {
            // Operation name "getTickSnap" is the only per-class constant; everything else comes
            // from the factory and the request.
            super(context, moduleName, "getTickSnap");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public TickSnapResult parseResponse(WupPacket packet) {
            // Default response is a fresh HTickSnapRsp, so a result always receives the object
            // returned by packet.get.
            return new TickSnapResult(packet.getInt("", 0), packet.get("stRsp", new HTickSnapRsp()));
        }
    }
    /**
     * getOrderRecSnap
     */
    public OrderRecSnapTask getOrderRecSnap(final HOrderRecSnapReq req) {
        return new OrderRecSnapTask(appContext, moduleName, req);
    }

    /**
     * getOrderRecSnap方法返回结果
     */
    public static final class OrderRecSnapResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 实时委单信息
         */
        public final HOrderRecSnapRsp response;

        public OrderRecSnapResult(int resultCode, HOrderRecSnapRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getOrderRecSnap任务
     */
    public static final class OrderRecSnapTask extends TafRequest<OrderRecSnapResult> {
        private final HOrderRecSnapReq req;

        public OrderRecSnapTask(Context context, String moduleName, HOrderRecSnapReq req) {
            // Operation name "getOrderRecSnap" matches the factory method name, as do the other
            // snapshot operations in this file.
            super(context, moduleName, "getOrderRecSnap");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public OrderRecSnapResult parseResponse(WupPacket packet) {
            return new OrderRecSnapResult(packet.getInt("", 0), packet.get("stRsp", new HOrderRecSnapRsp()));
        }
    }
    /**
     * getMapSnap
     */
    public MapSnapTask getMapSnap(final HMapSnapReq req) {
        // getMapSnap and getHisMapSnap both accept an HMapSnapReq. Which method is called decides
        // which operation name reaches TafRequest.
        return new MapSnapTask(appContext, moduleName, req);
    }

    /**
     * getMapSnap方法返回结果
     */
    public static final class MapSnapResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 各字段返回
         */
        public final HMapSnapRsp response;

        public MapSnapResult(int resultCode, HMapSnapRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getMapSnap任务
     */
    public static final class MapSnapTask extends TafRequest<MapSnapResult> {
        private final HMapSnapReq req;

        public MapSnapTask(Context context, String moduleName, HMapSnapReq req) {
            // "getMapSnap" here versus "getHisMapSnap" in HisMapSnapTask is the only difference
            // between the two tasks' construction.
            super(context, moduleName, "getMapSnap");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public MapSnapResult parseResponse(WupPacket packet) {
            // Reads the same "stRsp" key and HMapSnapRsp type that HisMapSnapTask uses.
            return new MapSnapResult(packet.getInt("", 0), packet.get("stRsp", new HMapSnapRsp()));
        }
    }
    /**
     * getHqSnap
     */
    public HqSnapTask getHqSnap(final HHqSnapReq req) {
        return new HqSnapTask(appContext, moduleName, req);
    }

    /**
     * getHqSnap方法返回结果
     */
    public static final class HqSnapResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 各字段返回
         */
        public final HHqSnapRsp response;

        public HqSnapResult(int resultCode, HHqSnapRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getHqSnap任务
     */
    public static final class HqSnapTask extends TafRequest<HqSnapResult> {
        private final HHqSnapReq req;

        public HqSnapTask(Context context, String moduleName, HHqSnapReq req) {
            // Operation name "getHqSnap"; its request and response types, HHqSnapReq and
            // HHqSnapRsp, are not shared with any other task here.
            super(context, moduleName, "getHqSnap");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public HqSnapResult parseResponse(WupPacket packet) {
            return new HqSnapResult(packet.getInt("", 0), packet.get("stRsp", new HHqSnapRsp()));
        }
    }
    /**
     * getHisMapSnap
     */
    public HisMapSnapTask getHisMapSnap(final HMapSnapReq req) {
        // Takes the same HMapSnapReq type as getMapSnap, so one request object can be passed to
        // either method; only the operation name changes.
        return new HisMapSnapTask(appContext, moduleName, req);
    }

    /**
     * getHisMapSnap方法返回结果
     */
    public static final class HisMapSnapResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 各字段返回
         */
        public final HMapSnapRsp response;

        /**
         * HisMapSnapResult also holds an HMapSnapRsp. Code that reads map snapshots can handle
         * either result's response the same way, though the two result classes are distinct types.
         */
        public HisMapSnapResult(int resultCode, HMapSnapRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getHisMapSnap任务
     */
    public static final class HisMapSnapTask extends TafRequest<HisMapSnapResult> {
        private final HMapSnapReq req;

        public HisMapSnapTask(Context context, String moduleName, HMapSnapReq req) {
            // Operation name "getHisMapSnap"; the request type and the packet keys are the same as
            // in MapSnapTask.
            super(context, moduleName, "getHisMapSnap");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public HisMapSnapResult parseResponse(WupPacket packet) {
            // The default is a new HMapSnapRsp, the same type MapSnapTask uses for its default.
            return new HisMapSnapResult(packet.getInt("", 0), packet.get("stRsp", new HMapSnapRsp()));
        }
    }

}
