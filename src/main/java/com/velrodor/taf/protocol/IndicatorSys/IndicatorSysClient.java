/*
 * Wraps each operation of one remote servant in a nested request class and a matching result
 * class. IndicatorSysClient keeps an application context and a servant name, and each factory
 * method hands both, with the caller's payload, to a new request. Each request passes its
 * operation name to TafRequest and, in encodeRequest, writes the payload into a WupPacket under
 * one fixed key. In decodeResponse it reads an int return code under the empty key and, for most
 * operations, a response object as well, then packs them into a result with final fields. The
 * pushIndex, pushStats and heartBeat results carry only the return code.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import android.content.Context;

import com.velrodor.taf.protocol.HQSys.SGetIndexByIntervalNewRsp;
import com.velrodor.taf.protocol.HQSys.SGetIndexByIntervalReq;
import com.velrodor.taf.protocol.HQSys.SGetIndexByIntervalRsp;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 客户端：IndicatorSys
 *
 */
public final class IndicatorSysClient {
    /**
     * Holds the application context taken in the constructor, not the context the caller passed;
     * every request this client builds receives this same object.
     */
    private final Context context;
    /**
     * Stored once and passed unchanged to every request, so one client instance always addresses
     * the same servant; it is never reassigned.
     */
    private final String servantName;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param servantName 服务名
     */
    public IndicatorSysClient(Context context, String servantName) {
        // getApplicationContext() keeps the process-wide context instead of whatever narrower
        // context was passed, so a request does not keep that one reachable. A null context fails
        // with NullPointerException here, before any request exists.
        this.context = context.getApplicationContext();
        // No check is made on servantName; a null or empty value is stored and handed to every
        // request exactly as given.
        this.servantName = servantName;
    }

    /**
     * addBacktest接口
     *
     * @param request 参数
     */
    public AddBacktestRequest addBacktest(AddBacktestReq request) {
        // Like every factory method in this class, this only builds a new request around the
        // caller's payload. The payload reference is stored, not read or copied, and each call
        // yields a separate request object even for the same payload.
        return new AddBacktestRequest(this.context, this.servantName, request);
    }

    /**
     * downloadIndex接口
     *
     * @param request 参数
     */
    public DownloadIndexRequest downloadIndex(DownloadIndexReq request) {
        return new DownloadIndexRequest(this.context, this.servantName, request);
    }

    /**
     * getBacktestStatus接口
     *
     * @param request 参数
     */
    public GetBacktestStatusRequest getBacktestStatus(GetBacktestStatusReq request) {
        // Built the same way as the other factory methods; the getBacktestStatus request writes
        // its payload under stReq and its result holds a GetBacktestStatusRsp.
        return new GetBacktestStatusRequest(this.context, this.servantName, request);
    }

    /**
     * getIndexByIntervalNew接口
     *
     * @param request 参数
     */
    public GetIndexByIntervalNewRequest getIndexByIntervalNew(SGetIndexByIntervalReq request) {
        // Takes the same SGetIndexByIntervalReq type as getIndexByInterval but returns a request
        // that decodes an SGetIndexByIntervalNewRsp. Both of these requests use the keys req and
        // rsp instead of stReq and stRsp.
        return new GetIndexByIntervalNewRequest(this.context, this.servantName, request);
    }

    /**
     * getIndexByInterval接口
     *
     * @param request 参数
     */
    public GetIndexByIntervalRequest getIndexByInterval(SGetIndexByIntervalReq request) {
        return new GetIndexByIntervalRequest(this.context, this.servantName, request);
    }

    /**
     * getIndexDirTree接口
     *
     * @param request 参数
     */
    public GetIndexDirTreeRequest getIndexDirTree(IndexDirTreeReq request) {
        return new GetIndexDirTreeRequest(this.context, this.servantName, request);
    }

    /**
     * heartBeat接口
     *
     * @param request 参数
     */
    public HeartBeatRequest heartBeat(IndexHeartReq request) {
        // The heartBeat result carries only the return code; nothing else is read from the reply.
        return new HeartBeatRequest(this.context, this.servantName, request);
    }

    /**
     * publishIndex接口
     *
     * @param request 参数
     */
    public PublishIndexRequest publishIndex(PublishIndexReq request) {
        return new PublishIndexRequest(this.context, this.servantName, request);
    }

    /**
     * pushIndex接口
     *
     * @param data 参数
     */
    public PushIndexRequest pushIndex(IndexBatchSerialData data) {
        // pushIndex and pushStats take a data object rather than a request type, and their
        // requests write it under the key data. Their results hold only the return code.
        return new PushIndexRequest(this.context, this.servantName, data);
    }

    /**
     * pushStats接口
     *
     * @param data 参数
     */
    public PushStatsRequest pushStats(IndexBatchStatsData data) {
        // IndexBatchStatsData is also the response type of regIndexStatsByTree, so a batch decoded
        // there has the right type to be passed back here.
        return new PushStatsRequest(this.context, this.servantName, data);
    }

    /**
     * queryBacktest接口
     *
     * @param request 参数
     */
    public QueryBacktestRequest queryBacktest(QueryBacktestReq request) {
        return new QueryBacktestRequest(this.context, this.servantName, request);
    }

    /**
     * queryIndexStatus接口
     *
     * @param request 参数
     */
    public QueryIndexStatusRequest queryIndexStatus(QueryIndexStatusReq request) {
        return new QueryIndexStatusRequest(this.context, this.servantName, request);
    }

    /**
     * regIndexField接口
     *
     * @param request 参数
     */
    public RegIndexFieldRequest regIndexField(RegIndexFieldReq request) {
        return new RegIndexFieldRequest(this.context, this.servantName, request);
    }

    /**
     * regIndex接口
     *
     * @param request 参数
     */
    public RegIndexRequest regIndex(RegIndexReq request) {
        // regIndex, regIndexStats and regStockList all accept a RegIndexReq. They differ only in
        // operation name and in the type decoded from stRsp: IndexSerialData, IndexStatsData and
        // IndexStockList respectively.
        return new RegIndexRequest(this.context, this.servantName, request);
    }

    /**
     * regIndexStatsByTree接口
     *
     * @param request 参数
     */
    public RegIndexStatsByTreeRequest regIndexStatsByTree(RegIndexByTreeReq request) {
        // Shares RegIndexByTreeReq with regStockListByTree; this request decodes
        // IndexBatchStatsData, while that one decodes IndexBatchStockList.
        return new RegIndexStatsByTreeRequest(this.context, this.servantName, request);
    }

    /**
     * regIndexStats接口
     *
     * @param request 参数
     */
    public RegIndexStatsRequest regIndexStats(RegIndexReq request) {
        return new RegIndexStatsRequest(this.context, this.servantName, request);
    }

    /**
     * regPool接口
     *
     * @param request 参数
     */
    public RegPoolRequest regPool(RegPoolReq request) {
        return new RegPoolRequest(this.context, this.servantName, request);
    }

    /**
     * regStockIndex接口
     *
     * @param request 参数
     */
    public RegStockIndexRequest regStockIndex(RegStockIndexReq request) {
        return new RegStockIndexRequest(this.context, this.servantName, request);
    }

    /**
     * regStockListByTree接口
     *
     * @param request 参数
     */
    public RegStockListByTreeRequest regStockListByTree(RegIndexByTreeReq request) {
        return new RegStockListByTreeRequest(this.context, this.servantName, request);
    }

    /**
     * regStockList接口
     *
     * @param request 参数
     */
    public RegStockListRequest regStockList(RegIndexReq request) {
        return new RegStockListRequest(this.context, this.servantName, request);
    }

    /**
     * stockPoolPreviewBatch接口
     *
     * @param request 参数
     */
    public StockPoolPreviewBatchRequest stockPoolPreviewBatch(StockPoolPreviewBatchReq request) {
        return new StockPoolPreviewBatchRequest(this.context, this.servantName, request);
    }

    /**
     * stockPoolPreview接口
     *
     * @param request 参数
     */
    public StockPoolPreviewRequest stockPoolPreview(StockPoolPreviewReq request) {
        return new StockPoolPreviewRequest(this.context, this.servantName, request);
    }

    /**
     * uploadIndex接口
     *
     * @param request 参数
     */
    public UploadIndexRequest uploadIndex(UploadIndexReq request) {
        return new UploadIndexRequest(this.context, this.servantName, request);
    }

    /**
     * Pairs the return code read under the empty key with the decoded response. Both fields are
     * public final and set only in the constructor, and the response reference is stored as
     * received, without a copy.
     */
    public static final class UploadIndexResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final UploadIndexRsp response;

        public UploadIndexResult(int returnCode, UploadIndexRsp response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Request for the uploadIndex operation. The payload is captured at construction and written
     * only when encodeRequest runs, so changes made to that object in between are what get
     * written.
     */
    public static final class UploadIndexRequest extends TafRequest<UploadIndexResult> {

        private final UploadIndexReq request;

        public UploadIndexRequest(Context context, String servantName, UploadIndexReq request) {
            // The third argument is the operation name this class gives TafRequest. It is a plain
            // string, so a misspelling here compiles without error.
            super(context, servantName, "uploadIndex");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            // Writes the stored payload under stReq. Nothing checks it for null first, so a null
            // request reaches writer.put unchanged.
            writer.put("stReq", this.request);
        }

        @Override
        public UploadIndexResult decodeResponse(WupPacket reader) {
            // Reads the int under the empty key, passing 0 as the second argument, then the stRsp
            // entry, passing a new UploadIndexRsp as its second argument. A fresh response object
            // is built on every decode.
            return new UploadIndexResult(reader.getInt("", 0),
                    reader.get("stRsp", new UploadIndexRsp()));
        }
    }

    public static final class StockPoolPreviewBatchResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final StockPoolPreviewBatchRsp response;

        public StockPoolPreviewBatchResult(int returnCode, StockPoolPreviewBatchRsp response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Batch counterpart of StockPoolPreviewRequest. The two differ only in operation name and in
     * payload and response types; both use the stReq and stRsp keys.
     */
    public static final class StockPoolPreviewBatchRequest extends TafRequest<StockPoolPreviewBatchResult> {

        private final StockPoolPreviewBatchReq request;

        public StockPoolPreviewBatchRequest(Context context, String servantName, StockPoolPreviewBatchReq request) {
            super(context, servantName, "stockPoolPreviewBatch");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public StockPoolPreviewBatchResult decodeResponse(WupPacket reader) {
            // The return code and the response are read independently, so the result always holds
            // both, whatever value the return code has.
            return new StockPoolPreviewBatchResult(reader.getInt("", 0),
                    reader.get("stRsp", new StockPoolPreviewBatchRsp()));
        }
    }

    public static final class StockPoolPreviewResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final StockPoolPreviewRsp response;

        public StockPoolPreviewResult(int returnCode, StockPoolPreviewRsp response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Single-item preview request. It is built through stockPoolPreview with a StockPoolPreviewReq
     * and decodes a StockPoolPreviewRsp.
     */
    public static final class StockPoolPreviewRequest extends TafRequest<StockPoolPreviewResult> {

        private final StockPoolPreviewReq request;

        public StockPoolPreviewRequest(Context context, String servantName, StockPoolPreviewReq request) {
            super(context, servantName, "stockPoolPreview");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public StockPoolPreviewResult decodeResponse(WupPacket reader) {
            return new StockPoolPreviewResult(reader.getInt("", 0),
                    reader.get("stRsp", new StockPoolPreviewRsp()));
        }
    }

    /**
     * Its response type is IndexBatchStockList rather than a type named for this operation, the
     * same type the tree-based stock list call returns.
     */
    public static final class RegStockListByTreeResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final IndexBatchStockList response;

        public RegStockListByTreeResult(int returnCode, IndexBatchStockList response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Sends a RegIndexByTreeReq, the payload type shared with RegIndexStatsByTreeRequest; only the
     * operation name and the decoded type tell the two apart.
     */
    public static final class RegStockListByTreeRequest extends TafRequest<RegStockListByTreeResult> {

        private final RegIndexByTreeReq request;

        public RegStockListByTreeRequest(Context context, String servantName, RegIndexByTreeReq request) {
            super(context, servantName, "regStockListByTree");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public RegStockListByTreeResult decodeResponse(WupPacket reader) {
            return new RegStockListByTreeResult(reader.getInt("", 0),
                    reader.get("stRsp", new IndexBatchStockList()));
        }
    }

    /**
     * Result of regStockList. Its response is an IndexStockList, the single-list form beside the
     * IndexBatchStockList of the tree-based variant.
     */
    public static final class RegStockListResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final IndexStockList response;

        public RegStockListResult(int returnCode, IndexStockList response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * One of three requests built from a RegIndexReq; the operation name regStockList is the only
     * thing in this class that selects the server action.
     */
    public static final class RegStockListRequest extends TafRequest<RegStockListResult> {

        private final RegIndexReq request;

        public RegStockListRequest(Context context, String servantName, RegIndexReq request) {
            super(context, servantName, "regStockList");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public RegStockListResult decodeResponse(WupPacket reader) {
            return new RegStockListResult(reader.getInt("", 0),
                    reader.get("stRsp", new IndexStockList()));
        }
    }

    /**
     * The response of regStockIndex is a StockIndexData, stored as decoded alongside the return
     * code.
     */
    public static final class RegStockIndexResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final StockIndexData response;

        public RegStockIndexResult(int returnCode, StockIndexData response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Sends a RegStockIndexReq under stReq, the same key pattern as most requests in this client.
     */
    public static final class RegStockIndexRequest extends TafRequest<RegStockIndexResult> {

        private final RegStockIndexReq request;

        public RegStockIndexRequest(Context context, String servantName, RegStockIndexReq request) {
            super(context, servantName, "regStockIndex");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public RegStockIndexResult decodeResponse(WupPacket reader) {
            return new RegStockIndexResult(reader.getInt("", 0),
                    reader.get("stRsp", new StockIndexData()));
        }
    }

    /**
     * Result of regPool, holding the return code and a RegPoolRsp.
     */
    public static final class RegPoolResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final RegPoolRsp response;

        public RegPoolResult(int returnCode, RegPoolRsp response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Registers through the regPool operation; its payload type, RegPoolReq, is used by no other
     * request here.
     */
    public static final class RegPoolRequest extends TafRequest<RegPoolResult> {

        private final RegPoolReq request;

        public RegPoolRequest(Context context, String servantName, RegPoolReq request) {
            super(context, servantName, "regPool");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public RegPoolResult decodeResponse(WupPacket reader) {
            return new RegPoolResult(reader.getInt("", 0),
                    reader.get("stRsp", new RegPoolRsp()));
        }
    }

    /**
     * The IndexBatchStatsData held here has the same type as the payload of PushStatsRequest.
     */
    public static final class RegIndexStatsByTreeResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final IndexBatchStatsData response;

        public RegIndexStatsByTreeResult(int returnCode, IndexBatchStatsData response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Tree-based stats request. It uses the same RegIndexByTreeReq type as
     * RegStockListByTreeRequest but decodes IndexBatchStatsData.
     */
    public static final class RegIndexStatsByTreeRequest extends TafRequest<RegIndexStatsByTreeResult> {

        private final RegIndexByTreeReq request;

        public RegIndexStatsByTreeRequest(Context context, String servantName, RegIndexByTreeReq request) {
            super(context, servantName, "regIndexStatsByTree");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public RegIndexStatsByTreeResult decodeResponse(WupPacket reader) {
            return new RegIndexStatsByTreeResult(reader.getInt("", 0),
                    reader.get("stRsp", new IndexBatchStatsData()));
        }
    }

    /**
     * Result of regIndexStats; its IndexStatsData is the single-set form beside the batch type of
     * the tree-based call.
     */
    public static final class RegIndexStatsResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final IndexStatsData response;

        public RegIndexStatsResult(int returnCode, IndexStatsData response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Shares RegIndexReq with RegIndexRequest and RegStockListRequest; changing the operation name
     * string here would make it call a different operation with the same payload.
     */
    public static final class RegIndexStatsRequest extends TafRequest<RegIndexStatsResult> {

        private final RegIndexReq request;

        public RegIndexStatsRequest(Context context, String servantName, RegIndexReq request) {
            super(context, servantName, "regIndexStats");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public RegIndexStatsResult decodeResponse(WupPacket reader) {
            return new RegIndexStatsResult(reader.getInt("", 0),
                    reader.get("stRsp", new IndexStatsData()));
        }
    }

    /**
     * Result of regIndexField, holding the return code and the decoded IndexFieldData.
     */
    public static final class RegIndexFieldResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final IndexFieldData response;

        public RegIndexFieldResult(int returnCode, IndexFieldData response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Sends a RegIndexFieldReq under stReq; no other request in this client uses that payload
     * type.
     */
    public static final class RegIndexFieldRequest extends TafRequest<RegIndexFieldResult> {

        private final RegIndexFieldReq request;

        public RegIndexFieldRequest(Context context, String servantName, RegIndexFieldReq request) {
            super(context, servantName, "regIndexField");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public RegIndexFieldResult decodeResponse(WupPacket reader) {
            return new RegIndexFieldResult(reader.getInt("", 0),
                    reader.get("stRsp", new IndexFieldData()));
        }
    }

    /**
     * Result of regIndex. Its IndexSerialData is the single form of the IndexBatchSerialData that
     * PushIndexRequest sends.
     */
    public static final class RegIndexResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final IndexSerialData response;

        public RegIndexResult(int returnCode, IndexSerialData response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Registers through regIndex with a RegIndexReq and decodes IndexSerialData from stRsp.
     */
    public static final class RegIndexRequest extends TafRequest<RegIndexResult> {

        private final RegIndexReq request;

        public RegIndexRequest(Context context, String servantName, RegIndexReq request) {
            super(context, servantName, "regIndex");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public RegIndexResult decodeResponse(WupPacket reader) {
            return new RegIndexResult(reader.getInt("", 0),
                    reader.get("stRsp", new IndexSerialData()));
        }
    }

    /**
     * Result of queryIndexStatus, holding the return code and a QueryIndexStatusRsp.
     */
    public static final class QueryIndexStatusResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final QueryIndexStatusRsp response;

        public QueryIndexStatusResult(int returnCode, QueryIndexStatusRsp response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Status query request; it follows the stReq and stRsp pattern with a QueryIndexStatusReq
     * payload.
     */
    public static final class QueryIndexStatusRequest extends TafRequest<QueryIndexStatusResult> {

        private final QueryIndexStatusReq request;

        public QueryIndexStatusRequest(Context context, String servantName, QueryIndexStatusReq request) {
            super(context, servantName, "queryIndexStatus");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public QueryIndexStatusResult decodeResponse(WupPacket reader) {
            return new QueryIndexStatusResult(reader.getInt("", 0),
                    reader.get("stRsp", new QueryIndexStatusRsp()));
        }
    }

    /**
     * Result of queryBacktest, holding the return code and a QueryBacktestRsp.
     */
    public static final class QueryBacktestResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final QueryBacktestRsp response;

        public QueryBacktestResult(int returnCode, QueryBacktestRsp response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * One of three backtest requests, alongside AddBacktestRequest and GetBacktestStatusRequest;
     * each has its own payload and response types.
     */
    public static final class QueryBacktestRequest extends TafRequest<QueryBacktestResult> {

        private final QueryBacktestReq request;

        public QueryBacktestRequest(Context context, String servantName, QueryBacktestReq request) {
            super(context, servantName, "queryBacktest");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public QueryBacktestResult decodeResponse(WupPacket reader) {
            return new QueryBacktestResult(reader.getInt("", 0),
                    reader.get("stRsp", new QueryBacktestRsp()));
        }
    }

    /**
     * Holds only a return code; PushStatsRequest reads no response object, so callers have nothing
     * to check but this value.
     */
    public static final class PushStatsResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        public PushStatsResult(int returnCode) {
            this.returnCode = returnCode;
        }
    }

    /**
     * Its field is named data, not request, and it is written under the key data instead of stReq.
     */
    public static final class PushStatsRequest extends TafRequest<PushStatsResult> {

        private final IndexBatchStatsData data;

        public PushStatsRequest(Context context, String servantName, IndexBatchStatsData data) {
            super(context, servantName, "pushStats");
            this.data = data;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            // The key data is shared only with PushIndexRequest; every other request in this
            // client writes under stReq or req.
            writer.put("data", this.data);
        }

        @Override
        public PushStatsResult decodeResponse(WupPacket reader) {
            // Only the return code is read; any other entry in the reply is ignored by this
            // method.
            return new PushStatsResult(reader.getInt("", 0));
        }
    }

    /**
     * Result of pushIndex, carrying only the return code, like PushStatsResult.
     */
    public static final class PushIndexResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        public PushIndexResult(int returnCode) {
            this.returnCode = returnCode;
        }
    }

    /**
     * Sends an IndexBatchSerialData, the batch form of the IndexSerialData that RegIndexRequest
     * decodes.
     */
    public static final class PushIndexRequest extends TafRequest<PushIndexResult> {

        private final IndexBatchSerialData data;

        public PushIndexRequest(Context context, String servantName, IndexBatchSerialData data) {
            super(context, servantName, "pushIndex");
            this.data = data;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("data", this.data);
        }

        @Override
        public PushIndexResult decodeResponse(WupPacket reader) {
            // Like PushStatsRequest, it builds the result from the return code alone.
            return new PushIndexResult(reader.getInt("", 0));
        }
    }

    /**
     * Result of publishIndex, holding the return code and a PublishIndexRsp.
     */
    public static final class PublishIndexResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final PublishIndexRsp response;

        public PublishIndexResult(int returnCode, PublishIndexRsp response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Publishes through publishIndex, sending a PublishIndexReq under stReq.
     */
    public static final class PublishIndexRequest extends TafRequest<PublishIndexResult> {

        private final PublishIndexReq request;

        public PublishIndexRequest(Context context, String servantName, PublishIndexReq request) {
            super(context, servantName, "publishIndex");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public PublishIndexResult decodeResponse(WupPacket reader) {
            return new PublishIndexResult(reader.getInt("", 0),
                    reader.get("stRsp", new PublishIndexRsp()));
        }
    }

    /**
     * Only a return code is kept, since heartBeat's decodeResponse reads nothing else.
     */
    public static final class HeartBeatResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        public HeartBeatResult(int returnCode) {
            this.returnCode = returnCode;
        }
    }

    /**
     * Its payload is an IndexHeartReq, written under stReq like most requests, even though the
     * result holds no response object.
     */
    public static final class HeartBeatRequest extends TafRequest<HeartBeatResult> {

        private final IndexHeartReq request;

        public HeartBeatRequest(Context context, String servantName, IndexHeartReq request) {
            super(context, servantName, "heartBeat");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public HeartBeatResult decodeResponse(WupPacket reader) {
            // Reads the return code under the empty key with 0 as the second argument and nothing
            // more.
            return new HeartBeatResult(reader.getInt("", 0));
        }
    }

    /**
     * Result of getIndexDirTree, holding the return code and an IndexDirTreeRsp.
     */
    public static final class GetIndexDirTreeResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final IndexDirTreeRsp response;

        public GetIndexDirTreeResult(int returnCode, IndexDirTreeRsp response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Sends an IndexDirTreeReq under stReq and reads an IndexDirTreeRsp from stRsp.
     */
    public static final class GetIndexDirTreeRequest extends TafRequest<GetIndexDirTreeResult> {

        private final IndexDirTreeReq request;

        public GetIndexDirTreeRequest(Context context, String servantName, IndexDirTreeReq request) {
            super(context, servantName, "getIndexDirTree");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public GetIndexDirTreeResult decodeResponse(WupPacket reader) {
            return new GetIndexDirTreeResult(reader.getInt("", 0),
                    reader.get("stRsp", new IndexDirTreeRsp()));
        }
    }

    /**
     * Its response type, SGetIndexByIntervalNewRsp, comes from another package, as the request
     * type does; it is the only part that sets it apart from GetIndexByIntervalResult.
     */
    public static final class GetIndexByIntervalNewResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final SGetIndexByIntervalNewRsp response;

        public GetIndexByIntervalNewResult(int returnCode, SGetIndexByIntervalNewRsp response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Variant of GetIndexByIntervalRequest with the same payload type and different operation name
     * and response type.
     */
    public static final class GetIndexByIntervalNewRequest extends TafRequest<GetIndexByIntervalNewResult> {

        private final SGetIndexByIntervalReq request;

        public GetIndexByIntervalNewRequest(Context context, String servantName, SGetIndexByIntervalReq request) {
            super(context, servantName, "getIndexByIntervalNew");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            // Uses the key req rather than stReq; changing it would write the payload under a
            // different name from the rest of this pair.
            writer.put("req", this.request);
        }

        @Override
        public GetIndexByIntervalNewResult decodeResponse(WupPacket reader) {
            // The response is read from rsp, matching the short key style used when writing req.
            return new GetIndexByIntervalNewResult(reader.getInt("", 0),
                    reader.get("rsp", new SGetIndexByIntervalNewRsp()));
        }
    }

    /**
     * Result of getIndexByInterval, holding an SGetIndexByIntervalRsp from the same package as its
     * request type.
     */
    public static final class GetIndexByIntervalResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final SGetIndexByIntervalRsp response;

        public GetIndexByIntervalResult(int returnCode, SGetIndexByIntervalRsp response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Sends the same SGetIndexByIntervalReq type as the New variant but uses operation name
     * getIndexByInterval.
     */
    public static final class GetIndexByIntervalRequest extends TafRequest<GetIndexByIntervalResult> {

        private final SGetIndexByIntervalReq request;

        public GetIndexByIntervalRequest(Context context, String servantName, SGetIndexByIntervalReq request) {
            super(context, servantName, "getIndexByInterval");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("req", this.request);
        }

        @Override
        public GetIndexByIntervalResult decodeResponse(WupPacket reader) {
            // Reads the return code, then the rsp entry, passing a fresh SGetIndexByIntervalRsp as
            // the second argument.
            return new GetIndexByIntervalResult(reader.getInt("", 0),
                    reader.get("rsp", new SGetIndexByIntervalRsp()));
        }
    }

    /**
     * Result of getBacktestStatus, holding the return code and a GetBacktestStatusRsp.
     */
    public static final class GetBacktestStatusResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final GetBacktestStatusRsp response;

        public GetBacktestStatusResult(int returnCode, GetBacktestStatusRsp response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Sends a GetBacktestStatusReq under stReq and decodes a GetBacktestStatusRsp from stRsp.
     */
    public static final class GetBacktestStatusRequest extends TafRequest<GetBacktestStatusResult> {

        private final GetBacktestStatusReq request;

        public GetBacktestStatusRequest(Context context, String servantName, GetBacktestStatusReq request) {
            super(context, servantName, "getBacktestStatus");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public GetBacktestStatusResult decodeResponse(WupPacket reader) {
            return new GetBacktestStatusResult(reader.getInt("", 0),
                    reader.get("stRsp", new GetBacktestStatusRsp()));
        }
    }

    /**
     * Result of downloadIndex, holding the return code and a DownloadIndexRsp.
     */
    public static final class DownloadIndexResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final DownloadIndexRsp response;

        public DownloadIndexResult(int returnCode, DownloadIndexRsp response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Sends a DownloadIndexReq under stReq; it is built through the client's downloadIndex factory
     * method.
     */
    public static final class DownloadIndexRequest extends TafRequest<DownloadIndexResult> {

        private final DownloadIndexReq request;

        public DownloadIndexRequest(Context context, String servantName, DownloadIndexReq request) {
            super(context, servantName, "downloadIndex");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public DownloadIndexResult decodeResponse(WupPacket reader) {
            return new DownloadIndexResult(reader.getInt("", 0),
                    reader.get("stRsp", new DownloadIndexRsp()));
        }
    }

    /**
     * Result of addBacktest, holding the return code and an AddBacktestRsp.
     */
    public static final class AddBacktestResult {
        /**
         * 返回编码
         */
        public final int returnCode;

        /**
         * 返回
         */
        public final AddBacktestRsp response;

        public AddBacktestResult(int returnCode, AddBacktestRsp response) {
            this.returnCode = returnCode;
            this.response = response;
        }
    }

    /**
     * Sends an AddBacktestReq under the operation name addBacktest.
     */
    public static final class AddBacktestRequest extends TafRequest<AddBacktestResult> {

        private final AddBacktestReq request;

        public AddBacktestRequest(Context context, String servantName, AddBacktestReq request) {
            super(context, servantName, "addBacktest");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket writer) {
            writer.put("stReq", this.request);
        }

        @Override
        public AddBacktestResult decodeResponse(WupPacket reader) {
            // Like the other two-field results, the return code and the response are read
            // separately and stored together, so the response object is present whatever the code
            // says.
            return new AddBacktestResult(reader.getInt("", 0),
                    reader.get("stRsp", new AddBacktestRsp()));
        }
    }
}
