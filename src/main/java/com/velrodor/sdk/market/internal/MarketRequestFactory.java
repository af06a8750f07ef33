/*
 * Turns RequestParams into wire-protocol request structs for several market-data services and
 * wraps each struct in a MarketRequest. Most build methods follow the same path. They allocate a
 * request struct and fill its header or client info from the Context. They copy fields such as
 * codes, names, offset, count and sort settings out of RequestParams. Then they ask a service
 * client for the call object and hand the integer tag, that call, the struct, the params and the
 * listener to MarketRequest. Service clients are created anew on every build, and their servant
 * names come from the request, a stored debug value, MarketConfig or fixed defaults. The only
 * shared state is one static date formatter, used for the login timestamp.
 */
package com.velrodor.sdk.market.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.constant.MarketConstant;
import com.velrodor.sdk.market.internal.utils.MarketProtocolUtil;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.protocol.HQExtend.AnomalyService;
import com.velrodor.taf.protocol.HQExtend.CYQReq;
import com.velrodor.taf.protocol.HQExtend.ChipQueryService;
import com.velrodor.taf.protocol.HQExtend.LatestDataReq;
import com.velrodor.taf.protocol.HQSys.BlockChangesReq;
import com.velrodor.taf.protocol.HQSys.FactorQueryService;
import com.velrodor.taf.protocol.HQSys.HBlock2StockReq;
import com.velrodor.taf.protocol.HQSys.HBrokerQueueReq;
import com.velrodor.taf.protocol.HQSys.HCustomType2StockReq;
import com.velrodor.taf.protocol.HQSys.HDDERankReq;
import com.velrodor.taf.protocol.HQSys.HDxjlReq;
import com.velrodor.taf.protocol.HQSys.HFXDataReq;
import com.velrodor.taf.protocol.HQSys.HFutureNameListReq;
import com.velrodor.taf.protocol.HQSys.HHisMinBatchReq;
import com.velrodor.taf.protocol.HQSys.HHisMinuteReq;
import com.velrodor.taf.protocol.HQSys.HHkWarrantReq;
import com.velrodor.taf.protocol.HQSys.HHqSnapReq;
import com.velrodor.taf.protocol.HQSys.HKLineDataReq;
import com.velrodor.taf.protocol.HQSys.HMFRankSimReq;
import com.velrodor.taf.protocol.HQSys.HMFlowRankReq;
import com.velrodor.taf.protocol.HQSys.HMarketTypeData;
import com.velrodor.taf.protocol.HQSys.HOptionBaseInfoReq;
import com.velrodor.taf.protocol.HQSys.HOptionStockReq;
import com.velrodor.taf.protocol.HQSys.HOptionUnderlyingDictReq;
import com.velrodor.taf.protocol.HQSys.HOrderQueueReq;
import com.velrodor.taf.protocol.HQSys.HPriceOrderReq;
import com.velrodor.taf.protocol.HQSys.HQSysService;
import com.velrodor.taf.protocol.HQSys.HQXInfoReq;
import com.velrodor.taf.protocol.HQSys.HRTMinDataReq;
import com.velrodor.taf.protocol.HQSys.HRegStatusReq;
import com.velrodor.taf.protocol.HQSys.HStock2BlockReq;
import com.velrodor.taf.protocol.HQSys.HStockAHListReq;
import com.velrodor.taf.protocol.HQSys.HStockAHReq;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfoReq;
import com.velrodor.taf.protocol.HQSys.HStockDDEBatchReq;
import com.velrodor.taf.protocol.HQSys.HStockDDZReq;
import com.velrodor.taf.protocol.HQSys.HStockFactorReq;
import com.velrodor.taf.protocol.HQSys.HStockHqReq;
import com.velrodor.taf.protocol.HQSys.HStockUnique;
import com.velrodor.taf.protocol.HQSys.HTickDataReq;
import com.velrodor.taf.protocol.HQSys.HTransDataReq;
import com.velrodor.taf.protocol.HQSys.HType2StockReq;
import com.velrodor.taf.protocol.HQSys.HType2StockSimpleReq;
import com.velrodor.taf.protocol.HQSys.HUserLoginReq;
import com.velrodor.taf.protocol.HQSys.HVolPriceReq;
import com.velrodor.taf.protocol.HQSys.HWarrantHkReq;
import com.velrodor.taf.protocol.HQSys.HYYDataReq;
import com.velrodor.taf.protocol.HQSys.HqSysRequestFactory;
import com.velrodor.taf.protocol.HQSys.LeadBlockReq;
import com.velrodor.taf.protocol.HQSys.OptStockHqExReq;
import com.velrodor.taf.protocol.HQSys.SGetDxjlByDateReq;
import com.velrodor.taf.protocol.HQSys.SGetIndexByDateReq;
import com.velrodor.taf.protocol.HQSys.SGetIndexByIntervalReq;
import com.velrodor.taf.protocol.HQSys.SnapshotFactory;
import com.velrodor.taf.protocol.HQSys.StockAdjustmentReq;
import com.velrodor.taf.protocol.IndicatorSys.IndexBusTypeInfo;
import com.velrodor.taf.protocol.IndicatorSys.IndexHeartReq;
import com.velrodor.taf.protocol.IndicatorSys.IndexStockInfo;
import com.velrodor.taf.protocol.IndicatorSys.IndicatorSysClient;
import com.velrodor.taf.protocol.IndicatorSys.RegIndexReq;
import com.velrodor.taf.protocol.IndicatorSys.RegStockIndexReq;
import com.velrodor.taf.protocol.IndicatorSys.StockPoolPreviewBatchReq;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members. The build methods without an access modifier are package-private, so
 * outside this package only the public ones (the basic quote client, index heartbeat, FX, YY and
 * the three option builders) can be called.
 */
public final class MarketRequestFactory {
    /**
     * Formats the login client time as local wall-clock text in the default time zone. The lint
     * suppression covers the constructor that takes no Locale argument.
     */
    @SuppressLint({"SimpleDateFormat"})
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Always uses the fixed servant "hq_chip"; neither the request nor the configuration can
     * redirect chip queries.
     */
    private static ChipQueryService createChipClient(Context context) {
        return new ChipQueryService(context, "hq_chip");
    }

    /**
     * Passes a null RequestParams, so the custom-key step is skipped and only the stored debug
     * servant or "hq_basichq" apply. Every builder that calls this ignores any custom key set on
     * its own RequestParams.
     */
    public static HQSysService createBasicHqClient(Context context) {
        return createHqClient(context, null);
    }

    // Uses the request's own servant if it asks for one, else the configured servant, else the default.
    private static HQSysService createHqClient(Context context, RequestParams param) {
        String name;
        // The custom key is read only when the request exists and isUseCustomKey returns true. A
        // null param or a false flag yields null here, which the next check treats as absent.
        String servantName = (param == null || !param.isUseCustomKey()) ? null : param.getCustomKey();
        // TextUtils.isEmpty treats null and "" alike, so an enabled but empty custom key still
        // falls through to the DebugAddressStore lookup.
        if (TextUtils.isEmpty(servantName)) {
            servantName = DebugAddressStore.getBasicHqServantName(context);
        }
        // The debug store can also return nothing. For example, with the flag on, key "" and no
        // stored servant, both checks fail and the client is built for "hq_basichq".
        if (!TextUtils.isEmpty(servantName)) {
            name = servantName;
        } else {
            name = "hq_basichq";
        }
        return new HQSysService(context, name);
    }

    /**
     * The index servant comes only from MarketConfig, falling back to "ic_index"; per-request
     * custom keys are not consulted for this client.
     */
    private static HqSysRequestFactory createIndexClient(Context context) {
        String servantName = MarketConfig.getIndexServantName(context);
        if (!TextUtils.isEmpty(servantName)) {
            return new HqSysRequestFactory(context, servantName);
        }
        return new HqSysRequestFactory(context, "ic_index");
    }

    /**
     * The indicator client always targets "index_data_app"; used by the heartbeat, index
     * registration and stock-pool preview builders.
     */
    private static IndicatorSysClient createIndicatorClient(Context context) {
        return new IndicatorSysClient(context, "index_data_app");
    }

    /**
     * Snapshot requests always target "hq_snapL1" with no configuration override.
     */
    private static SnapshotFactory createSnapClient(Context context) {
        return new SnapshotFactory(context, "hq_snapL1");
    }

    /**
     * Follows the same rule as the index client: a non-empty MarketConfig servant wins, otherwise
     * "stock_anomaly".
     */
    private static AnomalyService createAnomalyClient(Context context) {
        String servantName = MarketConfig.getStockChangeServantName(context);
        if (!TextUtils.isEmpty(servantName)) {
            return new AnomalyService(context, servantName);
        }
        return new AnomalyService(context, "stock_anomaly");
    }

    /**
     * Factor queries always go to "factor_query".
     */
    private static FactorQueryService createFactorClient(Context context) {
        return new FactorQueryService(context, "factor_query");
    }

    /**
     * Builds an adjustment query through the index client. The period is pinned to 7 whatever the
     * params say, and the formula comes from the first id through toIndexType.
     */
    static MarketRequest buildAdjustmentRequest(Context context, RequestParams param, ResponseListener callback) {
        StockAdjustmentReq stockAdjustmentReq = new StockAdjustmentReq();
        stockAdjustmentReq.stClientInfo = MarketProtocolUtil.createClientInfo(context);
        stockAdjustmentReq.iFormulaId = MarketProtocolUtil.toIndexType(param.getFirstId());
        stockAdjustmentReq.shtPeriod = 7;
        stockAdjustmentReq.uiStartPos = param.getOffset();
        // Clamps the wanted count to at least one. A count of 0 or -5 is sent as 1, while 12 is
        // sent unchanged.
        stockAdjustmentReq.uiWantNum = Math.max(param.getCount(), 1);
        return new MarketRequest(60, createIndexClient(context).createStockAdjustmentRequest(stockAdjustmentReq), stockAdjustmentReq, param, callback);
    }

    /**
     * Heartbeat for the indicator service; it carries only the index header. It passes null for
     * both params and listener, so MarketRequest receives no request data and no callback.
     */
    public static MarketRequest buildIndexHeartRequest(Context context) {
        IndexHeartReq indexHeartReq = new IndexHeartReq();
        indexHeartReq.stHeader = MarketProtocolUtil.createIndexHeader(context);
        return new MarketRequest(49, createIndicatorClient(context).heartBeat(indexHeartReq), indexHeartReq, null, null);
    }

    /**
     * Only the first code and name are used. The time window and the wanted count of 500 are fixed
     * constants, not taken from RequestParams.
     */
    static MarketRequest buildSnapRequest(Context context, RequestParams param, ResponseListener callback) {
        HHqSnapReq hHqSnapReq = new HHqSnapReq();
        hHqSnapReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hHqSnapReq.sCode = param.getName(0);
        hHqSnapReq.iStartTime = 91500;
        hHqSnapReq.iEndTime = 92500;
        hHqSnapReq.iWantNum = 500;
        return new MarketRequest(59, createSnapClient(context).getHqSnap(hHqSnapReq), hHqSnapReq, param, callback);
    }

    /**
     * Historical minute data for one stock on the date from params, starting at the given offset;
     * it goes through the quote client, so a custom key can redirect it.
     */
    static MarketRequest buildHisMinuteRequest(Context context, RequestParams param, ResponseListener callback) {
        HHisMinuteReq hHisMinuteReq = new HHisMinuteReq();
        hHisMinuteReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hHisMinuteReq.sCode = param.getName(0);
        hHisMinuteReq.iDate = param.getDate();
        hHisMinuteReq.iStartPos = param.getOffset();
        return new MarketRequest(11, createHqClient(context, param).createHisRtMinute(hHisMinuteReq), hHisMinuteReq, param, callback);
    }

    /**
     * Batched historical minutes. Unlike most builders, the count is copied without a positive
     * check, so 0 or a negative value reaches the server as is.
     */
    static MarketRequest buildHisMinBatchRequest(Context context, RequestParams param, ResponseListener callback) {
        HHisMinBatchReq hHisMinBatchReq = new HHisMinBatchReq();
        hHisMinBatchReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hHisMinBatchReq.sCode = param.getName(0);
        hHisMinBatchReq.iDate = param.getDate();
        hHisMinBatchReq.iNum = param.getCount();
        hHisMinBatchReq.bAuction = param.isAuction();
        return new MarketRequest(10, createHqClient(context, param).createHisMinBatch(hHisMinBatchReq), hHisMinBatchReq, param, callback);
    }

    /**
     * Quotes for several stocks in one call. The data type depends on both the first id and the
     * level, and the push flag comes from the category.
     */
    static MarketRequest buildStockHqRequest(Context context, RequestParams param, ResponseListener callback) {
        HStockHqReq hStockHqReq = new HStockHqReq();
        hStockHqReq.stHeader = MarketProtocolUtil.createHeader(context);
        hStockHqReq.eHqData = MarketProtocolUtil.toHqDataType(param.getFirstId(), param.getLevel());
        hStockHqReq.ePushFlag = MarketProtocolUtil.toPushFlag(param.getCategory());
        hStockHqReq.vStock = new HStockUnique[param.getCodeCount()];
        // Entry i pairs getCode(i) with getName(i), so RequestParams must hold as many names as
        // codes. The market code is narrowed to short, so values above 32767 wrap.
        for (int i = 0; i < param.getCodeCount(); i++) {
            hStockHqReq.vStock[i] = new HStockUnique();
            hStockHqReq.vStock[i].shtSetcode = (short) param.getCode(i);
            hStockHqReq.vStock[i].sCode = param.getName(i);
        }
        return new MarketRequest(6, createHqClient(context, param).createStockhq(hStockHqReq), hStockHqReq, param, callback);
    }

    /**
     * Registers an index with the indicator service. The business type is pinned to 2, the same
     * value the stock-index registration and stock-pool preview use.
     */
    static MarketRequest buildRegIndexRequest(Context context, RequestParams param, ResponseListener callback) {
        RegIndexReq regIndexReq = new RegIndexReq();
        regIndexReq.stHeader = MarketProtocolUtil.createIndexHeader(context);
        regIndexReq.eBusType = 2;
        regIndexReq.ePushFlag = MarketProtocolUtil.toIndexPushFlag(param.getCategory());
        regIndexReq.iType = MarketProtocolUtil.toIndexType(param.getFirstId());
        regIndexReq.iDate = param.getDate();
        return new MarketRequest(47, createIndicatorClient(context).regIndex(regIndexReq), regIndexReq, param, callback);
    }

    /**
     * Registers one stock's index series over a date range. Start and end dates are copied as
     * given, with no check that both are set or that start precedes end.
     */
    static MarketRequest buildRegStockIndexRequest(Context context, RequestParams param, ResponseListener callback) {
        RegStockIndexReq regStockIndexReq = new RegStockIndexReq();
        regStockIndexReq.stHeader = MarketProtocolUtil.createIndexHeader(context);
        regStockIndexReq.eBusType = 2;
        regStockIndexReq.ePushFlag = MarketProtocolUtil.toIndexPushFlag(param.getCategory());
        regStockIndexReq.iType = MarketProtocolUtil.toIndexType(param.getFirstId());
        regStockIndexReq.stock = new IndexStockInfo();
        regStockIndexReq.stock.shtMarket = (short) param.getCode(0);
        regStockIndexReq.stock.sCode = param.getName(0);
        regStockIndexReq.iStartDate = param.getStartDate();
        regStockIndexReq.iEndDate = param.getEndDate();
        return new MarketRequest(48, createIndicatorClient(context).regStockIndex(regStockIndexReq), regStockIndexReq, param, callback);
    }

    /**
     * Queries index values over a position range. The mode doubles as the adjustment setting,
     * narrowed to short, and the period is mapped through toIndexPeriod.
     */
    static MarketRequest buildIndexByIntervalRequest(Context context, RequestParams param, ResponseListener callback) {
        SGetIndexByIntervalReq sGetIndexByIntervalReq = new SGetIndexByIntervalReq();
        sGetIndexByIntervalReq.stClientInfo = MarketProtocolUtil.createClientInfo(context);
        sGetIndexByIntervalReq.shtMarket = (short) param.getCode(0);
        sGetIndexByIntervalReq.sCode = param.getName(0);
        sGetIndexByIntervalReq.uiStartNum = param.getOffset();
        sGetIndexByIntervalReq.ushtNum = param.getCount();
        sGetIndexByIntervalReq.eType = MarketProtocolUtil.toIndexType(param.getFirstId());
        sGetIndexByIntervalReq.shtTQ = (short) param.getMode();
        sGetIndexByIntervalReq.ePeriod = MarketProtocolUtil.toIndexPeriod(param.getPeriod());
        return new MarketRequest(19, createIndexClient(context).createIndexByIntervalNewRequest(sGetIndexByIntervalReq), sGetIndexByIntervalReq, param, callback);
    }

    /**
     * K-line request for one stock. The line type comes from the first id and the adjustment mode
     * is copied straight from params.
     */
    static MarketRequest buildKLineRequest(Context context, RequestParams param, ResponseListener callback) {
        HKLineDataReq hKLineDataReq = new HKLineDataReq();
        hKLineDataReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hKLineDataReq.sCode = param.getName(0);
        // The short cast wraps offsets above 32767; for example 40000 becomes 40000 - 65536 =
        // -25536.
        hKLineDataReq.shtStartxh = (short) param.getOffset();
        // The wanted count is set only when positive; 0 or less keeps the struct's own default.
        if (param.getCount() > 0) {
            hKLineDataReq.shtWantNum = (short) param.getCount();
        }
        hKLineDataReq.eLineType = MarketProtocolUtil.toKLineType(param.getFirstId());
        hKLineDataReq.eQxMode = param.getMode();
        hKLineDataReq.bSameUnit = true;
        // The type-response marker is sent only when the request asks for it; otherwise the field
        // keeps its default.
        if (param.isTypeResponse()) {
            hKLineDataReq.shtTypeRsp = 1;
        }
        return new MarketRequest(12, createHqClient(context, param).createKLineData(hKLineDataReq), hKLineDataReq, param, callback);
    }

    /**
     * Unlike buildStockHqRequest, the data type is derived from the first id alone with the level
     * ignored, and only the first code and name are sent, as a one-element array.
     */
    static MarketRequest buildSingleStockHqRequest(Context context, RequestParams param, ResponseListener callback) {
        HStockHqReq hStockHqReq = new HStockHqReq();
        hStockHqReq.stHeader = MarketProtocolUtil.createHeader(context);
        hStockHqReq.eHqData = MarketProtocolUtil.toStockHqDataType(param.getFirstId());
        HStockUnique hStockUnique = new HStockUnique();
        hStockHqReq.vStock = new HStockUnique[1];
        hStockHqReq.vStock[0] = hStockUnique;
        hStockHqReq.vStock[0].shtSetcode = (short) param.getCode(0);
        hStockHqReq.vStock[0].sCode = param.getName(0);
        hStockHqReq.ePushFlag = MarketProtocolUtil.toPushFlag(param.getCategory());
        return new MarketRequest(13, createHqClient(context, param).createStockhq(hStockHqReq), hStockHqReq, param, callback);
    }

    /**
     * Money-flow ranking. It has two modes chosen below, and sorting is only requested when a
     * period is given.
     */
    static MarketRequest buildMoneyFlowRankRequest(Context context, RequestParams param, ResponseListener callback) {
        HMFlowRankReq hMFlowRankReq = new HMFlowRankReq();
        hMFlowRankReq.stHeader = MarketProtocolUtil.createHeader(context);
        // The period picks the sort column and the limit picks the direction. With period 0
        // neither field is set, so the server's default ordering applies.
        if (param.getPeriod() > 0) {
            hMFlowRankReq.eColumn = MarketProtocolUtil.toMoneyFlowColumn(param.getPeriod());
            hMFlowRankReq.eSort = MarketProtocolUtil.toSortType(param.getLimit());
        }
        // With no codes, or an empty first name, the request ranks a whole business type paged by
        // offset and count. Otherwise it asks for the listed stocks and ignores the offset. For
        // example, two codes named "A" and "B" produce a two-entry list.
        if (param.getCodeCount() <= 0 || TextUtils.isEmpty(param.getName(0))) {
            hMFlowRankReq.eBussType = MarketProtocolUtil.toBusinessType(param.getFirstId(), param.getCode(0));
            hMFlowRankReq.shtStartxh = (short) param.getOffset();
            if (param.getCount() > 0) {
                hMFlowRankReq.shtWantNum = (short) param.getCount();
            }
        } else {
            hMFlowRankReq.vStock = new HStockUnique[param.getCodeCount()];
            for (int i = 0; i < param.getCodeCount(); i++) {
                hMFlowRankReq.vStock[i] = new HStockUnique();
                hMFlowRankReq.vStock[i].shtSetcode = (short) param.getCode(i);
                hMFlowRankReq.vStock[i].sCode = param.getName(i);
            }
        }
        return new MarketRequest(14, createHqClient(context, param).createMFRank(hMFlowRankReq), hMFlowRankReq, param, callback);
    }

    /**
     * Order-queue data for one stock, with the push flag from the category; routed through the
     * quote client.
     */
    static MarketRequest buildOrderQueueRequest(Context context, RequestParams param, ResponseListener callback) {
        HOrderQueueReq hOrderQueueReq = new HOrderQueueReq();
        hOrderQueueReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hOrderQueueReq.sCode = param.getName(0);
        hOrderQueueReq.ePushFlag = MarketProtocolUtil.toPushFlag(param.getCategory());
        return new MarketRequest(15, createHqClient(context, param).createOrderQueue(hOrderQueueReq), hOrderQueueReq, param, callback);
    }

    /**
     * Previews stock pools. Each id becomes one type entry with business type 2. If getIds() is
     * null, the type list is left unset.
     */
    static MarketRequest buildStockPoolPreviewRequest(Context context, RequestParams param, ResponseListener callback) {
        StockPoolPreviewBatchReq stockPoolPreviewBatchReq = new StockPoolPreviewBatchReq();
        stockPoolPreviewBatchReq.stHeader = MarketProtocolUtil.createIndexHeader(context);
        if (param.getIds() != null) {
            stockPoolPreviewBatchReq.vType = new IndexBusTypeInfo[param.getIds().length];
            for (int i = 0; i < param.getIds().length; i++) {
                stockPoolPreviewBatchReq.vType[i] = new IndexBusTypeInfo();
                stockPoolPreviewBatchReq.vType[i].iType = MarketProtocolUtil.toIndexType(param.getIds()[i]);
                stockPoolPreviewBatchReq.vType[i].eBusType = 2;
            }
        }
        // A stock list is attached only when at least one code exists and the first name is
        // non-empty. That switches the preview type to 1.
        if (param.getCodeCount() > 0 && !TextUtils.isEmpty(param.getName(0))) {
            stockPoolPreviewBatchReq.ePreviewType = 1;
            stockPoolPreviewBatchReq.vStock = new String[param.getCodeCount()];
            for (int i = 0; i < param.getCodeCount(); i++) {
                // Each stock is encoded as market code, a pipe and the name. For example, code 1
                // and name "000001" become "1|000001".
                stockPoolPreviewBatchReq.vStock[i] = param.getCode(i) + "|" + param.getName(i);
            }
        } else {
            // Preview type 0 sends no stock list, so only the pool types above are used.
            stockPoolPreviewBatchReq.ePreviewType = 0;
        }
        return new MarketRequest(61, createIndicatorClient(context).stockPoolPreviewBatch(stockPoolPreviewBatchReq), stockPoolPreviewBatchReq, param, callback);
    }

    /**
     * Fetches stock-pool statistics by date. Only the first id is sent as the type even when
     * getIds() holds several, and the data type is derived from that same id.
     */
    static MarketRequest buildIndexByDateRequest(Context context, RequestParams param, ResponseListener callback) {
        SGetIndexByDateReq sGetIndexByDateReq = new SGetIndexByDateReq();
        sGetIndexByDateReq.stClientInfo = MarketProtocolUtil.createClientInfo(context);
        if (param.getIds() != null) {
            sGetIndexByDateReq.eType = new int[]{MarketProtocolUtil.toIndexType(param.getFirstId())};
        }
        sGetIndexByDateReq.iDataType = MarketProtocolUtil.toIndexDataType(param.getFirstId());
        // Dates are sent only as a pair. If either start or end is 0, for example start set and
        // end 0, neither is sent and the struct defaults remain.
        if (param.getStartDate() != 0 && param.getEndDate() != 0) {
            sGetIndexByDateReq.uiStartDate = param.getStartDate();
            sGetIndexByDateReq.uiEndDate = param.getEndDate();
        }
        return new MarketRequest(41, createIndexClient(context).createStkPoolStatisDataRequest(sGetIndexByDateReq), sGetIndexByDateReq, param, callback);
    }

    /**
     * Same query as buildIndexByDateRequest but over every id, with per-id query conditions,
     * counts and sorting. It goes through a different index call.
     */
    static MarketRequest buildConditionalIndexByDateRequest(Context context, RequestParams param, ResponseListener callback) {
        SGetIndexByDateReq sGetIndexByDateReq = new SGetIndexByDateReq();
        sGetIndexByDateReq.stClientInfo = MarketProtocolUtil.createClientInfo(context);
        if (param.getIds() != null) {
            sGetIndexByDateReq.eType = new int[param.getIds().length];
            // The condition map is created whenever ids are present, so an empty map is sent even
            // if no id yields a condition.
            sGetIndexByDateReq.mQueryCondition = new HashMap<>();
            for (int i = 0; i < param.getIds().length; i++) {
                sGetIndexByDateReq.eType[i] = MarketProtocolUtil.toIndexType(param.getIds()[i]);
                // Conditions from all ids merge into one map via putAll. When two ids produce the
                // same key, the later id's value replaces the earlier one.
                Map<String, String> condition = MarketProtocolUtil.toQueryCondition(param.getIds()[i], param.getExtra());
                if (!condition.isEmpty()) {
                    sGetIndexByDateReq.mQueryCondition.putAll(condition);
                }
            }
        }
        sGetIndexByDateReq.iDataType = MarketProtocolUtil.toIndexDataType(param.getFirstId());
        if (param.getStartDate() != 0 && param.getEndDate() != 0) {
            sGetIndexByDateReq.uiStartDate = param.getStartDate();
            sGetIndexByDateReq.uiEndDate = param.getEndDate();
        }
        // Count and trade-date count are each sent only when positive; zero leaves the struct
        // defaults in place.
        if (param.getCount() > 0) {
            sGetIndexByDateReq.iNum = param.getCount();
        }
        if (param.getTradeDateNum() > 0) {
            sGetIndexByDateReq.iTradeDateNum = param.getTradeDateNum();
        }
        // Sorting is enabled only by a positive period: the period selects the sort field and the
        // limit selects the direction.
        if (param.getPeriod() > 0) {
            sGetIndexByDateReq.iSortType = MarketProtocolUtil.toIndexSortType(param.getLimit());
            sGetIndexByDateReq.sSortField = MarketProtocolUtil.toIndexSortField(param.getPeriod());
        }
        return new MarketRequest(22, createIndexClient(context).createIndexByDateNewRequest(sGetIndexByDateReq), sGetIndexByDateReq, param, callback);
    }

    /**
     * Volume-by-price for one stock. It uses the basic client, so a custom key on the request has
     * no effect on routing.
     */
    static MarketRequest buildVolPriceRequest(Context context, RequestParams param, ResponseListener callback) {
        HVolPriceReq hVolPriceReq = new HVolPriceReq();
        hVolPriceReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hVolPriceReq.sCode = param.getName(0);
        hVolPriceReq.ePushFlag = MarketProtocolUtil.toPushFlag(param.getCategory());
        return new MarketRequest(50, createBasicHqClient(context).createVolPrice(hVolPriceReq), hVolPriceReq, param, callback);
    }

    static MarketRequest buildPriceOrderRequest(Context context, RequestParams param, ResponseListener callback) {
        HPriceOrderReq hPriceOrderReq = new HPriceOrderReq();
        hPriceOrderReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hPriceOrderReq.sCode = param.getName(0);
        hPriceOrderReq.ePushFlag = MarketProtocolUtil.toPushFlag(param.getCategory());
        return new MarketRequest(16, createHqClient(context, param).createPriceOrder(hPriceOrderReq), hPriceOrderReq, param, callback);
    }

    /**
     * Ex-rights information. The header market comes from the first code. A stock list is added
     * only when the first name is present; otherwise the request carries only the header.
     */
    static MarketRequest buildHqxInfoRequest(Context context, RequestParams param, ResponseListener callback) {
        HQXInfoReq hQXInfoReq = new HQXInfoReq();
        hQXInfoReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        if (param.getCodeCount() > 0 && !TextUtils.isEmpty(param.getName(0))) {
            hQXInfoReq.vStock = new HStockUnique[param.getCodeCount()];
            for (int i = 0; i < param.getCodeCount(); i++) {
                hQXInfoReq.vStock[i] = new HStockUnique();
                hQXInfoReq.vStock[i].shtSetcode = (short) param.getCode(i);
                hQXInfoReq.vStock[i].sCode = param.getName(i);
            }
        }
        return new MarketRequest(62, createHqClient(context, param).createQXInfo(hQXInfoReq), hQXInfoReq, param, callback);
    }

    /**
     * Real-time minute data for one stock from the given offset. The auction flag asks for the
     * auction segment when set.
     */
    static MarketRequest buildRtMinDataRequest(Context context, RequestParams param, ResponseListener callback) {
        HRTMinDataReq hRTMinDataReq = new HRTMinDataReq();
        hRTMinDataReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hRTMinDataReq.sCode = param.getName(0);
        hRTMinDataReq.iStartPos = param.getOffset();
        hRTMinDataReq.bAuction = param.isAuction();
        return new MarketRequest(9, createHqClient(context, param).createRtMinData(hRTMinDataReq), hRTMinDataReq, param, callback);
    }

    /**
     * Tick data for one stock. The offset is narrowed to short and the count is sent only when
     * positive, as in the K-line builder.
     */
    static MarketRequest buildTickDataRequest(Context context, RequestParams param, ResponseListener callback) {
        HTickDataReq hTickDataReq = new HTickDataReq();
        hTickDataReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hTickDataReq.sCode = param.getName(0);
        hTickDataReq.shtStartxh = (short) param.getOffset();
        if (param.getCount() > 0) {
            hTickDataReq.shtWantNum = (short) param.getCount();
        }
        hTickDataReq.ePushFlag = MarketProtocolUtil.toPushFlag(param.getCategory());
        return new MarketRequest(7, createHqClient(context, param).createTickdata(hTickDataReq), hTickDataReq, param, callback);
    }

    /**
     * Transaction data. The start position is fixed at -1 and the count is copied without a
     * positive check, so a count of 0 is sent as 0.
     */
    static MarketRequest buildTransDataRequest(Context context, RequestParams param, ResponseListener callback) {
        HTransDataReq hTransDataReq = new HTransDataReq();
        hTransDataReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hTransDataReq.sCode = param.getName(0);
        hTransDataReq.iStatPos = -1;
        hTransDataReq.iWantNum = param.getCount();
        hTransDataReq.ePushFlag = MarketProtocolUtil.toPushFlag(param.getCategory());
        return new MarketRequest(8, createHqClient(context, param).createTransData(hTransDataReq), hTransDataReq, param, callback);
    }

    /**
     * Lists stocks of a business type derived from the first id and first code. Paging comes from
     * offset and count, sorting from period and limit, and the data type from the first id plus
     * level.
     */
    static MarketRequest buildType2StockSimpleRequest(Context context, RequestParams param, ResponseListener callback) {
        HType2StockSimpleReq hType2StockSimpleReq = new HType2StockSimpleReq();
        hType2StockSimpleReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hType2StockSimpleReq.eBussType = MarketProtocolUtil.toBusinessType(param.getFirstId(), param.getCode(0));
        hType2StockSimpleReq.iStartPos = param.getOffset();
        if (param.getPeriod() > 0) {
            hType2StockSimpleReq.eColumn = MarketProtocolUtil.toStockColumn(param.getPeriod());
            hType2StockSimpleReq.eSort = MarketProtocolUtil.toSortType(param.getLimit());
        }
        if (param.getCount() > 0) {
            hType2StockSimpleReq.iWantNum = param.getCount();
        }
        hType2StockSimpleReq.eHqData = MarketProtocolUtil.toHqDataType(param.getFirstId(), param.getLevel());
        hType2StockSimpleReq.ePushFlag = MarketProtocolUtil.toPushFlag(param.getCategory());
        return new MarketRequest(4, createHqClient(context, param).createType2StockSimple(hType2StockSimpleReq), hType2StockSimpleReq, param, callback);
    }

    /**
     * Lists stocks by category and by market/type pairs. The lists from RequestParams are read
     * unguarded, so getCategories(), getIds() and getExtraCodes() must all be non-null here.
     */
    static MarketRequest buildType2StockRequest(Context context, RequestParams param, ResponseListener callback) {
        HType2StockReq hType2StockReq = new HType2StockReq();
        hType2StockReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hType2StockReq.iStartPos = param.getOffset();
        if (param.getPeriod() > 0) {
            hType2StockReq.eColumn = MarketProtocolUtil.toStockColumn(param.getPeriod());
            hType2StockReq.eSort = MarketProtocolUtil.toSortType(param.getLimit());
        }
        if (param.getCount() > 0) {
            hType2StockReq.iWantNum = param.getCount();
        }
        // Every category is copied in order; an empty list yields an empty array rather than
        // leaving the field unset.
        List<Integer> categories = param.getCategories();
        hType2StockReq.vCategory = new int[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            hType2StockReq.vCategory[i] = categories.get(i).intValue();
        }
        int[] types = param.getIds();
        List<Integer> markets = param.getExtraCodes();
        // Types and markets are paired by index and truncated to the shorter list. For example,
        // types [3,5,7] and markets [1,2] give two pairs, (1,3) and (2,5). The third type is
        // dropped.
        int count = Math.min(types.length, markets.size());
        if (count > 0) {
            hType2StockReq.vMarketType = new HMarketTypeData[count];
            for (int i = 0; i < count; i++) {
                int market = markets.get(i).intValue();
                hType2StockReq.vMarketType[i] = new HMarketTypeData((short) market, (short) types[i]);
            }
        }
        // The data type depends only on the level here, unlike the sibling builders that also use
        // the first id.
        hType2StockReq.eHqData = MarketProtocolUtil.toSimpleHqDataType(param.getLevel());
        hType2StockReq.ePushFlag = MarketProtocolUtil.toPushFlag(param.getCategory());
        return new MarketRequest(64, createHqClient(context, param).createType2Stock(hType2StockReq), hType2StockReq, param, callback);
    }

    /**
     * Login uses raw user id and token bytes instead of RequestParams, so MarketRequest receives
     * null params. It always goes to the basic client.
     */
    static MarketRequest buildUserLoginRequest(Context context, byte[] userId, byte[] token, ResponseListener callback) {
        HUserLoginReq hUserLoginReq = new HUserLoginReq();
        hUserLoginReq.stHeader = MarketProtocolUtil.createHeader(context);
        // The encryption type is fixed at 1 for every login built here.
        hUserLoginReq.shtEncryptType = 1;
        hUserLoginReq.vUserId = userId;
        hUserLoginReq.vToken = token;
        // The auth type is set to 2 only when the configured business name is exactly "hks"; for
        // any other name it keeps the struct default.
        if ("hks".equals(MarketConfig.getBusinessName(context))) {
            hUserLoginReq.eAuthType = 2;
        }
        // The timestamp reflects when the request was built, not when it is sent.
        hUserLoginReq.sCltTime = dateFormat.format(new Date());
        return new MarketRequest(1, createBasicHqClient(context).createUserLogin(hUserLoginReq), hUserLoginReq, null, callback);
    }

    /**
     * The header market is hard-coded to 2 instead of taken from the request's code; only the
     * first name is used.
     */
    static MarketRequest buildWarrantHkRequest(Context context, RequestParams param, ResponseListener callback) {
        HWarrantHkReq hWarrantHkReq = new HWarrantHkReq();
        hWarrantHkReq.stHeader = MarketProtocolUtil.createMarketHeader(context, 2);
        hWarrantHkReq.sCode = param.getName(0);
        return new MarketRequest(29, createHqClient(context, param).createWarrantHk(hWarrantHkReq), hWarrantHkReq, param, callback);
    }

    /**
     * Same fixed header market as buildWarrantHkRequest. The first id is passed as the type
     * without any MarketProtocolUtil mapping.
     */
    static MarketRequest buildHkWarrantRequest(Context context, RequestParams param, ResponseListener callback) {
        HHkWarrantReq hHkWarrantReq = new HHkWarrantReq();
        hHkWarrantReq.stHeader = MarketProtocolUtil.createMarketHeader(context, 2);
        hHkWarrantReq.sCode = param.getName(0);
        hHkWarrantReq.eType = param.getFirstId();
        return new MarketRequest(27, createHqClient(context, param).createHkWarrant(hHkWarrantReq), hHkWarrantReq, param, callback);
    }

    /**
     * FX data for one market. When the first name is set, every code/name pair is listed;
     * otherwise only the market is sent. It always uses the basic client.
     */
    public static MarketRequest buildFxDataRequest(Context context, RequestParams param, ResponseListener callback) {
        HFXDataReq hFXDataReq = new HFXDataReq();
        hFXDataReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hFXDataReq.shtMarket = (short) param.getCode(0);
        if (!TextUtils.isEmpty(param.getName(0))) {
            hFXDataReq.vStock = new HStockUnique[param.getCodeCount()];
            for (int i = 0; i < param.getCodeCount(); i++) {
                hFXDataReq.vStock[i] = new HStockUnique();
                hFXDataReq.vStock[i].shtSetcode = (short) param.getCode(i);
                hFXDataReq.vStock[i].sCode = param.getName(i);
            }
        }
        return new MarketRequest(55, createBasicHqClient(context).getFXData(hFXDataReq), hFXDataReq, param, callback);
    }

    /**
     * AH-share listing. It uses the plain header, so no market code is needed. Count and sort
     * fields follow the usual positive-value guards.
     */
    static MarketRequest buildStockAhListRequest(Context context, RequestParams param, ResponseListener callback) {
        HStockAHListReq hStockAHListReq = new HStockAHListReq();
        hStockAHListReq.stHeader = MarketProtocolUtil.createHeader(context);
        hStockAHListReq.shtStartxh = (short) param.getOffset();
        if (param.getCount() > 0) {
            hStockAHListReq.shtWantNum = (short) param.getCount();
        }
        if (param.getPeriod() > 0) {
            hStockAHListReq.eColumn = MarketProtocolUtil.toAhColumn(param.getPeriod());
            hStockAHListReq.eSort = MarketProtocolUtil.toSortType(param.getLimit());
        }
        return new MarketRequest(21, createHqClient(context, param).createStockahlist(hStockAHListReq), hStockAHListReq, param, callback);
    }

    /**
     * Built the same way as the FX builder but calls the YY data endpoint; the stock list is again
     * conditional on a non-empty first name.
     */
    public static MarketRequest buildYyDataRequest(Context context, RequestParams param, ResponseListener callback) {
        HYYDataReq hYYDataReq = new HYYDataReq();
        hYYDataReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hYYDataReq.shtMarket = (short) param.getCode(0);
        if (!TextUtils.isEmpty(param.getName(0))) {
            hYYDataReq.vStock = new HStockUnique[param.getCodeCount()];
            for (int i = 0; i < param.getCodeCount(); i++) {
                hYYDataReq.vStock[i] = new HStockUnique();
                hYYDataReq.vStock[i].shtSetcode = (short) param.getCode(i);
                hYYDataReq.vStock[i].sCode = param.getName(i);
            }
        }
        return new MarketRequest(56, createBasicHqClient(context).createYYData(hYYDataReq), hYYDataReq, param, callback);
    }

    /**
     * DDE values for every code/name pair with no emptiness check; a request with no codes sends
     * an empty list. The header market comes from the first code.
     */
    static MarketRequest buildStockDdeBatchRequest(Context context, RequestParams param, ResponseListener callback) {
        HStockDDEBatchReq hStockDDEBatchReq = new HStockDDEBatchReq();
        hStockDDEBatchReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hStockDDEBatchReq.vStock = new HStockUnique[param.getCodeCount()];
        for (int i = 0; i < param.getCodeCount(); i++) {
            hStockDDEBatchReq.vStock[i] = new HStockUnique();
            hStockDDEBatchReq.vStock[i].shtSetcode = (short) param.getCode(i);
            hStockDDEBatchReq.vStock[i].sCode = param.getName(i);
        }
        return new MarketRequest(46, createBasicHqClient(context).createStockddebatch(hStockDDEBatchReq), hStockDDEBatchReq, param, callback);
    }

    /**
     * DDZ series for one stock. The offset is narrowed to short, the count is guarded, and the
     * type is mapped from the first id.
     */
    static MarketRequest buildStockDdzRequest(Context context, RequestParams param, ResponseListener callback) {
        HStockDDZReq hStockDDZReq = new HStockDDZReq();
        hStockDDZReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hStockDDZReq.sCode = param.getName(0);
        hStockDDZReq.shtStartxh = (short) param.getOffset();
        if (param.getCount() > 0) {
            hStockDDZReq.shtWantNum = (short) param.getCount();
        }
        hStockDDZReq.eType = MarketProtocolUtil.toDdzType(param.getFirstId());
        return new MarketRequest(18, createHqClient(context, param).createStockDDZ(hStockDDZReq), hStockDDZReq, param, callback);
    }

    /**
     * Stocks of a custom type. The type and the data type both derive from the first id, and the
     * count is sent only when positive.
     */
    static MarketRequest buildCustomType2StockRequest(Context context, RequestParams param, ResponseListener callback) {
        HCustomType2StockReq hCustomType2StockReq = new HCustomType2StockReq();
        hCustomType2StockReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hCustomType2StockReq.iType = MarketProtocolUtil.toCustomType(param.getFirstId());
        hCustomType2StockReq.iStartPos = param.getOffset();
        hCustomType2StockReq.eHqData = MarketProtocolUtil.toHqDataType(param.getFirstId(), param.getLevel());
        if (param.getCount() > 0) {
            hCustomType2StockReq.iWantNum = param.getCount();
        }
        return new MarketRequest(44, createHqClient(context, param).createCustomType2Stock(hCustomType2StockReq), hCustomType2StockReq, param, callback);
    }

    /**
     * DDE ranking. Paging, domain and sort come from params, and the call always goes to the basic
     * client.
     */
    static MarketRequest buildDdeRankRequest(Context context, RequestParams param, ResponseListener callback) {
        HDDERankReq hDDERankReq = new HDDERankReq();
        hDDERankReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hDDERankReq.shtStartxh = (short) param.getOffset();
        if (param.getCount() > 0) {
            hDDERankReq.shtWantNum = (short) param.getCount();
        }
        // The business type is narrowed to short for the domain field; values above 32767 would
        // wrap.
        hDDERankReq.shtDomain = (short) MarketProtocolUtil.toBusinessType(param.getFirstId(), param.getCode(0));
        if (param.getPeriod() > 0) {
            hDDERankReq.eColumn = MarketProtocolUtil.toDdeColumn(param.getPeriod());
            hDDERankReq.eSort = MarketProtocolUtil.toSortType(param.getLimit());
        }
        return new MarketRequest(45, createBasicHqClient(context).createStockDDERank(hDDERankReq), hDDERankReq, param, callback);
    }

    /**
     * Queries DXJL data, with incremental mode always on. Market and type filters are optional,
     * with a default type set.
     */
    static MarketRequest buildDxjlRequest(Context context, RequestParams param, ResponseListener callback) {
        HDxjlReq hDxjlReq = new HDxjlReq();
        hDxjlReq.stHeader = MarketProtocolUtil.createHeader(context);
        if (param.getCount() > 0) {
            // The count is sent negated. For example, a count of 20 becomes -20, while a count of
            // 0 or less leaves the field at its default.
            hDxjlReq.iNumEx = -param.getCount();
        }
        hDxjlReq.IncreaseMode = true;
        // Markets come from getExtraCodes(), which must be non-null. An empty list leaves the
        // market filter unset.
        if (param.getExtraCodes().size() > 0) {
            hDxjlReq.vMarket = new short[param.getExtraCodes().size()];
            List<Integer> markets = param.getExtraCodes();
            for (int i = 0; i < markets.size(); i++) {
                hDxjlReq.vMarket[i] = (short) markets.get(i).intValue();
            }
        }
        // Falls back to MarketConstant.DEFAULT_DXJL_TYPES when ids are null or empty; each type is
        // narrowed to short.
        int[] types = MarketConstant.DEFAULT_DXJL_TYPES;
        if (param.getIds() != null && param.getIds().length > 0) {
            types = param.getIds();
        }
        hDxjlReq.vType = new short[types.length];
        for (int i = 0; i < types.length; i++) {
            hDxjlReq.vType[i] = (short) types[i];
        }
        return new MarketRequest(58, createBasicHqClient(context).createDxjl(hDxjlReq), hDxjlReq, param, callback);
    }

    /**
     * DXJL by date sends only client info and a type mapped from the first id; no date or paging
     * fields are set here.
     */
    static MarketRequest buildDxjlByDateRequest(Context context, RequestParams param, ResponseListener callback) {
        SGetDxjlByDateReq sGetDxjlByDateReq = new SGetDxjlByDateReq();
        sGetDxjlByDateReq.stClientInfo = MarketProtocolUtil.createClientInfo(context);
        sGetDxjlByDateReq.eType = MarketProtocolUtil.toDxjlType(param.getFirstId());
        return new MarketRequest(17, createIndexClient(context).createDxjlByDateRequest(sGetDxjlByDateReq), sGetDxjlByDateReq, param, callback);
    }

    /**
     * Sets no header. It sends only the market list from getExtraCodes(), which must be non-null;
     * each entry is narrowed to short.
     */
    static MarketRequest buildFutureNameListRequest(Context context, RequestParams param, ResponseListener callback) {
        HFutureNameListReq hFutureNameListReq = new HFutureNameListReq();
        hFutureNameListReq.vMarket = new short[param.getExtraCodes().size()];
        List<Integer> markets = param.getExtraCodes();
        for (int i = 0; i < markets.size(); i++) {
            hFutureNameListReq.vMarket[i] = (short) markets.get(i).intValue();
        }
        return new MarketRequest(63, createBasicHqClient(context).getFutureNameList(hFutureNameListReq), hFutureNameListReq, param, callback);
    }

    /**
     * Leading blocks for the date from params. The block type is fixed at 0 and the plain header
     * is used.
     */
    static MarketRequest buildLeadBlockRequest(Context context, RequestParams param, ResponseListener callback) {
        LeadBlockReq leadBlockReq = new LeadBlockReq();
        leadBlockReq.stHeader = MarketProtocolUtil.createHeader(context);
        leadBlockReq.iBlockType = 0;
        leadBlockReq.iDate = param.getDate();
        return new MarketRequest(42, createIndexClient(context).createLeadBlkByDateRequest(leadBlockReq), leadBlockReq, param, callback);
    }

    /**
     * Block changes for a date. The block type is fixed at 0 and each block lists three leading
     * stocks. The type comes from the first id unmapped, and paging comes from offset and count.
     */
    static MarketRequest buildBlockChangesRequest(Context context, RequestParams param, ResponseListener callback) {
        BlockChangesReq blockChangesReq = new BlockChangesReq();
        blockChangesReq.stHeader = MarketProtocolUtil.createHeader(context);
        blockChangesReq.eType = param.getFirstId();
        blockChangesReq.iBlockType = 0;
        blockChangesReq.iBlkLeadStockNum = 3;
        blockChangesReq.iDate = param.getDate();
        blockChangesReq.iPos = param.getOffset();
        if (param.getCount() > 0) {
            blockChangesReq.iWantNum = param.getCount();
        }
        return new MarketRequest(43, createIndexClient(context).createBlockChangesRequest(blockChangesReq), blockChangesReq, param, callback);
    }

    /**
     * Sets no header. It sends only the unmapped first id and an optional positive count, through
     * the anomaly client.
     */
    static MarketRequest buildLatestDataRequest(Context context, RequestParams param, ResponseListener callback) {
        LatestDataReq latestDataReq = new LatestDataReq();
        latestDataReq.eType = param.getFirstId();
        if (param.getCount() > 0) {
            latestDataReq.iWantNum = param.getCount();
        }
        return new MarketRequest(57, createAnomalyClient(context).createLatestDataRequest(latestDataReq), latestDataReq, param, callback);
    }

    /**
     * Registration status carries only a header keyed by the first code.
     */
    static MarketRequest buildRegStatusRequest(Context context, RequestParams param, ResponseListener callback) {
        HRegStatusReq hRegStatusReq = new HRegStatusReq();
        hRegStatusReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        return new MarketRequest(2, createBasicHqClient(context).createRegStatus(hRegStatusReq), hRegStatusReq, param, callback);
    }

    /**
     * Simplified money-flow ranking. The rank type is fixed at 6, and the stock type is derived
     * from the first id and first code. The count is copied without a positive check.
     */
    static MarketRequest buildMoneyFlowRankSimRequest(Context context, RequestParams param, ResponseListener callback) {
        HMFRankSimReq hMFRankSimReq = new HMFRankSimReq();
        hMFRankSimReq.stHeader = MarketProtocolUtil.createHeader(context);
        hMFRankSimReq.eRankType = 6;
        hMFRankSimReq.eStockType = MarketProtocolUtil.toBusinessType(param.getFirstId(), param.getCode(0));
        hMFRankSimReq.iNum = param.getCount();
        return new MarketRequest(28, createHqClient(context, param).createMFRankSimp(hMFRankSimReq), hMFRankSimReq, param, callback);
    }

    /**
     * The header market is the first code mapped through toOptionMarket, not the raw code.
     */
    public static MarketRequest buildOptionBaseInfoRequest(Context context, RequestParams param, ResponseListener callback) {
        HOptionBaseInfoReq hOptionBaseInfoReq = new HOptionBaseInfoReq();
        hOptionBaseInfoReq.stHeader = MarketProtocolUtil.createMarketHeader(context, MarketProtocolUtil.toOptionMarket(param.getCode(0)));
        return new MarketRequest(52, createBasicHqClient(context).createOptionDataBaseInfo(hOptionBaseInfoReq), hOptionBaseInfoReq, param, callback);
    }

    /**
     * Option quotes for every code/name pair, with flags for delay, auction, real-time minutes and
     * start offset taken from params.
     */
    static MarketRequest buildOptionStockHqRequest(Context context, RequestParams param, ResponseListener callback) {
        OptStockHqExReq optStockHqExReq = new OptStockHqExReq();
        optStockHqExReq.stHeader = MarketProtocolUtil.createHeader(context);
        optStockHqExReq.vStock = new HStockUnique[param.getCodeCount()];
        for (int i = 0; i < param.getCodeCount(); i++) {
            optStockHqExReq.vStock[i] = new HStockUnique();
            optStockHqExReq.vStock[i].shtSetcode = (short) param.getCode(i);
            optStockHqExReq.vStock[i].sCode = param.getName(i);
        }
        optStockHqExReq.ePushFlag = MarketProtocolUtil.toPushFlag(param.getCategory());
        // The boolean delay flag is sent as an int: true gives 1, false gives 0.
        optStockHqExReq.iDelayFlag = param.isDelay() ? 1 : 0;
        optStockHqExReq.bAuction = param.isAuction();
        optStockHqExReq.bRtMin = param.isRtMin();
        optStockHqExReq.iStartPos = param.getOffset();
        // Only level 2 selects type 1; any other level, including 1 or 3, sends 0.
        optStockHqExReq.shtType = (short) (param.getLevel() == 2 ? 1 : 0);
        return new MarketRequest(26, createHqClient(context, param).createOptStockHqEx(optStockHqExReq), optStockHqExReq, param, callback);
    }

    /**
     * The underlying dictionary takes the whole market list from getExtraCodes() as ints, without
     * narrowing; that list must be non-null.
     */
    public static MarketRequest buildOptionUnderlyingDictRequest(Context context, RequestParams param, ResponseListener callback) {
        HOptionUnderlyingDictReq hOptionUnderlyingDictReq = new HOptionUnderlyingDictReq();
        hOptionUnderlyingDictReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hOptionUnderlyingDictReq.vecMarket = new int[param.getExtraCodes().size()];
        List<Integer> markets = param.getExtraCodes();
        for (int i = 0; i < markets.size(); i++) {
            hOptionUnderlyingDictReq.vecMarket[i] = markets.get(i).intValue();
        }
        return new MarketRequest(54, createBasicHqClient(context).createOptionUnderlyingDict(hOptionUnderlyingDictReq), hOptionUnderlyingDictReq, param, callback);
    }

    /**
     * Option chain for one underlying. The header uses the option market mapped from the first
     * code, while the underlying market field keeps the raw first code.
     */
    public static MarketRequest buildOptionStockRequest(Context context, RequestParams param, ResponseListener callback) {
        HOptionStockReq hOptionStockReq = new HOptionStockReq();
        hOptionStockReq.stHeader = MarketProtocolUtil.createMarketHeader(context, MarketProtocolUtil.toOptionMarket(param.getCode(0)));
        hOptionStockReq.eHqData = MarketProtocolUtil.toHqDataType(param.getFirstId(), param.getLevel());
        hOptionStockReq.usUnderlyingMarket = param.getCode(0);
        hOptionStockReq.sUnderlyingCode = param.getName(0);
        if (param.getCount() > 0) {
            hOptionStockReq.iWantNum = param.getCount();
        }
        if (param.getPeriod() > 0) {
            hOptionStockReq.eColumn = MarketProtocolUtil.toStockColumn(param.getPeriod());
            hOptionStockReq.eSort = MarketProtocolUtil.toSortType(param.getLimit());
        }
        // The contract type is sent only when non-empty, so null or "" leaves the struct default.
        if (!TextUtils.isEmpty(param.getContractType())) {
            hOptionStockReq.sContractType = param.getContractType();
        }
        return new MarketRequest(53, createBasicHqClient(context).createOptionStock(hOptionStockReq), hOptionStockReq, param, callback);
    }

    /**
     * AH pairing for one stock, identified by the first code and name.
     */
    static MarketRequest buildStockAhRequest(Context context, RequestParams param, ResponseListener callback) {
        HStockAHReq hStockAHReq = new HStockAHReq();
        hStockAHReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hStockAHReq.sCode = param.getName(0);
        return new MarketRequest(24, createHqClient(context, param).createStockah(hStockAHReq), hStockAHReq, param, callback);
    }

    /**
     * Blocks containing one stock, with optional sorting and count. The data type and push flag
     * are built as in the other list builders.
     */
    static MarketRequest buildStock2BlockRequest(Context context, RequestParams param, ResponseListener callback) {
        HStock2BlockReq hStock2BlockReq = new HStock2BlockReq();
        hStock2BlockReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hStock2BlockReq.sStockCode = param.getName(0);
        if (param.getPeriod() > 0) {
            hStock2BlockReq.eColumn = MarketProtocolUtil.toStockColumn(param.getPeriod());
            hStock2BlockReq.eSort = MarketProtocolUtil.toSortType(param.getLimit());
        }
        if (param.getCount() > 0) {
            hStock2BlockReq.iWantNum = param.getCount();
        }
        hStock2BlockReq.eHqData = MarketProtocolUtil.toHqDataType(param.getFirstId(), param.getLevel());
        hStock2BlockReq.ePushFlag = MarketProtocolUtil.toPushFlag(param.getCategory());
        return new MarketRequest(23, createHqClient(context, param).createStock2block(hStock2BlockReq), hStock2BlockReq, param, callback);
    }

    /**
     * Base information for every code/name pair; an empty code list sends an empty array.
     */
    static MarketRequest buildStockBaseInfoRequest(Context context, RequestParams param, ResponseListener callback) {
        HStockBaseInfoReq hStockBaseInfoReq = new HStockBaseInfoReq();
        hStockBaseInfoReq.stHeader = MarketProtocolUtil.createHeader(context);
        hStockBaseInfoReq.vStock = new HStockUnique[param.getCodeCount()];
        for (int i = 0; i < param.getCodeCount(); i++) {
            hStockBaseInfoReq.vStock[i] = new HStockUnique();
            hStockBaseInfoReq.vStock[i].shtSetcode = (short) param.getCode(i);
            hStockBaseInfoReq.vStock[i].sCode = param.getName(i);
        }
        return new MarketRequest(3, createHqClient(context, param).createStockbaseinfo(hStockBaseInfoReq), hStockBaseInfoReq, param, callback);
    }

    /**
     * Broker queue for a single stock. The first code feeds both the header market and the stock
     * entry.
     */
    static MarketRequest buildBrokerQueueRequest(Context context, RequestParams param, ResponseListener callback) {
        HBrokerQueueReq hBrokerQueueReq = new HBrokerQueueReq();
        hBrokerQueueReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hBrokerQueueReq.stock = new HStockUnique();
        hBrokerQueueReq.stock.shtSetcode = (short) param.getCode(0);
        hBrokerQueueReq.stock.sCode = param.getName(0);
        hBrokerQueueReq.ePushFlag = MarketProtocolUtil.toPushFlag(param.getCategory());
        return new MarketRequest(20, createHqClient(context, param).createBrokerQueue(hBrokerQueueReq), hBrokerQueueReq, param, callback);
    }

    /**
     * Chip distribution through the fixed "hq_chip" client. Date and count are sent only when
     * positive, and the type is always 1.
     */
    static MarketRequest buildChipRequest(Context context, RequestParams param, ResponseListener callback) {
        CYQReq cYQReq = new CYQReq();
        cYQReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        cYQReq.shtMarket = (short) param.getCode(0);
        cYQReq.sCode = param.getName(0);
        if (param.getDate() > 0) {
            cYQReq.iDate = param.getDate();
        }
        if (param.getCount() > 0) {
            cYQReq.iNum = param.getCount();
        }
        cYQReq.eType = 1;
        return new MarketRequest(51, createChipClient(context).createCYQRequest(cYQReq), cYQReq, param, callback);
    }

    /**
     * Stocks in one or more blocks. Block identifiers are taken from the names only; the codes
     * serve just the header market through the first code.
     */
    static MarketRequest buildBlock2StockRequest(Context context, RequestParams param, ResponseListener callback) {
        HBlock2StockReq hBlock2StockReq = new HBlock2StockReq();
        hBlock2StockReq.stHeader = MarketProtocolUtil.createMarketHeader(context, param.getCode(0));
        hBlock2StockReq.iStartPos = param.getOffset();
        if (param.getPeriod() > 0) {
            hBlock2StockReq.eColumn = MarketProtocolUtil.toStockColumn(param.getPeriod());
            hBlock2StockReq.eSort = MarketProtocolUtil.toSortType(param.getLimit());
        }
        if (param.getCount() > 0) {
            hBlock2StockReq.iWantNum = param.getCount();
        }
        hBlock2StockReq.eHqData = MarketProtocolUtil.toHqDataType(param.getFirstId(), param.getLevel());
        hBlock2StockReq.vBlockCode = new String[param.getCodeCount()];
        for (int i = 0; i < param.getCodeCount(); i++) {
            hBlock2StockReq.vBlockCode[i] = param.getName(i);
        }
        hBlock2StockReq.ePushFlag = MarketProtocolUtil.toPushFlag(param.getCategory());
        return new MarketRequest(5, createHqClient(context, param).createBlock2Stock(hBlock2StockReq), hBlock2StockReq, param, callback);
    }

    /**
     * Factor data for one stock between two dates. It uses the dedicated factor header and a
     * one-element factor-type list mapped from the first id; the dates are copied without checks.
     */
    static MarketRequest buildFactorRequest(Context context, RequestParams param, ResponseListener callback) {
        HStockFactorReq hStockFactorReq = new HStockFactorReq();
        hStockFactorReq.stHeader = MarketProtocolUtil.createFactorHeader(context);
        hStockFactorReq.shtMarket = (short) param.getCode(0);
        hStockFactorReq.strCode = param.getName(0);
        hStockFactorReq.vFactorType = new int[1];
        hStockFactorReq.vFactorType[0] = MarketProtocolUtil.toFactorType(param.getFirstId());
        hStockFactorReq.iStartDate = param.getStartDate();
        hStockFactorReq.iEndDate = param.getEndDate();
        return new MarketRequest(32, createFactorClient(context).createStockFactorRequest(hStockFactorReq), hStockFactorReq, param, callback);
    }
}
