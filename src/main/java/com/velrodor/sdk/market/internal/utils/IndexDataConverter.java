package com.velrodor.sdk.market.internal.utils;

import android.content.Context;

import com.velrodor.sdk.market.data.UPMarketIndexData;
import com.velrodor.sdk.market.data.UPMarketIndexStockData;
import com.velrodor.sdk.market.data.UPMarketLeadSubjectData;
import com.velrodor.sdk.market.data.UPMarketStockPoolStatData;
import com.velrodor.sdk.market.data.UPMarketSubjectChangeData;
import com.velrodor.taf.protocol.HQSys.SIndexDataNew;
import com.velrodor.taf.protocol.HQSys.SIndexNew;
import com.velrodor.taf.protocol.HQSys.SIndexPoint;
import com.velrodor.taf.protocol.IndicatorSys.IndexSerialData;
import com.velrodor.taf.protocol.IndicatorSys.StockIndexData;
import com.velrodor.taf.protocol.IndicatorSys.StockPoolPreviewBatchRsp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns the index servants' structs into the SDK's index data. Every converter gives null for
 * missing input, like MarketDataConverter.
 */
public final class IndexDataConverter {

    public static List<UPMarketIndexData> toStockIndexList(int type, SIndexPoint[] points) {
        if (points == null || points.length == 0) {
            return null;
        }
        List<UPMarketIndexData> list = new ArrayList<>(points.length);
        for (SIndexPoint point : points) {
            UPMarketIndexData data = new UPMarketIndexData();
            data.date = point.iDate;
            data.minutes = point.shtTime;
            // Type 1 is the buy/sell points indicator that the K-line draws.
            if (type == 1) {
                data.wxcp = new UPMarketIndexData.WXCP();
                data.wxcp.hasB = point.bHasB;
                data.wxcp.hasS = point.bHasS;
            }
            list.add(data);
        }
        return list;
    }

    public static List<UPMarketIndexData> toIndexInfoList(Context context, int type, StockIndexData indexData) {
        return indexData == null ? null : toStockIndexList(type, indexData.vData);
    }

    /**
     * Factor points are keyed by date; the list comes out in date order.
     */
    public static List<UPMarketIndexData> toFactorList(Context context, Map<Integer, SIndexPoint> factorDays, int period) {
        if (factorDays == null || factorDays.isEmpty()) {
            return null;
        }
        List<SIndexPoint> points = new ArrayList<>(new TreeMap<>(factorDays).values());
        return toStockIndexList(period, points.toArray(new SIndexPoint[0]));
    }

    /**
     * The stocks of one index entry, keyed in the map by the index id.
     */
    public static List<UPMarketIndexStockData> toIndexStockList(int indexId, int dataType, Map<Integer, SIndexNew> dataMap) {
        SIndexNew indexNew = dataMap == null ? null : dataMap.get(MarketEnumConverter.toIndexDataKey(indexId));
        return indexNew == null ? null : toStockList(indexNew.vData);
    }

    public static List<UPMarketIndexStockData> toPoolPreviewList(Context context, StockPoolPreviewBatchRsp rsp) {
        return rsp == null ? null : toStockList(rsp.vData);
    }

    public static List<UPMarketIndexStockData> toIndexStockRegList(Context context, int type, IndexSerialData data) {
        return data == null ? null : toStockList(data.vData);
    }

    private static List<UPMarketIndexStockData> toStockList(SIndexDataNew[] items) {
        if (items == null || items.length == 0) {
            return null;
        }
        List<UPMarketIndexStockData> list = new ArrayList<>(items.length);
        for (SIndexDataNew item : items) {
            UPMarketIndexStockData data = new UPMarketIndexStockData();
            data.setCode = item.shtMarket;
            data.code = item.sCode;
            data.name = item.sName;
            list.add(data);
        }
        return list;
    }

    public static List<UPMarketLeadSubjectData> toLeadSubjectList(SIndexDataNew[] items) {
        if (items == null || items.length == 0) {
            return null;
        }
        List<UPMarketLeadSubjectData> list = new ArrayList<>(items.length);
        for (SIndexDataNew item : items) {
            UPMarketLeadSubjectData data = new UPMarketLeadSubjectData();
            data.setCode = item.shtMarket;
            data.code = item.sCode;
            data.name = item.sName;
            list.add(data);
        }
        return list;
    }

    public static List<UPMarketSubjectChangeData> toSubjectChangeList(SIndexDataNew[] items) {
        if (items == null || items.length == 0) {
            return null;
        }
        List<UPMarketSubjectChangeData> list = new ArrayList<>(items.length);
        for (SIndexDataNew item : items) {
            UPMarketSubjectChangeData data = new UPMarketSubjectChangeData();
            data.setCode = item.shtMarket;
            data.code = item.sCode;
            data.name = item.sName;
            list.add(data);
        }
        return list;
    }

    public static UPMarketStockPoolStatData toPoolStatData(Map<Integer, SIndexNew> dataMap, int type) {
        SIndexNew indexNew = dataMap == null ? null : dataMap.get(MarketEnumConverter.toIndexDataKey(type));
        if (indexNew == null) {
            return null;
        }
        UPMarketStockPoolStatData data = new UPMarketStockPoolStatData();
        data.inNum = indexNew.iInStkNum;
        data.outNum = indexNew.iOutStkNum;
        data.totalNum = indexNew.iTotalStkNum;
        return data;
    }
}
