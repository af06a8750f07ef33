/*
 * Turns a parsed network reply into a MarketResponse and delivers it to the request's listener on
 * Android's main thread. handleResponse picks a parser by request.type; most results are posted
 * straight away, while some first go through follow-up requests made with MarketManager.request.
 * Those follow-ups fill in quotes that MarketCache reports as missing, attach option base data
 * from the option cache, or prepend earlier minute data. Each chain ends in postCallback, which
 * runs the listener on the main looper. Follow-up callbacks mutate the original response before it
 * is posted, so the listener sees one merged response.
 */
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
     * Created when the class loads and bound to the main looper, so listeners never run on the
     * thread that parsed the reply.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Every path in this class delivers through here. With a null listener nothing is posted and
     * the response is dropped.
     */
    private static void postCallback(final MarketResponse data, final ResponseListener l) {
        if (l != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // hasMore is taken from request.finished at delivery time on the main
                    // thread, not when parsing finished. A null response is still passed to the
                    // listener; only this flag update is skipped.
                    if (data != null && data.request != null) {
                        data.setHasMore(data.request.finished);
                    }
                    l.onResponse(data);
                }
            });
        }
    }

    /**
     * Returns true as soon as any code in the code list is accepted by
     * MarketEnumConverter.isSupported, and false for an empty list. Together with mode, this
     * decides whether option base data is attached before delivery.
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
     * request must not be null, because its listener is read here. A null error only leaves the
     * message out of the log line.
     */
    static void reportFailure(Context context, MarketRequest request, int errCode, Throwable error) {
        // The request is passed along with the message, so MarketLog can tie the log entry to that
        // request.
        MarketLog.logInfo(context, "---onFailure---: errCode=" + errCode + (error != null ? (", error=" + error.getMessage()) : ""), request);
        // A failure is built from the request and errCode and sent through the same main-thread
        // path as a success, so listeners handle both in one onResponse.
        postCallback(new MarketResponse(request, errCode), request.listener);
    }

    /**
     * 处理响应结果
     */
    static void handleResponse(final Context context, final MarketRequest request, NetworkResponse res) {
        final RequestParams p = request.params;

        // request.type chooses both the parser and the class that res.data is cast to; a payload
        // of another class throws ClassCastException before anything is posted. Types 4, 5, 6, 14,
        // 26 and 28 go through deliverResult, 44 through deliverWithCache, 53 through
        // loadOptionData, and 9 may chain a history request. Every other type is posted as parsed.
        switch (request.type) {
            case 2:
                postCallback(ResponseParser.parseMarketStatus(context, request, (HQSysService.RegStatusResult) res.data), request.listener);
                break;
            case 3:
                postCallback(ResponseParser.parseStockBaseInfo(context, request, (HQSysService.StockBaseInfoResult) res.data), request.listener);
                break;
            case 4:
                // deliverResult may first request base info for quotes listed as missing by
                // MarketCache, and may attach option data, before the listener is called.
                deliverResult(context, ResponseParser.parseType2Stock(context, request, (HQSysService.Type2StockSimpleResult) res.data), request);
                break;
            case 5:
                deliverResult(context, ResponseParser.parseBlock2Stock(context, request, (HQSysService.Block2StockResult) res.data), request);
                break;
            case 23:
                postCallback(ResponseParser.parseStock2Block(context, request, (HQSysService.Stock2BlockResult) res.data), request.listener);
                break;
            case 6:
                deliverResult(context, ResponseParser.parseStockHq(context, request, (HQSysService.StockHqResult) res.data), request);
                break;
            case 7:
                postCallback(ResponseParser.parseStockTickData(context, request, (HQSysService.TickDataResult) res.data), request.listener);
                break;
            case 8:
                postCallback(ResponseParser.parseStockTransData(context, request, (HQSysService.TransDataResult) res.data), request.listener);
                break;
            // Realtime minutes for one day; a count above one also loads earlier days. For
            // example, count 3 delivers today plus a type 10 request for 2 more days.
            case 9: {
                MarketResponse rsp = ResponseParser.parseStockRtMinuteData(context, request, (HQSysService.RtMinDataResult) res.data);
                if (p.getCount() > 1) {
                    loadPreviousMinutes(context, rsp, request);
                } else {
                    postCallback(rsp, request.listener);
                }
                break;
            }
            case 10:
                postCallback(ResponseParser.parseStockHisMinuteData(context, request, (HQSysService.HisMinBatchResult) res.data), request.listener);
                break;
            case 11:
                postCallback(ResponseParser.parseStockDateMinuteData(context, request, (HQSysService.HisRtMinuteResult) res.data), request.listener);
                break;
            case 12:
                postCallback(ResponseParser.parseStockKLineData(context, request, (HQSysService.KLineDataResult) res.data), request.listener);
                break;
            case 62:
                postCallback(ResponseParser.parseStockQxData(context, request, (HQSysService.QXInfoResult) res.data), request.listener);
                break;
            case 13:
                postCallback(ResponseParser.parseStockMoneyFlow(context, request, (HQSysService.StockHqResult) res.data), request.listener);
                break;
            case 14:
                deliverResult(context, ResponseParser.parseStockMoneyRank(context, request, (HQSysService.MFRankResult) res.data), request);
                break;
            case 15:
                postCallback(ResponseParser.parseStockOrderQueue(context, request, (HQSysService.OrderQueueResult) res.data), request.listener);
                break;
            case 16:
                postCallback(ResponseParser.parsePriceOrder(context, request, (HQSysService.PriceOrderResult) res.data), request.listener);
                break;
            case 17:
                postCallback(ResponseParser.parseL2Pool(context, request, (HqSysRequestFactory.GetDxjlByDateRsp) res.data), request.listener);
                break;
            case 18:
                postCallback(ResponseParser.parseStockDde(context, request, (HQSysService.StockDDZResult) res.data), request.listener);
                break;
            case 19:
                postCallback(ResponseParser.parseStockIndex(context, request, (HqSysRequestFactory.GetIndexByIntervalNewRsp) res.data), request.listener);
                break;
            case 22:
                postCallback(ResponseParser.parseIndexStockList(context, request, (HqSysRequestFactory.GetIndexByDateNewRsp) res.data), request.listener);
                break;
            case 20:
                postCallback(ResponseParser.parseStockBrokerQueue(context, request, (HQSysService.BrokerQueueResult) res.data), request.listener);
                break;
            case 21:
                postCallback(ResponseParser.parseAhStockList(context, request, (HQSysService.StockAHListResult) res.data), request.listener);
                break;
            case 24:
                postCallback(ResponseParser.parseRelatedAhStock(context, request, (HQSysService.StockAHResult) res.data), request.listener);
                break;
            case 26:
                deliverResult(context, ResponseParser.parseOptStock(context, request, (HQSysService.OptStockHqExResult) res.data), request);
                break;
            case 27:
                postCallback(ResponseParser.parseHkWarrant(context, request, (HQSysService.HkWarrantResult) res.data), request.listener);
                break;
            case 28:
                deliverResult(context, ResponseParser.parseStockMoneyRankTop(context, request, (HQSysService.MFRankSimpResult) res.data), request);
                break;
            case 29:
                postCallback(ResponseParser.parseWarrantRelatedStock(context, request, (HQSysService.WarrantHkResult) res.data), request.listener);
                break;
            case 32:
                postCallback(ResponseParser.parseStockFactorData(context, request, (FactorQueryService.FactorDataResult) res.data), request.listener);
                break;
            case 41:
                postCallback(ResponseParser.parseStockPoolStatData(context, request, (HqSysRequestFactory.GetStkPoolStatisDataRsp) res.data), request.listener);
                break;
            case 42:
                postCallback(ResponseParser.parseGnnLeadSubjectData(context, request, (HqSysRequestFactory.GetLeadBlkByDateRsp) res.data), request.listener);
                break;
            case 43:
                postCallback(ResponseParser.parseGnnSubjectChangeData(context, request, (HqSysRequestFactory.GetBlkChangesRsp) res.data), request.listener);
                break;
            case 44:
                // The true flag makes the list sorted by the request's period and limit, both
                // after the direct path and after a cache fill-in round.
                deliverWithCache(context, ResponseParser.parseCustomType2Stock(context, request, (HQSysService.CustomType2StockResult) res.data), request, true);
                break;
            case 45:
                postCallback(ResponseParser.parseDdeRankData(context, request, (HQSysService.StockDDERankResult) res.data), request.listener);
                break;
            case 46:
                postCallback(ResponseParser.parseBatchDde(context, request, (HQSysService.StockDDEBatchResult) res.data), request.listener);
                break;
            case 47:
                postCallback(ResponseParser.parseIndexStockListReg(context, request, (IndicatorSysClient.RegIndexResult) res.data), request.listener);
                break;
            case 48:
                postCallback(ResponseParser.parseStockIndexReg(context, request, (IndicatorSysClient.RegStockIndexResult) res.data), request.listener);
                break;
            case 49:
                postCallback(ResponseParser.parseIndexHeartBeat(context, request, (IndicatorSysClient.HeartBeatResult) res.data), request.listener);
                break;
            case 50:
                postCallback(ResponseParser.parseStockPriceAmount(context, request, (HQSysService.VolPriceResult) res.data), request.listener);
                break;
            case 51:
                postCallback(ResponseParser.parseStockChipDistribution(context, request, (ChipQueryService.ChipResult) res.data), request.listener);
                break;
            case 52:
                postCallback(ResponseParser.parseOptionBaseInfo(context, request, (HQSysService.OptionBaseInfoResult) res.data), request.listener);
                break;
            case 53:
                // Unlike deliverWithCache, the option stock list always goes to loadOptionData,
                // whatever the mode or the result of needsSubRequest.
                loadOptionData(context, ResponseParser.parseOptionStockList(context, request, (HQSysService.OptionStockResult) res.data), request);
                break;
            case 54:
                postCallback(ResponseParser.parseOptionUnderlyingList(context, request, (HQSysService.OptionUnderlyingDictResult) res.data), request.listener);
                break;
            case 55:
                postCallback(ResponseParser.parseXsbfxStockList(context, request, (HQSysService.FXDataResult) res.data), request.listener);
                break;
            case 56:
                postCallback(ResponseParser.parseXsbyyStockList(context, request, (HQSysService.YYDataResult) res.data), request.listener);
                break;
            case 57:
                postCallback(ResponseParser.parseStockChange(context, request, (AnomalyService.AnomalyResult) res.data), request.listener);
                break;
            case 58:
                postCallback(ResponseParser.parseDxjl(context, request, (HQSysService.DxjlResult) res.data), request.listener);
                break;
            case 59:
                postCallback(ResponseParser.parseStockAuction(context, request, (SnapshotFactory.HqSnapResult) res.data), request.listener);
                break;
            case 60:
                postCallback(ResponseParser.parseStockPoolAdjustData(context, request, (HqSysRequestFactory.GetStockAdjustmentRsp) res.data), request.listener);
                break;
            case 61:
                postCallback(ResponseParser.parseStockPoolPreviewList(context, request, (IndicatorSysClient.StockPoolPreviewBatchResult) res.data), request.listener);
                break;
            case 63:
                postCallback(ResponseParser.parseFutureNameList(context, request, (HQSysService.FutureNameListResult) res.data), request.listener);
                break;
            case 64:
                postCallback(ResponseParser.parseCategory2Stock(context, request, (HQSysService.Type2StockResult) res.data), request.listener);
                break;
            default: {
                // An unknown type throws on the calling thread and posts no callback, so the
                // listener is never called for that request.
                throw new RuntimeException("reqType mismatch, reqType=" + request.type);
            }
        }
    }

    /**
     * Attaches option base data to response and then delivers it. If the option cache for the
     * market type is empty, it first issues a type 52 (option base info) request.
     */
    private static void loadOptionData(Context context, final MarketResponse response, final MarketRequest request) {
        final RequestParams p = request.params;
        // The market type comes from the first supported code, or from the raw first code if none
        // is supported.
        final int marketType = resolveMarketType(p);
        Map<String, UPMarketOptionBaseData> optionDataMap = MarketCache.getOptionCache(marketType);

        // A non-empty cached map is used at once, with no network round trip.
        if (optionDataMap != null && optionDataMap.size() != 0) {
            attachOptionData(response, optionDataMap, request);
        } else {
            // The params carry only the market type with a null name. The cache is read again
            // inside the callback because this reply's own data is not used.
            MarketManager.request(context, 52, new RequestParams(marketType, null), new ResponseListener() {
                @Override
                public void onResponse(MarketResponse data) {
                    // Only a realtime reply leads to a second cache read. Otherwise the response
                    // is delivered without option data rather than held back.
                    if (data.isRealtime()) {
                        Map<String, UPMarketOptionBaseData> optionDataMap = MarketCache.getOptionCache(marketType);
                        attachOptionData(response, optionDataMap, request);
                    } else {
                        postCallback(response, request.listener);
                    }
                }
            });
        }
    }

    /**
     * Same path as deliverWithCache without sorting, used by every list type except 44.
     */
    private static void deliverResult(Context context, MarketResponse response, MarketRequest request) {
        deliverWithCache(context, response, request, false);
    }

    /**
     * Decides whether the parsed list needs a base-info round trip before delivery. The decision
     * rests on what MarketCache.collectMissing returns for the quote list chosen by request type.
     */
    private static void deliverWithCache(Context context, MarketResponse response, MarketRequest request, boolean isCustomType2Stock) {
        final RequestParams p = request.params;
        RequestParams requestParams = null;
        // In mode 2, requestParams stays null, so both the cache fill-in and the option attach
        // below are skipped.
        if(p.getMode() != 2) {
            requestParams = MarketCache.collectMissing(selectQuoteList(request.type, response), p);
        }
        // Null means nothing has to be fetched, or the mode is 2, so the response can be finished
        // here.
        if (requestParams == null) {
            if (isCustomType2Stock) {
                // Sorting comes before the option attach, so the option T list is built from the
                // sorted order.
                MarketSorter.sortStockList(response.getItems(), p.getPeriod(), p.getLimit());
            }
            if (needsSubRequest(p) && p.getMode() != 2) {
                loadOptionData(context, response, request);
            } else {
                postCallback(response, request.listener);
            }
        } else {
            // Non-null params describe the quotes to fetch; delivery then continues inside the
            // type 3 callback.
            requestAndDeliver(context, requestParams, response, request, isCustomType2Stock);
        }
    }

    /**
     * An empty or null map delivers the response unchanged. Otherwise each quote gets its matching
     * entry and a T-shaped option list is derived from the whole list.
     */
    private static void attachOptionData(MarketResponse response, Map<String, UPMarketOptionBaseData> optionBaseDataMap, MarketRequest request) {
        if (optionBaseDataMap == null || optionBaseDataMap.size() == 0) {
            postCallback(response, request.listener);
        } else {
            List<StockQuote> list = response.getItems();
            if (list != null && list.size() > 0) {
                for (StockQuote quote : list) {
                    // The key is setCode, an underscore, then code; a quote with setCode 1 and
                    // code "10001" looks up "1_10001". With no entry, optionData is set to null
                    // and any earlier value is overwritten.
                    quote.optionData = optionBaseDataMap.get(quote.setCode + "_" + quote.code);
                }
                // This only runs for a non-empty list; an empty or null list is posted with no
                // option T list set.
                response.setOptionTList(MarketDataConverter.toOptionTList(list));
            }
            postCallback(response, request.listener);
        }
    }

    /**
     * Money rank types keep their quotes in their own lists, so the cache check must look there.
     * Type 14 uses getMoneyRankList and 28 uses getMoneyRankTopList; every other type uses
     * getItems.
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
     * Scans the codes in order and maps the first supported one with toMarketType. If none is
     * supported, getCode(0) is returned unconverted as the market type.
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
     * Prepends earlier days of minute data to a realtime minute response. If the realtime list is
     * null or empty, it delivers at once without a history request.
     */
    private static void loadPreviousMinutes(Context context, MarketResponse response, MarketRequest request) {
        final List<UPMarketMinuteData> minutes = response.getMinuteList();
        if (minutes != null && !minutes.isEmpty()) {
            // Only the first code and name are used, so extra codes in a multi-code request get no
            // history.
            RequestParams params = new RequestParams(request.params.getCode(0), request.params.getName(0));
            // The date of the earliest realtime minute is passed through setSortType. This anchors
            // the type 10 history request to the day the realtime data covers.
            params.setSortType(minutes.get(0).date);
            // One day is already covered by the realtime data, so count 3 asks for 2 more days.
            params.setCount(request.params.getCount() - 1);
            MarketManager.request(context, 10, params, new ResponseListener() {
                @Override
                public void onResponse(MarketResponse data) {
                    if (data.getMinuteList() != null) {
                        // Inserting at index 0 puts the older history ahead of the realtime
                        // minutes in the same list that was read from the response.
                        minutes.addAll(0, data.getMinuteList());
                    }
                    // The original response is delivered whether or not the history request
                    // returned minutes; a failed history reply only leaves the list unchanged.
                    postCallback(response, request.listener);
                }
            });
        } else {
            postCallback(response, request.listener);
        }
    }

    /**
     * Fetches base info (type 3) for the missing quotes described by p, then completes delivery
     * the same way deliverWithCache does.
     */
    private static void requestAndDeliver(Context context, RequestParams p, final MarketResponse response, final MarketRequest request, final boolean isCustomType2Stock) {
        MarketManager.request(context, 3, p, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse data) {
                // This shadows the outer p: from here on, p is the original request's params, not
                // the params for the missing quotes.
                final RequestParams p = request.params;
                if (data.isRealtime()) {
                    // On a realtime reply, collectMissing is called again on the same quote list.
                    // Its return value is ignored, so a second round of missing quotes is never
                    // requested.
                    MarketCache.collectMissing(selectQuoteList(request.type, response), p);
                }
                if (isCustomType2Stock) {
                    MarketSorter.sortStockList(response.getItems(), p.getPeriod(), p.getLimit());
                }
                // Mode and code checks use the original params, so the option attach follows the
                // same rule as the direct path.
                if (needsSubRequest(p) && p.getMode() != 2) {
                    loadOptionData(context, response, request);
                } else {
                    postCallback(response, request.listener);
                }
            }
        });
    }
}
