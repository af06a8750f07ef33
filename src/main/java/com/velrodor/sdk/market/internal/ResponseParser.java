/*
 * Converts the typed result wrappers returned by the quote, indicator, factor, chip, anomaly and
 * snapshot services into MarketResponse objects for the market SDK. Each static method takes the
 * Context, the MarketRequest that produced the call and one result wrapper. Every method except
 * the heartbeat parser tests only whether the wrapper's payload field is null; on null it logs the
 * wrapper's return code and returns a response built with -3. On success it builds a
 * MarketResponse from the request and fills one or more fields through MarketDataConverter or
 * IndexDataConverter, sometimes steered by request.params. The option base info and stock base
 * info parsers also write into MarketCache, which is the only state these methods touch outside
 * the response they return.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.util.SparseArray;

import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketDDERankData;
import com.velrodor.sdk.market.data.UPMarketIndexStockData;
import com.velrodor.sdk.market.data.UPMarketOptionBaseData;
import com.velrodor.sdk.market.data.UPMarketStockPoolStatData;
import com.velrodor.sdk.market.internal.utils.IndexDataConverter;
import com.velrodor.sdk.market.internal.utils.MarketDataConverter;
import com.velrodor.sdk.market.internal.utils.MarketEnumConverter;
import com.velrodor.sdk.market.internal.utils.MarketLog;
import com.velrodor.sdk.market.internal.utils.MarketSorter;
import com.velrodor.taf.protocol.HQExtend.ChipQueryService;
import com.velrodor.taf.protocol.HQExtend.AnomalyService;
import com.velrodor.taf.protocol.HQSys.SnapshotFactory;
import com.velrodor.taf.protocol.HQSys.FactorQueryService;
import com.velrodor.taf.protocol.HQSys.HHisMinBatchRsp;
import com.velrodor.taf.protocol.HQSys.HHisMinuteRsp;
import com.velrodor.taf.protocol.HQSys.HMFRankSimpRsp;
import com.velrodor.taf.protocol.HQSys.HMFlowRank;
import com.velrodor.taf.protocol.HQSys.HOptionBaseInfo;
import com.velrodor.taf.protocol.HQSys.HQSysService;
import com.velrodor.taf.protocol.HQSys.HRTMinDataRsp;
import com.velrodor.taf.protocol.HQSys.HRegStatusRsp;
import com.velrodor.taf.protocol.HQSys.HStockAHRsp;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfo;
import com.velrodor.taf.protocol.HQSys.HStockHq;
import com.velrodor.taf.protocol.HQSys.HType2StockRsp;
import com.velrodor.taf.protocol.HQSys.HqSysRequestFactory;
import com.velrodor.taf.protocol.HQSys.SIndexNew;
import com.velrodor.taf.protocol.IndicatorSys.IndicatorSysClient;
import m4.MarketBlock2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds no fields, so concurrent parses share nothing here; the only shared state reached from
 * this class is MarketCache, written by parseOptionBaseInfo and parseStockBaseInfo.
 */
final class ResponseParser {

    /**
     * 解析批量大盘相关技术指标响应
     */
    static MarketResponse parseStockIndex(Context context, MarketRequest request, HqSysRequestFactory.GetIndexByIntervalNewRsp result) {
        // A null payload is the only failure test: retCode is read just for the log text, so a
        // non-zero code that arrives with a non-null rsp is still treated as success and parsed.
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockIndexRsp--- failed: _ret=" + result.retCode, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockIndexRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // The request's first id goes to the converter together with vData, and whatever list it
        // returns, null included, is stored unchecked as the index list.
        response.setIndexList(IndexDataConverter.toStockIndexList(request.params.getFirstId(), result.rsp.vData));
        return response;
    }


    /**
     * 解析批量大盘相关技术指标响应
     */
    static MarketResponse parseStockIndexReg(Context context, MarketRequest request, IndicatorSysClient.RegStockIndexResult result) {
        // This wrapper names its fields response and returnCode rather than rsp and code, so the
        // null check and the log line must use those names; the same holds for the other
        // IndicatorSysClient results below.
        if (result.response == null) {
            MarketLog.logInfo(context, "---parseStockIndexRegRsp--- failed: _ret=" + result.returnCode, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockIndexRegRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // Unlike parseStockIndex, the converter here also takes the Context, plus the request's
        // first id and the whole response object rather than one array from it.
        response.setIndexList(IndexDataConverter.toIndexInfoList(context, request.params.getFirstId(), result.response));
        return response;
    }

    /**
     * 解析行情批量行情响应
     */
    static MarketResponse parseStockHq(Context context, MarketRequest request, HQSysService.StockHqResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockHqRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockHqRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // The quote array vStockHq becomes the generic item list; parseType2Stock,
        // parseCategory2Stock and others fill the same items field from their own arrays.
        response.setItems(MarketDataConverter.toStockDataList(result.rsp.vStockHq));
        return response;
    }

    /**
     * 解析批量获取历史分时成交数据2响应
     */
    static MarketResponse parseStockDateMinuteData(Context context, MarketRequest request, HQSysService.HisRtMinuteResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockDateMinuteDataRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockDateMinuteDataRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        HHisMinuteRsp rsp = result.rsp;
        // Passes the single trading date and previous close with the minute array.
        // parseStockRtMinuteData uses the same converter with vRTMinData, so both yield the same
        // minute-list shape.
        response.setMinuteList(MarketDataConverter.toSingleMinuteList(rsp.iDate, rsp.dClose, rsp.vMinuteData));
        return response;
    }

    /**
     * 解析批量获取历史分时成交数据响应
     */
    static MarketResponse parseStockHisMinuteData(Context context, MarketRequest request, HQSysService.HisMinBatchResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockHisMinuteDataRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockHisMinuteDataRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        HHisMinBatchRsp rsp = result.rsp;
        // The batch form passes mMinData and mClose as paired collections instead of one date and
        // close. The literal true is forwarded unchanged to the converter.
        response.setMinuteList(MarketDataConverter.toMinuteList(rsp.mMinData, rsp.mClose, true));
        return response;
    }

    /**
     * 解析DDE数据响应
     */
    static MarketResponse parseStockDde(Context context, MarketRequest request, HQSysService.StockDDZResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockDDERsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockDDERsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        response.setDdeList(MarketDataConverter.toDdeList(result.rsp.vDDZData));
        return response;
    }

    /**
     * 解析因子数据响应
     */
    static MarketResponse parseStockFactorData(Context context, MarketRequest request, FactorQueryService.FactorDataResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockFactorDataRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockFactorDataRsp--- success", request);
        // The request's first id is turned into a period key, and that key selects one entry of
        // mapFactor; the id itself is never used as a map key.
        int periodType = MarketEnumConverter.toPeriodKey(request.params.getFirstId());
        List indexList = null;
        // A null mapFactor or one without the period key leaves indexList null. The method still
        // returns a success response in that case, not the -3 failure, so callers must handle a
        // null index list.
        if (result.rsp.mapFactor != null && result.rsp.mapFactor.containsKey(periodType)) {
            // Only the mapFactorDay of the matching period entry is converted, and the period key
            // is passed along so the converter knows which period the values belong to.
            indexList = IndexDataConverter.toFactorList(context, result.rsp.mapFactor.get(periodType).mapFactorDay, periodType);
        }
        MarketResponse response = new MarketResponse(request);
        response.setIndexList(indexList);

        return response;
    }


    /**
     * 解析筹码分布数据响应
     */
    static MarketResponse parseStockChipDistribution(Context context, MarketRequest request, ChipQueryService.ChipResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockChipDistributionRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockChipDistributionRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // The whole rsp object is handed over, with the Context, rather than a single array from
        // it.
        response.setChipList(MarketDataConverter.toChipList(context, result.rsp));
        return response;
    }

    /**
     * 解析K线数据响应
     */
    static MarketResponse parseStockKLineData(Context context, MarketRequest request, HQSysService.KLineDataResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockKLineDataRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockKLineDataRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // Only vAnalyData is read from the K-line result; other fields of rsp are ignored here.
        response.setKlineList(MarketDataConverter.toKLineList(result.rsp.vAnalyData));
        return response;
    }

    /**
     * 解析资金流向响应，按周期类型选择对应的资金数据
     */
    static MarketResponse parseStockMoneyFlow(Context context, MarketRequest request, HQSysService.StockHqResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockMoneyFlowRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockMoneyFlowRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        HStockHq[] vStockHq = result.rsp.vStockHq;
        // A null or empty quote array leaves the money flow unset while the response still reports
        // success.
        if (vStockHq != null && vStockHq.length > 0) {
            // The request's first id picks the money-flow field of the first quote: 5 reads
            // st10MinMF, 6 reads st30MinMF, 7 reads st60MinMF, and every other value, including 0,
            // falls through to stMF. For example, a first id of 6 stores the converted st30MinMF.
            if (request.params.getFirstId() == 5) {
                // Only vStockHq[0] is read; any further quotes in the array are ignored, so this
                // expects a single-stock request.
                response.setMoneyFlow(MarketDataConverter.toMoneyFlowData(result.rsp.vStockHq[0].st10MinMF));
            } else if (request.params.getFirstId() == 6) {
                response.setMoneyFlow(MarketDataConverter.toMoneyFlowData(result.rsp.vStockHq[0].st30MinMF));
            } else if (request.params.getFirstId() == 7) {
                response.setMoneyFlow(MarketDataConverter.toMoneyFlowData(result.rsp.vStockHq[0].st60MinMF));
            } else {
                response.setMoneyFlow(MarketDataConverter.toMoneyFlowData(result.rsp.vStockHq[0].stMF));
            }
        }
        return response;
    }

    /**
     * 解析资金排行响应
     */
    static MarketResponse parseStockMoneyRank(Context context, MarketRequest request, HQSysService.MFRankResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockMoneyRankRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockMoneyRankRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        HMFlowRank[] vMFlowRank = result.rsp.vMFlowRank;
        // The rank list is set only when vMFlowRank has entries, so an empty result leaves it
        // unset rather than empty.
        if (vMFlowRank != null && vMFlowRank.length > 0) {
            response.setMoneyRankList(MarketDataConverter.toMoneyRankList(vMFlowRank));
        }
        // The total is set even when the list is empty and comes from the server's iTotalSize,
        // narrowed with an int cast, not from the array length.
        response.setTotal((int) result.rsp.iTotalSize);
        return response;
    }

    /**
     * 解析资金排行首尾数据响应
     */
    static MarketResponse parseStockMoneyRankTop(Context context, MarketRequest request, HQSysService.MFRankSimpResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockMoneyRankTopRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockMoneyRankTopRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        HMFRankSimpRsp rsp = result.rsp;
        // vTop and vLast are passed together, so one converter call builds the combined
        // head-and-tail list.
        response.setMoneyRankTopList(MarketDataConverter.toMoneyRankTopList(rsp.vTop, rsp.vLast));
        return response;
    }

    /**
     * 解析委托队列响应
     */
    static MarketResponse parseStockOrderQueue(Context context, MarketRequest request, HQSysService.OrderQueueResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockOrderQueueRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockOrderQueueRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // Only vOrderData is read, and the converter's result is stored without a null check.
        response.setOrderQueueList(MarketDataConverter.toOrderQueueList(result.rsp.vOrderData));
        return response;
    }

    /**
     * 解析股票池调整数据响应
     */
    static MarketResponse parseStockPoolAdjustData(Context context, MarketRequest request, HqSysRequestFactory.GetStockAdjustmentRsp result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockPoolAdjustData--- failed: _ret=" + result.retCode, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockPoolAdjustData--- success", request);
        MarketResponse response = new MarketResponse(request);
        // The whole rsp is passed to the pool-adjustment converter, not one array from it.
        response.setPoolAdjusts(MarketDataConverter.toStockPoolAdjustList(result.rsp));
        return response;
    }

    /**
     * 解析股票池预览列表响应
     */
    static MarketResponse parseStockPoolPreviewList(Context context, MarketRequest request, IndicatorSysClient.StockPoolPreviewBatchResult result) {
        // Same null-payload rule as the other parsers, but on the response and returnCode fields
        // of this IndicatorSysClient wrapper.
        if (result.response == null) {
            MarketLog.logInfo(context, "---parseStockPoolPreviewList--- failed: _ret=" + result.returnCode, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockPoolPreviewList--- success", request);
        MarketResponse response = new MarketResponse(request);
        // The preview list lands in the same index-stock-list field that parseIndexStockList and
        // parseIndexStockListReg fill.
        response.setIndexStockList(IndexDataConverter.toPoolPreviewList(context, result.response));
        return response;
    }

    /**
     * 解析股票池统计数据响应
     */
    static MarketResponse parseStockPoolStatData(Context context, MarketRequest request, HqSysRequestFactory.GetStkPoolStatisDataRsp result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockPoolStatDataRsp--- failed: _ret=" + result.retCode, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockPoolStatDataRsp--- success", request);
        // The stat data is converted before the response exists; mData and the request's first id
        // both go to the converter.
        UPMarketStockPoolStatData data = IndexDataConverter.toPoolStatData(result.rsp.mData, request.params.getFirstId());
        MarketResponse response = new MarketResponse(request);
        response.setStockPoolStat(data);
        return response;
    }

    /**
     * 解析分价成交量响应
     */
    static MarketResponse parseStockPriceAmount(Context context, MarketRequest request, HQSysService.VolPriceResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockPriceAmountRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockPriceAmountRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // The complete rsp is converted, so every field of the price-volume result is available to
        // the converter.
        response.setPriceVol(MarketDataConverter.toPriceVolData(result.rsp));
        return response;
    }

    /**
     * 解析价位委托响应
     */
    static MarketResponse parsePriceOrder(Context context, MarketRequest request, HQSysService.PriceOrderResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockPriceOrderRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockPriceOrderRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // As with price volume, the complete rsp is converted into one price-order object.
        response.setPriceOrder(MarketDataConverter.toPriceOrderData(result.rsp));
        return response;
    }

    /**
     * 解析权息数据响应
     */
    static MarketResponse parseStockQxData(Context context, MarketRequest request, HQSysService.QXInfoResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockQXDataRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockQXDataRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // Only vInfo is read from the ex-rights result and stored as the qx list.
        response.setQxList(MarketDataConverter.toQxDataList(result.rsp.vInfo));
        return response;
    }

    /**
     * 解析实时分时数据响应
     */
    static MarketResponse parseStockRtMinuteData(Context context, MarketRequest request, HQSysService.RtMinDataResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockRtMinuteDataRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockRtMinuteDataRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        HRTMinDataRsp rsp = result.rsp;
        // Same converter and arguments shape as parseStockDateMinuteData; only the minute array
        // field differs (vRTMinData).
        response.setMinuteList(MarketDataConverter.toSingleMinuteList(rsp.iDate, rsp.dClose, rsp.vRTMinData));
        return response;
    }

    /**
     * 解析分笔数据响应
     */
    static MarketResponse parseStockTickData(Context context, MarketRequest request, HQSysService.TickDataResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockTickDataRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockTickDataRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // vTickData is converted and stored as the tick list without further checks.
        response.setTickList(MarketDataConverter.toTickList(result.rsp.vTickData));
        return response;
    }

    /**
     * 解析逐笔成交响应
     */
    static MarketResponse parseStockTransData(Context context, MarketRequest request, HQSysService.TransDataResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockTransDataRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockTransDataRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // vTrans is converted into the transaction list; other fields of rsp are not read.
        response.setTransList(MarketDataConverter.toTransactionList(result.rsp.vTrans));
        return response;
    }

    /**
     * 解析类型成分股响应
     */
    static MarketResponse parseType2Stock(Context context, MarketRequest request, HQSysService.Type2StockSimpleResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseType2StockRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseType2StockRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // Items are converted from vStock, while the total on the next line is the server's
        // iTotalNum and is independent of the list size.
        response.setItems(MarketDataConverter.toStockDataList(result.rsp.vStock));
        response.setTotal(result.rsp.iTotalNum);
        return response;
    }

    /**
     * 解析窝轮相关正股响应
     */
    static MarketResponse parseWarrantRelatedStock(Context context, MarketRequest request, HQSysService.WarrantHkResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseWarrantRelatedStockRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseWarrantRelatedStockRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // The warrant's related stock arrives as stStock and is converted with the Hong Kong
        // warrant converter into the item list.
        response.setItems(MarketDataConverter.toWarrantHkList(result.rsp.stStock));
        return response;
    }

    /**
     * 解析新三板发行股票列表响应
     */
    public static MarketResponse parseXsbfxStockList(Context context, MarketRequest request, HQSysService.FXDataResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseXSBFXStockListRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseXSBFXStockListRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // Passes the request's first code, the vData array and the first id; the code and id come
        // from the request, not the response.
        response.setXsbfxStocks(MarketDataConverter.toXsbFxStockList(request.params.getCode(0), result.rsp.vData, request.params.getFirstId()));
        return response;
    }

    /**
     * 解析新三板要约股票列表响应
     */
    public static MarketResponse parseXsbyyStockList(Context context, MarketRequest request, HQSysService.YYDataResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseXSBYYStockListRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseXSBYYStockListRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // Same shape as parseXsbfxStockList but without the first id, only the first code and
        // vData.
        response.setXsbyyStocks(MarketDataConverter.toXsbYyStockList(request.params.getCode(0), result.rsp.vData));
        return response;
    }

    /**
     * 解析AH股列表响应
     */
    static MarketResponse parseAhStockList(Context context, MarketRequest request, HQSysService.StockAHListResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseAHStockListRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseAHStockListRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // vAHStock is converted into the AH list; parseRelatedAhStock fills the same field from a
        // different response.
        response.setAhList(MarketDataConverter.toAhStockList(result.rsp.vAHStock));
        return response;
    }

    /**
     * 解析批量DDE数据响应，需要时按请求的列排序
     */
    static MarketResponse parseBatchDde(Context context, MarketRequest request, HQSysService.StockDDEBatchResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseBatchDDEData--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseBatchDDEData--- success", request);
        MarketResponse response = new MarketResponse(request);
        List<UPMarketDDERankData> list = MarketDataConverter.toDdeRankList(result.rsp.vStockDDE);
        // getPeriod() doubles as the sort column here. A value of 0 or less keeps the server's
        // order; a positive value, say 3, calls sortDDERank(list, 3, limit) on the list in place
        // before it is stored.
        if (request.params.getPeriod() > 0) {
            MarketSorter.sortDDERank(list, request.params.getPeriod(), request.params.getLimit());
        }
        response.setDdeRankList(list);
        return response;
    }

    /**
     * 解析板块成分股响应，并为每只股票记录所属板块代码
     */
    static MarketResponse parseBlock2Stock(Context context, MarketRequest request, HQSysService.Block2StockResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseBlock2StockRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseBlock2StockRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // An empty or null map skips the loop entirely and leaves items unset, while the response
        // still reports success.
        Map<String, HType2StockRsp> mStockList = result.rsp.mStockList;
        if (mStockList != null && mStockList.size() > 0) {
            // Results from every requested block are merged into this one list in request order.
            List list = new ArrayList<>();
            // The loop runs once per requested block, and each lookup uses the requested block code
            // (the name at the same position). The i-th requested block is therefore matched with
            // its own list, and a block the map lacks is skipped.
            for (int i = 0; request.params.getCodeList() != null && i < request.params.getCodeList().size(); i++) {
                HType2StockRsp rsp = result.rsp.mStockList.get(request.params.getName(i));
                if (rsp != null) {
                    List<StockQuote> stockList = MarketDataConverter.toStockDataList(rsp.vStock);
                    // A block whose converted list is null adds nothing, but its total can still
                    // be set below.
                    if (stockList != null) {
                        Iterator<StockQuote> iterator = stockList.iterator();
                        while (iterator.hasNext()) {
                            // Each quote is stamped with the i-th requested code, so after all
                            // blocks are merged into one list a caller can still tell which block
                            // a quote came from.
                            iterator.next().blockCode = request.params.getCode(i);
                        }
                        list.addAll(stockList);
                    }
                    // The total is taken only when exactly one block was requested; with two or
                    // more blocks no total is set on the response.
                    if (request.params.getCodeList() != null && request.params.getCodeList().size() == 1) {
                        response.setTotal(rsp.iTotalNum);
                    }
                }
            }
            // Set whenever the map was non-empty, so a request whose blocks are all absent gets an
            // empty list rather than no items.
            response.setItems(list);
        }
        return response;
    }

    /**
     * 解析分类成分股响应
     */
    static MarketResponse parseCategory2Stock(Context context, MarketRequest request, HQSysService.Type2StockResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseCategory2StockRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseCategory2StockRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // Same pattern as parseType2Stock: items from vStock and the total from iTotalNum.
        response.setItems(MarketDataConverter.toStockDataList(result.rsp.vStock));
        response.setTotal(result.rsp.iTotalNum);
        return response;
    }

    /**
     * 解析自定义类型成分股响应
     */
    static MarketResponse parseCustomType2Stock(Context context, MarketRequest request, HQSysService.CustomType2StockResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseCustomType2StockRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseCustomType2StockRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // Same pattern again for custom types, with the server's iTotalNum stored as the total.
        response.setItems(MarketDataConverter.toStockDataList(result.rsp.vStock));
        response.setTotal(result.rsp.iTotalNum);
        return response;
    }

    /**
     * 解析DDE排行响应
     */
    static MarketResponse parseDdeRankData(Context context, MarketRequest request, HQSysService.StockDDERankResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseDDERankDataRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseDDERankDataRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // Uses the same converter as parseBatchDde but never sorts, so the server's rank order is
        // kept.
        response.setDdeRankList(MarketDataConverter.toDdeRankList(result.rsp.vDDERank));
        return response;
    }

    /**
     * 解析短线精灵响应
     */
    static MarketResponse parseDxjl(Context context, MarketRequest request, HQSysService.DxjlResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseDXJLRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseDXJLRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // vDxjl is converted and stored as the dxjl stock list.
        response.setDxjlStocks(MarketDataConverter.toDxjlList(result.rsp.vDxjl));
        return response;
    }

    /**
     * 解析期货名称列表响应
     */
    static MarketResponse parseFutureNameList(Context context, MarketRequest request, HQSysService.FutureNameListResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseFutureNameList--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseFutureNameList--- success", request);
        MarketResponse response = new MarketResponse(request);
        // mListName is turned into the future-name map stored on the response.
        response.setFutureNames(MarketDataConverter.toFutureNameMap(result.rsp.mListName));
        return response;
    }

    /**
     * 解析领涨题材数据响应
     */
    static MarketResponse parseGnnLeadSubjectData(Context context, MarketRequest request, HqSysRequestFactory.GetLeadBlkByDateRsp result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseGNNLeadSubjectDataRsp--- failed: _ret=" + result.retCode, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseGNNLeadSubjectDataRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // vecData of the lead-block result becomes the lead-subject list.
        response.setLeadSubjects(IndexDataConverter.toLeadSubjectList(result.rsp.vecData));
        return response;
    }

    /**
     * 解析题材异动数据响应
     */
    static MarketResponse parseGnnSubjectChangeData(Context context, MarketRequest request, HqSysRequestFactory.GetBlkChangesRsp result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseGNNSubjectChangeDataRsp--- failed: _ret=" + result.retCode, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseGNNSubjectChangeDataRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // vecData of the block-change result becomes the subject-change list.
        response.setSubjectChanges(IndexDataConverter.toSubjectChangeList(result.rsp.vecData));
        return response;
    }

    /**
     * 解析港股窝轮响应
     */
    static MarketResponse parseHkWarrant(Context context, MarketRequest request, HQSysService.HkWarrantResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseHKWarrantRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseHKWarrantRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // The request's first id is passed with vStock, so the same response can yield different
        // warrant lists depending on that id.
        response.setItems(MarketDataConverter.toWarrantList(request.params.getFirstId(), result.rsp.vStock));
        return response;
    }

    /**
     * 解析指标心跳响应，只检查返回码
     */
    static MarketResponse parseIndexHeartBeat(Context context, MarketRequest request, IndicatorSysClient.HeartBeatResult result) {
        // The heartbeat carries no payload to test, so success is decided only by a returnCode of
        // 0; any other value returns the -3 response.
        if (result.returnCode != 0) {
            MarketLog.logInfo(context, "---parseIndexHeartBeatRsp--- failed: _ret=" + result.returnCode, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseIndexHeartBeatRsp--- success", request);
        // A successful heartbeat returns a response with no data fields set.
        return new MarketResponse(request);
    }

    /**
     * 解析指标选股列表注册响应
     */
    static MarketResponse parseIndexStockListReg(Context context, MarketRequest request, IndicatorSysClient.RegIndexResult result) {
        if (result.response == null) {
            MarketLog.logInfo(context, "---parseIndexStockListRegRsp--- failed: _ret=" + result.returnCode, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseIndexStockListRegRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // The request's first id and the whole response go to the registration converter, with the
        // Context.
        response.setIndexStockList(IndexDataConverter.toIndexStockRegList(context, request.params.getFirstId(), result.response));
        return response;
    }

    /**
     * 解析指标选股列表响应，第一个指标的数据同时作为主结果
     */
    static MarketResponse parseIndexStockList(Context context, MarketRequest request, HqSysRequestFactory.GetIndexByDateNewRsp result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseIndexStockListRsp--- failed: _ret=" + result.retCode, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseIndexStockListRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // Without requested ids nothing is filled, and the response returns as success with no
        // lists or counts.
        if (request.params.getIds() != null) {
            // Collects one list per requested index id, keyed by the raw id.
            SparseArray<List<UPMarketIndexStockData>> array = new SparseArray<>();
            int[] indexIds = request.params.getIds();
            for (int i = 0; i < indexIds.length; i++) {
                // Every id is converted against the same mData map and the same requested data
                // type.
                List<UPMarketIndexStockData> list = IndexDataConverter.toIndexStockList(indexIds[i], request.params.getDataType(),
                        result.rsp.mData);
                // A null list is not stored, so that id is absent from the sparse array rather
                // than mapped to null.
                if (list != null) {
                    array.put(indexIds[i], list);
                }
                // Only the first id also fills the main list and the counts. For ids {a, b}, both
                // lists go into the sparse array, but only a's list and a's in, out and total
                // counts are set directly on the response.
                if (i == 0) {
                    // Set even when null, so a missing first list leaves the main list null while
                    // later ids may still appear in the sparse array.
                    response.setIndexStockList(list);
                    Map<Integer, SIndexNew> mData = result.rsp.mData;
                    if (mData != null) {
                        // mData is keyed by a converted index key, not by the raw id used for the
                        // sparse array, so the id must pass through toIndexDataKey before lookup.
                        SIndexNew indexData = mData.get(MarketEnumConverter.toIndexDataKey(indexIds[i]));
                        if (indexData != null) {
                            response.setInStockNum(indexData.iInStkNum);
                            response.setOutStockNum(indexData.iOutStkNum);
                            response.setTotal(indexData.iTotalStkNum);
                        }
                    }
                }
            }
            response.setIndexStockSparse(array);
        }
        return response;
    }

    /**
     * 解析L2股票池响应
     */
    static MarketResponse parseL2Pool(Context context, MarketRequest request, HqSysRequestFactory.GetDxjlByDateRsp result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseL2PoolRsp--- failed: _ret=" + result.retCode, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseL2PoolRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // vData of the dxjl-by-date result is converted into the L2 pool list.
        response.setL2PoolList(MarketDataConverter.toL2PoolList(result.rsp.vData));
        return response;
    }

    /**
     * 解析市场状态响应
     */
    static MarketResponse parseMarketStatus(Context context, MarketRequest request, HQSysService.RegStatusResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseMarketStatusRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseMarketStatusRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // The request's first code is taken as the market set code and passed with the market time
        // and per-type status array.
        int setCode = request.params.getCode(0);
        HRegStatusRsp rsp = result.rsp;
        response.setStatus(MarketDataConverter.toMarketStatusData(setCode, rsp.lMarketTime, rsp.vTypeStatus));
        return response;
    }

    /**
     * 解析期权行情响应
     */
    static MarketResponse parseOptStock(Context context, MarketRequest request, HQSysService.OptStockHqExResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseOptStockRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseOptStockRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // The converter receives request.params as well as vOptStockHqEx, so it can merge the
        // option snapshots with what the request asked for.
        response.setItems(MarketDataConverter.mergeStockSnapshot(context, request.params, result.rsp.vOptStockHqEx));
        return response;
    }

    /**
     * 解析期权基础信息响应，按标的市场分组后存入缓存
     */
    public static MarketResponse parseOptionBaseInfo(Context context, MarketRequest request, HQSysService.OptionBaseInfoResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseOptionBaseInfoRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseOptionBaseInfoRsp--- success", request);
        HOptionBaseInfo[] vBaseInfo = result.rsp.vBaseInfo;
        // A null or empty array skips the cache update entirely, leaving the existing option cache
        // untouched.
        if (vBaseInfo != null && vBaseInfo.length > 0) {
            SparseArray<Map<String, UPMarketOptionBaseData>> array = new SparseArray<>();
            HOptionBaseInfo[] baseInfos = result.rsp.vBaseInfo;
            // Groups entries by underlying market: each market gets one map, created the first
            // time that market appears.
            for (HOptionBaseInfo info : baseInfos) {
                UPMarketOptionBaseData data = MarketDataConverter.toOptionBaseData(info);
                // Entries the converter rejects as null are skipped and never reach the cache.
                if (data != null) {
                    Map map = array.get(data.underlyingMarket);
                    if (map == null) {
                        map = new HashMap<>();
                        array.put(data.underlyingMarket, map);
                    }
                    // Keys join set code and code with an underscore; set code 1 with code 10001
                    // gives "1_10001". A later entry with the same key in the same market
                    // overwrites the earlier one.
                    map.put(data.setCode + "_" + data.code, data);
                }
            }
            // The grouped set is handed to the cache in one call. The response itself carries no
            // option data, so callers read the result from MarketCache.
            MarketCache.putOptionCaches(array);
        }
        // Success carries no option data in the response itself.
        return new MarketResponse(request);
    }

    /**
     * 解析期权列表响应
     */
    public static MarketResponse parseOptionStockList(Context context, MarketRequest request, HQSysService.OptionStockResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseOptionStockListRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseOptionStockListRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // vStock of the option list result becomes the item list, with no total set.
        response.setItems(MarketDataConverter.toStockDataList(result.rsp.vStock));
        return response;
    }

    /**
     * 解析期权标的列表响应
     */
    public static MarketResponse parseOptionUnderlyingList(Context context, MarketRequest request, HQSysService.OptionUnderlyingDictResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseOptionUnderlyingListRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseOptionUnderlyingListRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // mapDict must be non-null here, because the TreeMap copy constructor throws
        // NullPointerException on a null map. Copying into a TreeMap sorts the keys in natural
        // order, so the key list passed to the builder is ascending whatever order the server map
        // had.
        response.setItems(MarketDataConverter.buildOptionUnderlyingList(new ArrayList<>(new TreeMap<>(result.rsp.mapDict).keySet()), result.rsp.mapDict));
        return response;
    }

    /**
     * 解析关联AH股响应
     */
    static MarketResponse parseRelatedAhStock(Context context, MarketRequest request, HQSysService.StockAHResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseRelatedAHStockRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseRelatedAHStockRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        HStockAHRsp rsp = result.rsp;
        // The single stItem and the premium rate fFremiumRate-free pair stItem and fPremiumRate
        // are passed together, so the AH list carries the premium alongside the item.
        response.setAhList(MarketDataConverter.toAhDataList(rsp.stItem, rsp.fPremiumRate));
        return response;
    }

    /**
     * 解析个股所属板块响应
     */
    static MarketResponse parseStock2Block(Context context, MarketRequest request, HQSysService.Stock2BlockResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStock2BlockRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStock2BlockRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // The blocks a stock belongs to are converted with the same quote converter as stock
        // lists, so they come back as StockQuote items.
        response.setItems(MarketDataConverter.toStockDataList(result.rsp.vBlock));
        return response;
    }

    /**
     * 解析集合竞价数据响应
     */
    static MarketResponse parseStockAuction(Context context, MarketRequest request, SnapshotFactory.HqSnapResult result) {
        // Snapshot results use response and resultCode, a third naming scheme, so the null check
        // targets that field.
        if (result.response == null) {
            MarketLog.logInfo(context, "---parseStockAuctionData--- failed: _ret=" + result.resultCode, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockAuctionData--- success", request);
        MarketResponse response = new MarketResponse(request);
        // The whole snapshot response is converted into one auction object.
        response.setAuction(MarketDataConverter.toAuctionData(result.response));
        return response;
    }

    /**
     * 解析股票基础信息响应，同时存入缓存
     */
    static MarketResponse parseStockBaseInfo(Context context, MarketRequest request, HQSysService.StockBaseInfoResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockBaseInfoRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockBaseInfoRsp--- success", request);
        // The list is created up front, so an empty or null vStockInfo still yields an empty list
        // on the response, never null.
        List<MarketBlock2> list = new ArrayList<>();
        HStockBaseInfo[] vStockInfo = result.rsp.vStockInfo;
        if (vStockInfo != null && vStockInfo.length > 0) {
            for (HStockBaseInfo info : vStockInfo) {
                MarketBlock2 baseInfo = MarketDataConverter.toStockBaseInfo(info);
                // Entries the converter returns as null are left out of both the list and the
                // cache.
                if (baseInfo != null) {
                    // Every accepted entry is also added to MarketCache as it is parsed, so
                    // the cache fills even if the caller ignores the response.
                    MarketCache.putBlockCache(MarketDataConverter.toStockBaseInfo(info));
                    list.add(baseInfo);
                }
            }
        }
        MarketResponse response = new MarketResponse(request);
        response.setMarketBlocks(list);
        return response;
    }

    /**
     * 解析经纪队列响应
     */
    static MarketResponse parseStockBrokerQueue(Context context, MarketRequest request, HQSysService.BrokerQueueResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockBrokerQueueRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockBrokerQueueRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // Only the brokerQueue field of rsp is converted.
        response.setBrokerQueue(MarketDataConverter.toBrokerQueueData(result.rsp.brokerQueue));
        return response;
    }

    /**
     * 解析个股异动响应
     */
    static MarketResponse parseStockChange(Context context, MarketRequest request, AnomalyService.AnomalyResult result) {
        if (result.rsp == null) {
            MarketLog.logInfo(context, "---parseStockChangeRsp--- failed: _ret=" + result.code, request);
            return new MarketResponse(request, -3);
        }
        MarketLog.logError(context, "---parseStockChangeRsp--- success", request);
        MarketResponse response = new MarketResponse(request);
        // vData of the anomaly result is converted into the stock-change list.
        response.setStockChanges(MarketDataConverter.toStockChangeList(result.rsp.vData));
        return response;
    }
}
