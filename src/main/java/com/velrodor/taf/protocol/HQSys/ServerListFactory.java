/*
 * Creates request tasks for five server-list operations on one module. The factory holds only an
 * application context and a module name. Each public method wraps the caller's request object in a
 * new TafRequest subclass, together with those two values and a fixed operation name. A task
 * writes its request into an outgoing WupPacket in buildRequest. In parseResponse it turns a reply
 * packet into a small result object holding an int code and a typed response. Request keys differ
 * between operations ("stReq" or "req"), while every reply is read from "stRsp".
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 服务器列表服务的WUP管理类
 */
public final class ServerListFactory {
    /**
     * Application context taken in the constructor and passed to every task this factory creates.
     */
    private final Context appContext;
    /**
     * Passed unchanged to each task's superclass, so all tasks from one factory carry the same
     * module name.
     */
    private final String moduleName;

    public ServerListFactory(Context context, String moduleName) {
        // Calling getApplicationContext keeps a passed-in Activity or Service from being held by
        // the factory and its tasks. A null context fails here with a NullPointerException.
        this.appContext = context.getApplicationContext();
        this.moduleName = moduleName;
    }

    /**
     * serverList
     */
    public ServerListTask getServerList(final HServerListReq req) {
        // Each call builds a separate task that keeps the given request by reference. No copy or
        // null check is made here.
        return new ServerListTask(appContext, moduleName, req);
    }

    /**
     * serverList方法返回结果
     */
    public static final class ServerListResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 服务器vec
         */
        public final HServerListRsp response;

        /**
         * Both fields are final, so a result's references are fixed once parseResponse creates it.
         * The response object itself is stored as received.
         */
        public ServerListResult(int resultCode, HServerListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * serverList任务
     */
    public static final class ServerListTask extends TafRequest<ServerListResult> {
        private final HServerListReq req;

        public ServerListTask(Context context, String moduleName, HServerListReq req) {
            // "serverList" is the operation name given to TafRequest. Context and module are the
            // same for all tasks of one factory, so this string is what sets the tasks apart.
            super(context, moduleName, "serverList");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            // This task uses the "stReq" key, but getSdkHqServerList and getIndexServerList use
            // "req". Check the key when adding a task modelled on another one.
            packet.put("stReq", req);
        }

        @Override
        public ServerListResult parseResponse(WupPacket packet) {
            // Reads an int under an empty key with 0 as the default argument, and the "stRsp"
            // entry with a freshly built HServerListRsp as the default. Because the default is new
            // on each call, no two parses share a default instance.
            return new ServerListResult(packet.getInt("", 0), packet.get("stRsp", new HServerListRsp()));
        }
    }
    /**
     * sdkHqServerList
     */
    public SdkServerListTask getSdkHqServerList(final HSDKServerListReq req) {
        return new SdkServerListTask(appContext, moduleName, req);
    }

    /**
     * sdkHqServerList方法返回结果
     */
    public static final class SdkServerListResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;

        public final HSDKServerListRsp response;

        public SdkServerListResult(int resultCode, HSDKServerListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * sdkHqServerList任务
     */
    public static final class SdkServerListTask extends TafRequest<SdkServerListResult> {
        private final HSDKServerListReq req;

        public SdkServerListTask(Context context, String moduleName, HSDKServerListReq req) {
            // Operation name "sdkHqServerList" is passed on, while the factory method is named
            // getSdkHqServerList; only this string reaches TafRequest.
            super(context, moduleName, "sdkHqServerList");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            // Unlike serverList, this operation stores its request under "req", yet its reply is
            // still read from "stRsp".
            packet.put("req", req);
        }

        @Override
        public SdkServerListResult parseResponse(WupPacket packet) {
            return new SdkServerListResult(packet.getInt("", 0), packet.get("stRsp", new HSDKServerListRsp()));
        }
    }
    /**
     * multiHqServerList
     */
    public MultiHqServerListTask getMultiHqServerList(final HMultiHqServerListReq req) {
        return new MultiHqServerListTask(appContext, moduleName, req);
    }

    /**
     * multiHqServerList方法返回结果
     */
    public static final class MultiHqServerListResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;

        public final HMultiHqServerListRsp response;

        public MultiHqServerListResult(int resultCode, HMultiHqServerListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * multiHqServerList任务
     */
    public static final class MultiHqServerListTask extends TafRequest<MultiHqServerListResult> {
        private final HMultiHqServerListReq req;

        public MultiHqServerListTask(Context context, String moduleName, HMultiHqServerListReq req) {
            // Operation name "multiHqServerList"; this task uses the same "stReq" and "stRsp" keys
            // as serverList.
            super(context, moduleName, "multiHqServerList");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public MultiHqServerListResult parseResponse(WupPacket packet) {
            return new MultiHqServerListResult(packet.getInt("", 0), packet.get("stRsp", new HMultiHqServerListRsp()));
        }
    }
    /**
     * indexServerList
     */
    public IndexServerAddrTask getIndexServerList(final HIndexServerAddrReq req) {
        // The Java method, the task class and the operation string all use different names. Only
        // "indexServerList" is passed on to TafRequest.
        return new IndexServerAddrTask(appContext, moduleName, req);
    }

    /**
     * indexServerList方法返回结果
     */
    public static final class IndexServerAddrResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;

        public final HIndexServerAddrRsp response;

        public IndexServerAddrResult(int resultCode, HIndexServerAddrRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * indexServerList任务
     */
    public static final class IndexServerAddrTask extends TafRequest<IndexServerAddrResult> {
        private final HIndexServerAddrReq req;

        public IndexServerAddrTask(Context context, String moduleName, HIndexServerAddrReq req) {
            super(context, moduleName, "indexServerList");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            // Keyed "req", as in the sdkHqServerList task, not "stReq".
            packet.put("req", req);
        }

        @Override
        public IndexServerAddrResult parseResponse(WupPacket packet) {
            return new IndexServerAddrResult(packet.getInt("", 0), packet.get("stRsp", new HIndexServerAddrRsp()));
        }
    }
    /**
     * getCommInfo
     */
    public CommInfoTask getCommInfo(final HCommInfoReq req) {
        return new CommInfoTask(appContext, moduleName, req);
    }

    /**
     * getCommInfo方法返回结果
     */
    public static final class CommInfoResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;

        public final HCommInfoRsp response;

        public CommInfoResult(int resultCode, HCommInfoRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getCommInfo任务
     */
    public static final class CommInfoTask extends TafRequest<CommInfoResult> {
        private final HCommInfoReq req;

        public CommInfoTask(Context context, String moduleName, HCommInfoReq req) {
            // Here the operation name "getCommInfo" matches the factory method name, unlike
            // indexServerList.
            super(context, moduleName, "getCommInfo");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public CommInfoResult parseResponse(WupPacket packet) {
            return new CommInfoResult(packet.getInt("", 0), packet.get("stRsp", new HCommInfoRsp()));
        }
    }

}
