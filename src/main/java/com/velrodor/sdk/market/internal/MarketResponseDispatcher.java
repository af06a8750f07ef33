package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import com.velrodor.sdk.market.data.UPMarketOptionBaseData;
import com.velrodor.sdk.market.internal.utils.MarketDataConverter;
import com.velrodor.sdk.market.internal.utils.MarketEnumConverter;
import com.velrodor.sdk.market.internal.utils.MarketLog;
import com.velrodor.sdk.market.internal.utils.MarketSorter;
import com.velrodor.taf.network.NetworkResponse;
import com.velrodor.taf.protocol.HQExtend.AnomalyService;
import com.velrodor.taf.protocol.HQExtend.ChipQueryService;
import com.velrodor.taf.protocol.HQSys.FactorQueryService;
import com.velrodor.taf.protocol.HQSys.HQSysService;
import com.velrodor.taf.protocol.HQSys.HqSysRequestFactory;
import com.velrodor.taf.protocol.HQSys.SnapshotFactory;
import com.velrodor.taf.protocol.IndicatorSys.IndicatorSysClient;

import java.util.List;
import java.util.Map;

/**
 * 行情响应分发
 *
 */
final class MarketResponseDispatcher {
    /**
     * All listener callbacks go through this main-looper handler, so listeners always run on the
     * UI thread, whatever thread parsed the response.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Every path through this class ends in exactly one call here per request. A null listener
     * drops the result silently.
     */
    private static void postCallback(final MarketResponse data, final ResponseListener l) {
        if (l != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // hasMore is taken from connection.finished at delivery time on the main
                    // thread, not when parsing finished. A null response is still passed to the
                    // listener; only this flag update is skipped.
                    if (data != null && data.connection != null) {
                        data.setHasMore(data.connection.finished);
                    }
                    l.onResponse(data);
                }
            });
        }
    }

    /**
     * True when any requested code is accepted by MarketEnumConverter.isSupported. An empty code
     * list gives false, so no option lookup is made.
     */
    private static boolean needsSubRequest(RequestParams p) {
        for (int code : p.getCodeList()) {
            if (MarketEnumConverter.isSupported(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * connection must not be null, because its listener is read here. A null error only leaves the
     * message out of the log line.
     */
    static void reportFailure(Context context, MarketRequest connection, int errCode, Throwable error) {
        MarketLog.logInfo(context, "---onFailure---: errCode=" + errCode + (error != null ? (", error=" + error.getMessage()) : ""), connection);
        postCallback(new MarketResponse(connection, errCode), connection.listener);
    }

    /**
     * 处理响应结果
     */
    static void handleResponse(final Context context, final MarketRequest connection, NetworkResponse res) {
        final RequestParams p = connection.params;

        switch (connection.type) {
            case 2:
                postCallback(ResponseParser.parseMarketStatus(context, connection, (HQSysService.RegStatusResult) res.data), connection.listener);
                break;
            case 3:
                postCallback(ResponseParser.parseStockBaseInfo(context, connection, (HQSysService.StockBaseInfoResult) res.data), connection.listener);
                break;
            case 4:
                deliverResult(context, ResponseParser.parseType2Stock(context, connection, (HQSysService.Type2StockSimpleResult) res.data), connection);
                break;
            case 5:
                deliverResult(context, ResponseParser.parseBlock2Stock(context, connection, (HQSysService.Block2StockResult) res.data), connection);
                break;
            case 23:
                postCallback(ResponseParser.parseStock2Block(context, connection, (HQSysService.Stock2BlockResult) res.data), connection.listener);
                break;
            case 6:
                deliverResult(context, ResponseParser.parseStockHq(context, connection, (HQSysService.StockHqResult) res.data), connection);
                break;
            case 7:
                postCallback(ResponseParser.parseStockTickData(context, connection, (HQSysService.TickDataResult) res.data), connection.listener);
                break;
            case 8:
                postCallback(ResponseParser.parseStockTransData(context, connection, (HQSysService.TransDataResult) res.data), connection.listener);
                break;
            case 9: {
                MarketResponse rsp = ResponseParser.parseStockRtMinuteData(context, connection, (HQSysService.RtMinDataResult) res.data);
                // With a count above 1, today's minutes are held back until earlier days are
                // fetched and merged. A count of 1 or less is delivered as parsed.
                if (p.getCount() > 1) {
                    loadPreviousMinutes(context, rsp, connection);
                } else {
                    postCallback(rsp, connection.listener);
                }
                break;
            }
            case 10:
                postCallback(ResponseParser.parseStockHisMinuteData(context, connection, (HQSysService.HisMinBatchResult) res.data), connection.listener);
                break;
            case 11:
                postCallback(ResponseParser.parseStockDateMinuteData(context, connection, (HQSysService.HisRtMinuteResult) res.data), connection.listener);
                break;
            case 12:
                postCallback(ResponseParser.parseStockKLineData(context, connection, (HQSysService.KLineDataResult) res.data), connection.listener);
                break;
            case 62:
                postCallback(ResponseParser.parseStockQxData(context, connection, (HQSysService.QXInfoResult) res.data), connection.listener);
                break;
            case 13:
                postCallback(ResponseParser.parseStockMoneyFlow(context, connection, (HQSysService.StockHqResult) res.data), connection.listener);
                break;
            case 14:
                deliverResult(context, ResponseParser.parseStockMoneyRank(context, connection, (HQSysService.MFRankResult) res.data), connection);
                break;
            case 15:
                postCallback(ResponseParser.parseStockOrderQueue(context, connection, (HQSysService.OrderQueueResult) res.data), connection.listener);
                break;
            case 16:
                postCallback(ResponseParser.parsePriceOrder(context, connection, (HQSysService.PriceOrderResult) res.data), connection.listener);
                break;
            case 17:
                postCallback(ResponseParser.parseL2Pool(context, connection, (HqSysRequestFactory.GetDxjlByDateRsp) res.data), connection.listener);
                break;
            case 18:
                postCallback(ResponseParser.parseStockDde(context, connection, (HQSysService.StockDDZResult) res.data), connection.listener);
                break;
            case 19:
                postCallback(ResponseParser.parseStockIndex(context, connection, (HqSysRequestFactory.GetIndexByIntervalNewRsp) res.data), connection.listener);
                break;
            case 22:
                postCallback(ResponseParser.parseIndexStockList(context, connection, (HqSysRequestFactory.GetIndexByDateNewRsp) res.data), connection.listener);
                break;
            case 20:
                postCallback(ResponseParser.parseStockBrokerQueue(context, connection, (HQSysService.BrokerQueueResult) res.data), connection.listener);
                break;
            case 21:
                postCallback(ResponseParser.parseAhStockList(context, connection, (HQSysService.StockAHListResult) res.data), connection.listener);
                break;
            case 24:
                postCallback(ResponseParser.parseRelatedAhStock(context, connection, (HQSysService.StockAHResult) res.data), connection.listener);
                break;
            case 26:
                deliverResult(context, ResponseParser.parseOptStock(context, connection, (HQSysService.OptStockHqExResult) res.data), connection);
                break;
            case 27:
                postCallback(ResponseParser.parseHkWarrant(context, connection, (HQSysService.HkWarrantResult) res.data), connection.listener);
                break;
            case 28:
                deliverResult(context, ResponseParser.parseStockMoneyRankTop(context, connection, (HQSysService.MFRankSimpResult) res.data), connection);
                break;
            case 29:
                postCallback(ResponseParser.parseWarrantRelatedStock(context, connection, (HQSysService.WarrantHkResult) res.data), connection.listener);
                break;
            case 32:
                postCallback(ResponseParser.parseStockFactorData(context, connection, (FactorQueryService.FactorDataResult) res.data), connection.listener);
                break;
            case 41:
                postCallback(ResponseParser.parseStockPoolStatData(context, connection, (HqSysRequestFactory.GetStkPoolStatisDataRsp) res.data), connection.listener);
                break;
            case 42:
                postCallback(ResponseParser.parseGnnLeadSubjectData(context, connection, (HqSysRequestFactory.GetLeadBlkByDateRsp) res.data), connection.listener);
                break;
            case 43:
                postCallback(ResponseParser.parseGnnSubjectChangeData(context, connection, (HqSysRequestFactory.GetBlkChangesRsp) res.data), connection.listener);
                break;
            case 44:
                // Only this type sorts its items, and the sort happens after any missing base info
                // has been filled in.
                deliverWithCache(context, ResponseParser.parseCustomType2Stock(context, connection, (HQSysService.CustomType2StockResult) res.data), connection, true);
                break;
            case 45:
                postCallback(ResponseParser.parseDdeRankData(context, connection, (HQSysService.StockDDERankResult) res.data), connection.listener);
                break;
            case 46:
                postCallback(ResponseParser.parseBatchDde(context, connection, (HQSysService.StockDDEBatchResult) res.data), connection.listener);
                break;
            case 47:
                postCallback(ResponseParser.parseIndexStockListReg(context, connection, (IndicatorSysClient.RegIndexResult) res.data), connection.listener);
                break;
            case 48:
                postCallback(ResponseParser.parseStockIndexReg(context, connection, (IndicatorSysClient.RegStockIndexResult) res.data), connection.listener);
                break;
            case 49:
                postCallback(ResponseParser.parseIndexHeartBeat(context, connection, (IndicatorSysClient.HeartBeatResult) res.data), connection.listener);
                break;
            case 50:
                postCallback(ResponseParser.parseStockPriceAmount(context, connection, (HQSysService.VolPriceResult) res.data), connection.listener);
                break;
            case 51:
                postCallback(ResponseParser.parseStockChipDistribution(context, connection, (ChipQueryService.ChipResult) res.data), connection.listener);
                break;
            case 52:
                postCallback(ResponseParser.parseOptionBaseInfo(context, connection, (HQSysService.OptionBaseInfoResult) res.data), connection.listener);
                break;
            case 53:
                loadOptionData(context, ResponseParser.parseOptionStockList(context, connection, (HQSysService.OptionStockResult) res.data), connection);
                break;
            case 54:
                postCallback(ResponseParser.parseOptionUnderlyingList(context, connection, (HQSysService.OptionUnderlyingDictResult) res.data), connection.listener);
                break;
            case 55:
                postCallback(ResponseParser.parseXsbfxStockList(context, connection, (HQSysService.FXDataResult) res.data), connection.listener);
                break;
            case 56:
                postCallback(ResponseParser.parseXsbyyStockList(context, connection, (HQSysService.YYDataResult) res.data), connection.listener);
                break;
            case 57:
                postCallback(ResponseParser.parseStockChange(context, connection, (AnomalyService.AnomalyResult) res.data), connection.listener);
                break;
            case 58:
                postCallback(ResponseParser.parseDxjl(context, connection, (HQSysService.DxjlResult) res.data), connection.listener);
                break;
            case 59:
                postCallback(ResponseParser.parseStockAuction(context, connection, (SnapshotFactory.HqSnapResult) res.data), connection.listener);
                break;
            case 60:
                postCallback(ResponseParser.parseStockPoolAdjustData(context, connection, (HqSysRequestFactory.GetStockAdjustmentRsp) res.data), connection.listener);
                break;
            case 61:
                postCallback(ResponseParser.parseStockPoolPreviewList(context, connection, (IndicatorSysClient.StockPoolPreviewBatchResult) res.data), connection.listener);
                break;
            case 63:
                postCallback(ResponseParser.parseFutureNameList(context, connection, (HQSysService.FutureNameListResult) res.data), connection.listener);
                break;
            case 64:
                postCallback(ResponseParser.parseCategory2Stock(context, connection, (HQSysService.Type2StockResult) res.data), connection.listener);
                break;
            default: {
                throw new RuntimeException("reqType mismatch, reqType=" + connection.type);
            }
        }
    }

    /**
     * Option base data is looked up per market type. An empty or missing cache triggers a type 52
     * request, after which the cache is read again. A non-realtime reply delivers the response
     * without option data, so the listener is still called.
     */
    private static void loadOptionData(Context context, final MarketResponse response, final MarketRequest connection) {
        final RequestParams p = connection.params;
        final int marketType = resolveMarketType(p);
        Map<String, UPMarketOptionBaseData> optionDataMap = MarketCache.getOptionCache(marketType);

        if (optionDataMap != null && optionDataMap.size() != 0) {
            attachOptionData(response, optionDataMap, connection);
        } else {
            MarketManager.request(context, 52, new RequestParams(marketType, null), new ResponseListener() {
                @Override
                public void onResponse(MarketResponse data) {
                    if (data.isRealtime()) {
                        Map<String, UPMarketOptionBaseData> optionDataMap = MarketCache.getOptionCache(marketType);
                        attachOptionData(response, optionDataMap, connection);
                    } else {
                        postCallback(response, connection.listener);
                    }
                }
            });
        }
    }

    /**
     * Used by request types 4, 5, 6, 14, 26 and 28. These may need extra base info before delivery
     * but are not sorted.
     */
    private static void deliverResult(Context context, MarketResponse response, MarketRequest connection) {
        deliverWithCache(context, response, connection, false);
    }

    private static void deliverWithCache(Context context, MarketResponse response, MarketRequest connection, boolean isCustomType2Stock) {
        final RequestParams p = connection.params;
        RequestParams requestParams = null;
        // Mode 2 skips both the cache completion and the option lookup, so the parsed response
        // goes out as is. A null request means nothing is missing.
        if(p.getMode() != 2) {
            requestParams = MarketCache.collectMissing(selectQuoteList(connection.type, response), p);
        }
        if (requestParams == null) {
            if (isCustomType2Stock) {
                MarketSorter.sortStockList(response.getItems(), p.getPeriod(), p.getLimit());
            }
            if (needsSubRequest(p) && p.getMode() != 2) {
                loadOptionData(context, response, connection);
            } else {
                postCallback(response, connection.listener);
            }
        } else {
            requestAndDeliver(context, requestParams, response, connection, isCustomType2Stock);
        }
    }

    /**
     * A quote with no entry in the map gets optionData set to null. An empty item list builds no T
     * list, but the response is still delivered.
     */
    private static void attachOptionData(MarketResponse response, Map<String, UPMarketOptionBaseData> optionBaseDataMap, MarketRequest connection) {
        if (optionBaseDataMap == null || optionBaseDataMap.size() == 0) {
            postCallback(response, connection.listener);
        } else {
            List<StockQuote> list = response.getItems();
            if (list != null && list.size() > 0) {
                for (StockQuote quote : list) {
                    // The key is setCode and code joined by an underscore, for example setCode 1
                    // and code "A" give "1_A".
                    quote.optionData = optionBaseDataMap.get(quote.setCode + "_" + quote.code);
                }
                response.setOptionTList(MarketDataConverter.toOptionTList(list));
            }
            postCallback(response, connection.listener);
        }
    }

    /**
     * Types 14 and 28 keep their quotes in the money-rank lists rather than in items. This must
     * match the lists their parse methods fill, or the cache completion sees the wrong list.
     */
    private static List selectQuoteList(int reqType, MarketResponse response) {
        if (reqType == 14) {
            return response.getMoneyRankList();
        } else if (reqType == 28) {
            return response.getMoneyRankTopList();
        } else {
            return response.getItems();
        }
    }

    /**
     * The first supported code decides the market type. If none is supported, the first code
     * itself is returned unchanged as the market type.
     */
    private static int resolveMarketType(RequestParams params) {
        for (int code : params.getCodeList()) {
            if (MarketEnumConverter.isSupported(code)) {
                return MarketEnumConverter.toMarketType(code);
            }
        }
        return params.getCode(0);
    }

    /**
     * Only the first code and name are carried over. The earliest loaded minute's date is passed
     * as the sort type, and the count is reduced by one because today is already loaded. For
     * example, a count of 3 asks type 10 for 2 more days.
     */
    private static void loadPreviousMinutes(Context context, MarketResponse response, MarketRequest connection) {
        final List<UPMarketMinuteData> minutes = response.getMinuteList();
        if (minutes != null && !minutes.isEmpty()) {
            RequestParams params = new RequestParams(connection.params.getCode(0), connection.params.getName(0));
            params.setSortType(minutes.get(0).date);
            params.setCount(connection.params.getCount() - 1);
            MarketManager.request(context, 10, params, new ResponseListener() {
                @Override
                public void onResponse(MarketResponse data) {
                    if (data.getMinuteList() != null) {
                        // Earlier days are inserted at index 0, ahead of today's entries. A null
                        // list from the history request still delivers today's data alone.
                        minutes.addAll(0, data.getMinuteList());
                    }
                    postCallback(response, connection.listener);
                }
            });
        } else {
            postCallback(response, connection.listener);
        }
    }

    /**
     * Fetches the missing base info with a type 3 request, then finishes the same way
     * deliverWithCache does when nothing was missing.
     */
    private static void requestAndDeliver(Context context, RequestParams p, final MarketResponse response, final MarketRequest connection, final boolean isCustomType2Stock) {
        MarketManager.request(context, 3, p, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse data) {
                final RequestParams p = connection.params;
                // On a realtime reply the quote list goes through buildMissingRequest again. On
                // any other reply the list stays as first parsed, and delivery still goes ahead.
                if (data.isRealtime()) {
                    MarketCache.collectMissing(selectQuoteList(connection.type, response), p);
                }
                if (isCustomType2Stock) {
                    MarketSorter.sortStockList(response.getItems(), p.getPeriod(), p.getLimit());
                }
                if (needsSubRequest(p) && p.getMode() != 2) {
                    loadOptionData(context, response, connection);
                } else {
                    postCallback(response, connection.listener);
                }
            }
        });
    }
}
