/*
 * Creates request tasks for fourteen stock-query operations on one module. Each public method
 * wraps the caller's request in a new TafRequest subclass, together with the factory's application
 * context, its module name and a fixed operation name. The factory keeps no other state. A task
 * writes its request into a WupPacket in buildRequest. In parseResponse it reads an int code and a
 * typed response into a result object with two final fields. The two suggestion tasks use the
 * "req" and "rsp" keys, and every other task uses "stReq" and "stRsp".
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 股票查询服务的WUP管理类
 */
public final class StockQueryFactory {
    /**
     * Application context passed to every task created by this factory.
     */
    private final Context appContext;
    /**
     * Passed unchanged to each task's superclass, so every task from one factory instance carries
     * the same module name.
     */
    private final String moduleName;

    public StockQueryFactory(Context context, String moduleName) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // retained by the factory or its tasks. A null context throws NullPointerException.
        this.appContext = context.getApplicationContext();
        this.moduleName = moduleName;
    }

    /**
     * suggestionNew
     */
    public SuggestNewTask suggestNew(final SuggestReq req) {
        // Builds a fresh task on each call. The request is kept by reference, not copied, and is
        // not checked for null here.
        return new SuggestNewTask(appContext, moduleName, req);
    }

    /**
     * suggestionNew方法返回结果
     */
    public static final class SuggestNewResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 联想结果
         */
        public final SuggestRsp response;

        /**
         * Both fields are final; the response reference is whatever parseResponse obtained from
         * the packet or its default.
         */
        public SuggestNewResult(int resultCode, SuggestRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * suggestionNew任务
     */
    public static final class SuggestNewTask extends TafRequest<SuggestNewResult> {
        private final SuggestReq req;

        public SuggestNewTask(Context context, String moduleName, SuggestReq req) {
            // "suggestionNew" is the operation name handed to TafRequest. It differs from the
            // method name suggestNew and from the "suggestion" used by SuggestTask.
            super(context, moduleName, "suggestionNew");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            // The suggestion tasks are the only ones in this file that store their request under
            // "req" instead of "stReq".
            packet.put("req", req);
        }

        @Override
        public SuggestNewResult parseResponse(WupPacket packet) {
            // The reply is read from "rsp", not "stRsp", with a new SuggestRsp as the default; the
            // int code comes from an empty key with 0 as default.
            return new SuggestNewResult(packet.getInt("", 0), packet.get("rsp", new SuggestRsp()));
        }
    }
    /**
     * suggestion
     */
    public SuggestTask suggest(final SuggestReq req) {
        // Takes the same SuggestReq type as suggestNew. One request object can go to either
        // method, and only the operation name sent differs.
        return new SuggestTask(appContext, moduleName, req);
    }

    /**
     * suggestion方法返回结果
     */
    public static final class SuggestResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 联想结果
         */
        public final SuggestRsp response;

        public SuggestResult(int resultCode, SuggestRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * suggestion任务
     */
    public static final class SuggestTask extends TafRequest<SuggestResult> {
        private final SuggestReq req;

        public SuggestTask(Context context, String moduleName, SuggestReq req) {
            // Operation name "suggestion", while the factory method is named suggest; only this
            // string is passed on.
            super(context, moduleName, "suggestion");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            // Same "req" key as SuggestNewTask.
            packet.put("req", req);
        }

        @Override
        public SuggestResult parseResponse(WupPacket packet) {
            // Same "rsp" key and SuggestRsp default as SuggestNewTask. For example, both results
            // expose a SuggestRsp read the same way, though SuggestResult and SuggestNewResult are
            // different classes.
            return new SuggestResult(packet.getInt("", 0), packet.get("rsp", new SuggestRsp()));
        }
    }
    /**
     * getTreeNode
     */
    public TreeNodeTask getTreeNode(final GetTreeNodeReq req) {
        // Returns a TreeNodeTask for the "getTreeNode" operation; the request type is
        // GetTreeNodeReq.
        return new TreeNodeTask(appContext, moduleName, req);
    }

    /**
     * getTreeNode方法返回结果
     */
    public static final class TreeNodeResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 返回该树型节点下子节点信息
         */
        public final GetTreeNodeRsp response;

        public TreeNodeResult(int resultCode, GetTreeNodeRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getTreeNode任务
     */
    public static final class TreeNodeTask extends TafRequest<TreeNodeResult> {
        private final GetTreeNodeReq req;

        public TreeNodeTask(Context context, String moduleName, GetTreeNodeReq req) {
            super(context, moduleName, "getTreeNode");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            // From here on, every task writes its request under "stReq", so only the two
            // suggestion tasks above differ in keys.
            packet.put("stReq", req);
        }

        @Override
        public TreeNodeResult parseResponse(WupPacket packet) {
            // The int code uses an empty key with 0 as default. The response uses "stRsp" with a
            // fresh GetTreeNodeRsp as default.
            return new TreeNodeResult(packet.getInt("", 0), packet.get("stRsp", new GetTreeNodeRsp()));
        }
    }
    /**
     * getStockUpdate
     */
    public StockUpdateTask getStockUpdate(final JStockUpdateReq req) {
        // Creates a StockUpdateTask; the method, class and operation names line up apart from the
        // "Task" suffix.
        return new StockUpdateTask(appContext, moduleName, req);
    }

    /**
     * getStockUpdate方法返回结果
     */
    public static final class StockUpdateResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 返回股票对象
         */
        public final JStockUpdateRsp response;

        public StockUpdateResult(int resultCode, JStockUpdateRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getStockUpdate任务
     */
    public static final class StockUpdateTask extends TafRequest<StockUpdateResult> {
        private final JStockUpdateReq req;

        public StockUpdateTask(Context context, String moduleName, JStockUpdateReq req) {
            // Operation name "getStockUpdate" is the only per-class constant besides the request.
            super(context, moduleName, "getStockUpdate");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public StockUpdateResult parseResponse(WupPacket packet) {
            // Default response is a new JStockUpdateRsp built on each call, so results never share
            // a default instance.
            return new StockUpdateResult(packet.getInt("", 0), packet.get("stRsp", new JStockUpdateRsp()));
        }
    }
    /**
     * getStockInfo
     */
    public StockInfoTask getStockInfo(final FQueryStockReq req) {
        // The request type is FQueryStockReq, although the method and operation are named
        // getStockInfo.
        return new StockInfoTask(appContext, moduleName, req);
    }

    /**
     * getStockInfo方法返回结果
     */
    public static final class StockInfoResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 返回股票对象
         */
        public final FQueryStockRsp response;

        public StockInfoResult(int resultCode, FQueryStockRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getStockInfo任务
     */
    public static final class StockInfoTask extends TafRequest<StockInfoResult> {
        private final FQueryStockReq req;

        public StockInfoTask(Context context, String moduleName, FQueryStockReq req) {
            super(context, moduleName, "getStockInfo");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public StockInfoResult parseResponse(WupPacket packet) {
            // Reads "stRsp" into an FQueryStockRsp, with a new one as default.
            return new StockInfoResult(packet.getInt("", 0), packet.get("stRsp", new FQueryStockRsp()));
        }
    }
    /**
     * getSampleCode
     */
    public SampleCodeTask getSampleCode(final JSampleCodeReq req) {
        // Returns a task for "getSampleCode" holding the given JSampleCodeReq by reference.
        return new SampleCodeTask(appContext, moduleName, req);
    }

    /**
     * getSampleCode方法返回结果
     */
    public static final class SampleCodeResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 返回样本股对象
         */
        public final JSampleCodeRsp response;

        public SampleCodeResult(int resultCode, JSampleCodeRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getSampleCode任务
     */
    public static final class SampleCodeTask extends TafRequest<SampleCodeResult> {
        private final JSampleCodeReq req;

        public SampleCodeTask(Context context, String moduleName, JSampleCodeReq req) {
            super(context, moduleName, "getSampleCode");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public SampleCodeResult parseResponse(WupPacket packet) {
            // Same empty-key code read and "stRsp" response read as the other tasks, with a new
            // JSampleCodeRsp as default.
            return new SampleCodeResult(packet.getInt("", 0), packet.get("stRsp", new JSampleCodeRsp()));
        }
    }
    /**
     * getRankTop
     */
    public RankTopTask getRankTop(final FRankTopReq req) {
        // Creates a RankTopTask around an FRankTopReq for the "getRankTop" operation.
        return new RankTopTask(appContext, moduleName, req);
    }

    /**
     * getRankTop方法返回结果
     */
    public static final class RankTopResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 前N名数据
         */
        public final FRankTopRsp response;

        public RankTopResult(int resultCode, FRankTopRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getRankTop任务
     */
    public static final class RankTopTask extends TafRequest<RankTopResult> {
        private final FRankTopReq req;

        public RankTopTask(Context context, String moduleName, FRankTopReq req) {
            super(context, moduleName, "getRankTop");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public RankTopResult parseResponse(WupPacket packet) {
            // Default response is a fresh FRankTopRsp.
            return new RankTopResult(packet.getInt("", 0), packet.get("stRsp", new FRankTopRsp()));
        }
    }
    /**
     * getMarketUpdate
     */
    public MarketsUpdateTask getMarketUpdate(final JMarketsUpdateReq req) {
        // Method getMarketUpdate returns MarketsUpdateTask, whose class name adds an "s". The
        // operation string passed on is "getMarketUpdate".
        return new MarketsUpdateTask(appContext, moduleName, req);
    }

    /**
     * getMarketUpdate方法返回结果
     */
    public static final class MarketsUpdateResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 股票市场列表对象
         */
        public final JMarketsUpdateRsp response;

        public MarketsUpdateResult(int resultCode, JMarketsUpdateRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getMarketUpdate任务
     */
    public static final class MarketsUpdateTask extends TafRequest<MarketsUpdateResult> {
        private final JMarketsUpdateReq req;

        public MarketsUpdateTask(Context context, String moduleName, JMarketsUpdateReq req) {
            // Operation name "getMarketUpdate" matches the factory method, not the task class
            // name.
            super(context, moduleName, "getMarketUpdate");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public MarketsUpdateResult parseResponse(WupPacket packet) {
            // Default response is a new JMarketsUpdateRsp.
            return new MarketsUpdateResult(packet.getInt("", 0), packet.get("stRsp", new JMarketsUpdateRsp()));
        }
    }
    /**
     * getMarketStock
     */
    public MarketStockTask getMarketStock(final MarketStockReq req) {
        // Wraps a MarketStockReq for the "getMarketStock" operation.
        return new MarketStockTask(appContext, moduleName, req);
    }

    /**
     * getMarketStock方法返回结果
     */
    public static final class MarketStockResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 股票市场
         */
        public final MarketStockRsp response;

        public MarketStockResult(int resultCode, MarketStockRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getMarketStock任务
     */
    public static final class MarketStockTask extends TafRequest<MarketStockResult> {
        private final MarketStockReq req;

        public MarketStockTask(Context context, String moduleName, MarketStockReq req) {
            // Operation name "getMarketStock"; the keys are the usual "stReq" and "stRsp".
            super(context, moduleName, "getMarketStock");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public MarketStockResult parseResponse(WupPacket packet) {
            return new MarketStockResult(packet.getInt("", 0), packet.get("stRsp", new MarketStockRsp()));
        }
    }
    /**
     * getMFlow
     */
    public MFlowTask getMFlow(final MFlowReq req) {
        // Wraps an MFlowReq for the "getMFlow" operation.
        return new MFlowTask(appContext, moduleName, req);
    }

    /**
     * getMFlow方法返回结果
     */
    public static final class MFlowResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 资金流向
         */
        public final MFlowRsp response;

        public MFlowResult(int resultCode, MFlowRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getMFlow任务
     */
    public static final class MFlowTask extends TafRequest<MFlowResult> {
        private final MFlowReq req;

        public MFlowTask(Context context, String moduleName, MFlowReq req) {
            super(context, moduleName, "getMFlow");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public MFlowResult parseResponse(WupPacket packet) {
            // Default response is a fresh MFlowRsp; the code is read with 0 as default.
            return new MFlowResult(packet.getInt("", 0), packet.get("stRsp", new MFlowRsp()));
        }
    }
    /**
     * getLargeTick
     */
    public LargeTradeTickTask getLargeTick(final FLargeTradeTickReq req) {
        // Method getLargeTick returns a LargeTradeTickTask. The operation string is
        // "getLargeTick", matching the method rather than the class.
        return new LargeTradeTickTask(appContext, moduleName, req);
    }

    /**
     * getLargeTick方法返回结果
     */
    public static final class LargeTradeTickResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 大单Tick的对象
         */
        public final FLargeTradeTickRsp response;

        public LargeTradeTickResult(int resultCode, FLargeTradeTickRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getLargeTick任务
     */
    public static final class LargeTradeTickTask extends TafRequest<LargeTradeTickResult> {
        private final FLargeTradeTickReq req;

        public LargeTradeTickTask(Context context, String moduleName, FLargeTradeTickReq req) {
            // Only "getLargeTick" is passed to TafRequest; the class name plays no part in the
            // request.
            super(context, moduleName, "getLargeTick");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public LargeTradeTickResult parseResponse(WupPacket packet) {
            // Default response is a new FLargeTradeTickRsp.
            return new LargeTradeTickResult(packet.getInt("", 0), packet.get("stRsp", new FLargeTradeTickRsp()));
        }
    }
    /**
     * getDictTree
     */
    public GetDictTreeTask getDictTree(final GetDictTreeReq req) {
        // Wraps a GetDictTreeReq for the "getDictTree" operation.
        return new GetDictTreeTask(appContext, moduleName, req);
    }

    /**
     * getDictTree方法返回结果
     */
    public static final class GetDictTreeResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 证券字典树子节点信息
         */
        public final GetDictTreeRsp response;

        public GetDictTreeResult(int resultCode, GetDictTreeRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * getDictTree任务
     */
    public static final class GetDictTreeTask extends TafRequest<GetDictTreeResult> {
        private final GetDictTreeReq req;

        public GetDictTreeTask(Context context, String moduleName, GetDictTreeReq req) {
            super(context, moduleName, "getDictTree");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public GetDictTreeResult parseResponse(WupPacket packet) {
            // Default response is a fresh GetDictTreeRsp.
            return new GetDictTreeResult(packet.getInt("", 0), packet.get("stRsp", new GetDictTreeRsp()));
        }
    }
    /**
     * filterSubjectByChg
     */
    public FilterSubjectByChgTask filterSubjectByChg(final FilterSubjectByChgReq req) {
        // Wraps a FilterSubjectByChgReq. The method name and the operation name are both
        // "filterSubjectByChg", with no "get" prefix.
        return new FilterSubjectByChgTask(appContext, moduleName, req);
    }

    /**
     * filterSubjectByChg方法返回结果
     */
    public static final class FilterSubjectByChgResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 交易品种结果集
         */
        public final FilterSubjectByChgRsp response;

        public FilterSubjectByChgResult(int resultCode, FilterSubjectByChgRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * filterSubjectByChg任务
     */
    public static final class FilterSubjectByChgTask extends TafRequest<FilterSubjectByChgResult> {
        private final FilterSubjectByChgReq req;

        public FilterSubjectByChgTask(Context context, String moduleName, FilterSubjectByChgReq req) {
            // Operation name "filterSubjectByChg"; the keys are "stReq" and "stRsp" as in the
            // other non-suggestion tasks.
            super(context, moduleName, "filterSubjectByChg");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public FilterSubjectByChgResult parseResponse(WupPacket packet) {
            // Default response is a new FilterSubjectByChgRsp.
            return new FilterSubjectByChgResult(packet.getInt("", 0), packet.get("stRsp", new FilterSubjectByChgRsp()));
        }
    }
    /**
     * filterStocksByChg
     */
    public FilterStocksByChgTask filterStocksByChg(final FilterStocksByChgReq req) {
        // Wraps a FilterStocksByChgReq for "filterStocksByChg". It differs from filterSubjectByChg
        // in both request type and operation name.
        return new FilterStocksByChgTask(appContext, moduleName, req);
    }

    /**
     * filterStocksByChg方法返回结果
     */
    public static final class FilterStocksByChgResult {
        /**
         * 返回码，缺省为0
         */
        public final int resultCode;
        /**
         * 股票代码列表
         */
        public final FilterStocksByChgRsp response;

        public FilterStocksByChgResult(int resultCode, FilterStocksByChgRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * filterStocksByChg任务
     */
    public static final class FilterStocksByChgTask extends TafRequest<FilterStocksByChgResult> {
        private final FilterStocksByChgReq req;

        public FilterStocksByChgTask(Context context, String moduleName, FilterStocksByChgReq req) {
            // Operation name "filterStocksByChg"; keep it distinct from "filterSubjectByChg" when
            // editing, since the two differ by one word.
            super(context, moduleName, "filterStocksByChg");
            this.req = req;
        }


        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", req);
        }

        @Override
        public FilterStocksByChgResult parseResponse(WupPacket packet) {
            // Default response is a fresh FilterStocksByChgRsp, and the int code uses the empty
            // key with 0 as default.
            return new FilterStocksByChgResult(packet.getInt("", 0), packet.get("stRsp", new FilterStocksByChgRsp()));
        }
    }

}
