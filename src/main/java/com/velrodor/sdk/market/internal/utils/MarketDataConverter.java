/*
 * Converts the quote service's protocol response structures (the HQSys and HQExtend types) into
 * the SDK's market data objects, with one static method per response kind and no state shared
 * between calls. Most list builders return null for a null or empty input array and otherwise map
 * each element in input order. Percent fields from the wire are generally divided by 100 into
 * fractions, and some money-flow ratios are also doubled. fillStockData is the widest path: it
 * fills a StockQuote from whichever optional sub-blocks of an HStockHq are present, using the
 * shared helpers fillLimitUpAndBlock, fillTbInfo and the money-flow arithmetic. A few methods hand
 * off to MarketEnumConverter for enum codes, MarketSorter for final ordering, TimeConverter for
 * session minutes, and MarketApi or MarketCache for lookups.
 */
package com.velrodor.sdk.market.internal.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketAHData;
import com.velrodor.sdk.market.data.UPMarketAuctionData;
import com.velrodor.sdk.market.data.UPMarketBaseData;
import com.velrodor.sdk.market.data.UPMarketBrokerQueueData;
import com.velrodor.sdk.market.data.UPMarketChipData;
import com.velrodor.sdk.market.data.UPMarketDDEData;
import com.velrodor.sdk.market.data.UPMarketDDERankData;
import com.velrodor.sdk.market.data.UPMarketDXJLStockData;
import com.velrodor.sdk.market.data.UPMarketFutureNameData;
import com.velrodor.sdk.market.data.UPMarketKLineData;
import com.velrodor.sdk.market.data.UPMarketKZZData;
import com.velrodor.sdk.market.data.UPMarketL2PoolData;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import com.velrodor.sdk.market.data.UPMarketMoneyFlowData;
import com.velrodor.sdk.market.data.UPMarketMoneyRankData;
import com.velrodor.sdk.market.data.UPMarketMoneyRankTopData;
import com.velrodor.sdk.market.data.UPMarketOptionBaseData;
import com.velrodor.sdk.market.data.UPMarketOptionTData;
import com.velrodor.sdk.market.data.UPMarketOrderQueueData;
import com.velrodor.sdk.market.data.UPMarketPriceOrderData;
import com.velrodor.sdk.market.data.UPMarketPriceVolData;
import com.velrodor.sdk.market.data.UPMarketQXData;
import com.velrodor.sdk.market.data.UPMarketStatusData;
import com.velrodor.sdk.market.data.UPMarketStockChange;
import com.velrodor.sdk.market.data.UPMarketStockPoolAdjustData;
import com.velrodor.sdk.market.data.UPMarketTickData;
import com.velrodor.sdk.market.data.UPMarketTransData;
import com.velrodor.sdk.market.data.UPMarketXSBFXStockData;
import com.velrodor.sdk.market.data.UPMarketXSBYYStockData;
import com.velrodor.sdk.market.internal.MarketCache;
import com.velrodor.taf.protocol.HQExtend.CYQData;
import com.velrodor.taf.protocol.HQExtend.CYQDataByDate;
import com.velrodor.taf.protocol.HQExtend.CYQDataSimple;
import com.velrodor.taf.protocol.HQExtend.CYQRsp;
import com.velrodor.taf.protocol.HQExtend.LatestData;
import com.velrodor.taf.protocol.HQExtend.PriceVolume;
import com.velrodor.taf.protocol.HQSys.BlockBasicInfo;
import com.velrodor.taf.protocol.HQSys.HAHItem;
import com.velrodor.taf.protocol.HQSys.HAHStock;
import com.velrodor.taf.protocol.HQSys.HAnalyData;
import com.velrodor.taf.protocol.HQSys.HBrokerData;
import com.velrodor.taf.protocol.HQSys.HBrokerQueue;
import com.velrodor.taf.protocol.HQSys.HDDERank;
import com.velrodor.taf.protocol.HQSys.HDDZData;
import com.velrodor.taf.protocol.HQSys.HDxjl;
import com.velrodor.taf.protocol.HQSys.HFXInfo;
import com.velrodor.taf.protocol.HQSys.HHqSnapRsp;
import com.velrodor.taf.protocol.HQSys.HKZZInfo;
import com.velrodor.taf.protocol.HQSys.HMFlowRank;
import com.velrodor.taf.protocol.HQSys.HMFlowTrend;
import com.velrodor.taf.protocol.HQSys.HOptionBaseInfo;
import com.velrodor.taf.protocol.HQSys.HOptionUnderlyingDictInfo;
import com.velrodor.taf.protocol.HQSys.HOrderQueue;
import com.velrodor.taf.protocol.HQSys.HOrderQueuePrice;
import com.velrodor.taf.protocol.HQSys.HPriceOrderRsp;
import com.velrodor.taf.protocol.HQSys.HRTMinData;
import com.velrodor.taf.protocol.HQSys.HRTMinDataSimp;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfo;
import com.velrodor.taf.protocol.HQSys.HStockHq;
import com.velrodor.taf.protocol.HQSys.HStockRankData;
import com.velrodor.taf.protocol.HQSys.HStockTB;
import com.velrodor.taf.protocol.HQSys.HTickData;
import com.velrodor.taf.protocol.HQSys.HTolMoneyFlow;
import com.velrodor.taf.protocol.HQSys.HTradeTime;
import com.velrodor.taf.protocol.HQSys.HTransaction;
import com.velrodor.taf.protocol.HQSys.HTypeStatusData;
import com.velrodor.taf.protocol.HQSys.HVolPriceRsp;
import com.velrodor.taf.protocol.HQSys.HWarrantData;
import com.velrodor.taf.protocol.HQSys.HWarrantHkData;
import com.velrodor.taf.protocol.HQSys.HYYInfo;
import com.velrodor.taf.protocol.HQSys.OptStockHqEx;
import com.velrodor.taf.protocol.HQSys.RelationStock;
import com.velrodor.taf.protocol.HQSys.SIndexDataNew;
import com.velrodor.taf.protocol.HQSys.SIndexNew;
import com.velrodor.taf.protocol.HQSys.SQXData;
import com.velrodor.taf.protocol.HQSys.SShortLineData;
import com.velrodor.taf.protocol.HQSys.SZTData;
import com.velrodor.taf.protocol.HQSys.StockAdjustmentRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.CodeEntity;
import m4.MarketBlock2;

public final class MarketDataConverter {

    /**
     * Walks dateList in its own order and appends one StockQuote (setcode, code and name only) for
     * every underlying stored under that date. Dates with no entry or an empty array add nothing,
     * and a date listed twice adds its underlyings twice. Example: dateList [7, 3], where key 3
     * holds two infos and key 7 holds none, yields just those two quotes.
     */
    public static List<StockQuote> buildOptionUnderlyingList(List<Integer> dateList, Map<Integer, HOptionUnderlyingDictInfo[]> infosMap) {
        // A null or empty map gives null, but a map with no key in dateList gives an empty list,
        // so callers must handle both.
        if (infosMap == null || infosMap.size() == 0) {
            return null;
        }
        List<StockQuote> list = new ArrayList<>();
        for (int date : dateList) {
            HOptionUnderlyingDictInfo[] infos = infosMap.get(date);
            if (infos != null && infos.length > 0) {
                for (HOptionUnderlyingDictInfo info : infos) {
                    StockQuote data = new StockQuote();
                    data.setCode = info.shtSetcode;
                    data.code = info.sCode;
                    data.name = info.sName;
                    list.add(data);
                }
            }
        }
        return list;
    }

    /**
     * The buy and sell ladders come from toPriceItems, so either list is null when its side is
     * empty. Support and resistance are optional and are only built when the summary block and
     * that member both exist.
     */
    public static UPMarketPriceOrderData toPriceOrderData(HPriceOrderRsp priceOrderRsp) {
        UPMarketPriceOrderData result = new UPMarketPriceOrderData();
        result.buyPriceList = toPriceItems(priceOrderRsp.vBuyOrder);
        result.sellPriceList = toPriceItems(priceOrderRsp.vSellOrder);
        // Support and resistance items carry only price and total volume; bigVol stays at the
        // PriceItem default because the summary has no such field.
        if (priceOrderRsp.stSum != null && priceOrderRsp.stSum.support != null) {
            UPMarketPriceOrderData.PriceItem item = new UPMarketPriceOrderData.PriceItem();
            result.supportItem = item;
            item.price = priceOrderRsp.stSum.support.dPrice;
            item.totalVol = priceOrderRsp.stSum.support.lVol;
        }
        if (priceOrderRsp.stSum != null && priceOrderRsp.stSum.obstruction != null) {
            UPMarketPriceOrderData.PriceItem item = new UPMarketPriceOrderData.PriceItem();
            result.resistanceItem = item;
            item.price = priceOrderRsp.stSum.obstruction.dPrice;
            item.totalVol = priceOrderRsp.stSum.obstruction.lVol;
        }
        return result;
    }

    /**
     * Each queue entry becomes one UPMarketOrderQueueData with the same time, price, volume, order
     * count and buy/sell flag. The per-order breakdown is rebuilt as an array of the same length
     * with statuses mapped through MarketEnumConverter.toOrderStatus.
     */
    public static List<UPMarketOrderQueueData> toOrderQueueList(HOrderQueue[] orderQueues) {
        if (orderQueues == null || orderQueues.length == 0) {
            return null;
        }
        List<UPMarketOrderQueueData> list = new ArrayList<>();
        for (HOrderQueue orderQueue : orderQueues) {
            UPMarketOrderQueueData data = new UPMarketOrderQueueData();
            data.time = orderQueue.lTime;
            data.price = orderQueue.dPrice;
            data.volume = orderQueue.lVolume;
            data.num = orderQueue.lOrderNum;
            data.buySellFlag = orderQueue.bBuySell;
            // orderList stays null, not an empty array, when the queue has no individual orders.
            if (orderQueue.vOrder != null && orderQueue.vOrder.length > 0) {
                data.orderList = new UPMarketOrderQueueData.OrderItem[orderQueue.vOrder.length];
                for (int i = 0; i < orderQueue.vOrder.length; i++) {
                    data.orderList[i] = new UPMarketOrderQueueData.OrderItem();
                    data.orderList[i].volume = orderQueue.vOrder[i].lVolume;
                    data.orderList[i].status = MarketEnumConverter.toOrderStatus(orderQueue.vOrder[i].eStatus);
                }
            }
            list.add(data);
        }
        return list;
    }

    /**
     * Builds a parallel array, so index i of the result always describes index i of the input. A
     * null or empty input gives null rather than an empty array.
     */
    private static UPMarketPriceOrderData.PriceItem[] toPriceItems(HOrderQueuePrice[] priceArray) {
        if (priceArray == null || priceArray.length == 0) {
            return null;
        }
        UPMarketPriceOrderData.PriceItem[] items = new UPMarketPriceOrderData.PriceItem[priceArray.length];
        for (int i = 0; i < priceArray.length; i++) {
            items[i] = new UPMarketPriceOrderData.PriceItem();
            items[i].price = priceArray[i].dPrice;
            items[i].totalVol = priceArray[i].lSumVol;
            items[i].bigVol = priceArray[i].lBigVol;
        }
        return items;
    }

    /**
     * Returns null when the price-volume map is empty, even if a maximum-volume statistic was
     * sent, so the statistic is only read alongside a non-empty distribution.
     */
    public static UPMarketPriceVolData toPriceVolData(HVolPriceRsp volPriceRsp) {
        if (volPriceRsp.mVolPrice == null || volPriceRsp.mVolPrice.size() == 0) {
            return null;
        }
        UPMarketPriceVolData data = new UPMarketPriceVolData();
        List<UPMarketPriceVolData.PriceVolItem> priceVolList = new ArrayList<>();
        // The list order is whatever the map's entry set yields; nothing here sorts by price, so
        // callers needing ascending prices must sort themselves.
        for (Map.Entry<Double, Long> priceVol : volPriceRsp.mVolPrice.entrySet()) {
            UPMarketPriceVolData.PriceVolItem item = new UPMarketPriceVolData.PriceVolItem();
            item.price = priceVol.getKey();
            item.volume = priceVol.getValue();
            priceVolList.add(item);
        }
        data.priceVolList = priceVolList;
        // maxPriceVolItem is only set when both the statistics block and its transMax entry exist;
        // otherwise it stays null.
        if (volPriceRsp.statisticTrans != null && volPriceRsp.statisticTrans.transMax != null) {
            UPMarketPriceVolData.PriceVolItem item = new UPMarketPriceVolData.PriceVolItem();
            data.maxPriceVolItem = item;
            item.price = volPriceRsp.statisticTrans.transMax.dPrice;
            item.volume = volPriceRsp.statisticTrans.transMax.lVol;
        }
        return data;
    }

    /**
     * Produces one UPMarketQXData per input record with its change events indexed by change date.
     * changeMap stays null when a record has no events.
     */
    public static List<UPMarketQXData> toQxDataList(SQXData[] qxDatas) {
        if (qxDatas == null || qxDatas.length == 0) {
            return null;
        }
        List<UPMarketQXData> qxDataList = new ArrayList<>();
        for (SQXData qxData : qxDatas) {
            UPMarketQXData data = new UPMarketQXData();
            data.setCode = qxData.shtMarket;
            data.code = qxData.sCode;
            if (qxData.mChgData != null && qxData.mChgData.length > 0) {
                data.changeMap = new HashMap<>();
                for (int i = 0; i < qxData.mChgData.length; i++) {
                    UPMarketQXData.ChangeItem item = new UPMarketQXData.ChangeItem();
                    item.changeDate = qxData.mChgData[i].lChanDate;
                    item.cashDividend = qxData.mChgData[i].dCashBt;
                    item.bonusShare = qxData.mChgData[i].dBonusShr;
                    item.capitalShare = qxData.mChgData[i].dCapShr;
                    item.allotPct = qxData.mChgData[i].dAllotPct;
                    item.allotPrice = qxData.mChgData[i].dAllotPrice;
                    item.issuePrice = qxData.mChgData[i].dIssPri;
                    item.issueShareNum = qxData.mChgData[i].dIssShareNum;
                    // Keyed by changeDate, so two events with the same date collapse and the later
                    // one in the array wins.
                    data.changeMap.put(item.changeDate, item);
                }
            }
            qxDataList.add(data);
        }
        return qxDataList;
    }

    /**
     * Wraps the one day into one-entry maps and calls toMinuteList with ignoreEmpty false, so the
     * result always holds exactly one UPMarketMinuteData. Its minuteList is null when minDatas is
     * null or empty.
     */
    public static List<UPMarketMinuteData> toSingleMinuteList(int date, double preClosePrice, HRTMinData[] minDatas) {
        Map<Integer, HRTMinData[]> minutesMap = new HashMap<>(1);
        minutesMap.put(date, minDatas);
        Map<Integer, Double> preCloseMap = new HashMap<>(1);
        preCloseMap.put(date, preClosePrice);
        return toMinuteList(minutesMap, preCloseMap, false);
    }

    /**
     * Driven by preCloseMap: every date with a previous close yields one entry, and minute arrays
     * whose date has no previous close are never read. With ignoreEmpty set, dates that have no
     * minutes are dropped instead of kept with a null minuteList. The output is ordered by
     * ascending date regardless of map iteration order.
     */
    public static List<UPMarketMinuteData> toMinuteList(Map<Integer, HRTMinData[]> minutesMap, Map<Integer, Double> preCloseMap, boolean ignoreEmpty) {
        if (preCloseMap == null || preCloseMap.size() == 0) {
            return null;
        }
        List<UPMarketMinuteData> list = new ArrayList<>();
        for (Map.Entry<Integer, Double> preClose : preCloseMap.entrySet()) {
            Integer date = preClose.getKey();
            Double preClosePrice = preClose.getValue();
            HRTMinData[] minDatas = minutesMap.get(date);
            UPMarketMinuteData data = new UPMarketMinuteData();
            data.date = date;
            data.yClosePrice = preClosePrice;
            // Each minute item is a field-by-field copy in the same index order as the server
            // array.
            if (minDatas != null && minDatas.length > 0) {
                data.minuteList = new UPMarketMinuteData.MinuteItem[minDatas.length];
                for (int i = 0; i < minDatas.length; i++) {
                    data.minuteList[i] = new UPMarketMinuteData.MinuteItem();
                    data.minuteList[i].minutes = minDatas[i].shtMinute;
                    data.minuteList[i].nowPrice = minDatas[i].fNow;
                    data.minuteList[i].avgPrice = minDatas[i].fAverage;
                    data.minuteList[i].nowVol = minDatas[i].uiNowVol;
                    data.minuteList[i].buyVol = minDatas[i].uiBuyv;
                    data.minuteList[i].sellVol = minDatas[i].uiSellv;
                    data.minuteList[i].dealAmount = minDatas[i].dAmount;
                    data.minuteList[i].holdVol = minDatas[i].uiVolInStock;
                    data.minuteList[i].redGreenValue = minDatas[i].fLead;
                    // Only a flag value of exactly 1 marks after-hours data; any other value
                    // counts as regular trading.
                    data.minuteList[i].isAfterData = minDatas[i].shtFlag == 1;
                }
            } else if (ignoreEmpty) {
                // Skipping here happens before insertion, so an ignored date never occupies a slot
                // in the sorted list.
                continue;
            }
            // keep the list sorted by date
            int index = 0;
            // Advances past every entry whose date is not greater, so equal dates keep arrival
            // order. Example: with dates [3, 5] already in place, date 4 stops at index 1 and
            // gives [3, 4, 5]. The insertion is linear per entry, which is fine for the few dates
            // a request returns.
            while (index < list.size() && list.get(index).date <= date){
                index++;
            }
            list.add(index, data);
        }
        return list;
    }

    /**
     * Unlike most converters here, only a null array yields null; an empty array yields an empty
     * list.
     */
    private static List<UPMarketBaseData.RelationStockInfo> toRelationStockInfos(RelationStock[] relationStocks) {
        if (relationStocks == null) {
            return null;
        }
        List<UPMarketBaseData.RelationStockInfo> list = new ArrayList<>();
        for (RelationStock stock : relationStocks) {
            UPMarketBaseData.RelationStockInfo info = new UPMarketBaseData.RelationStockInfo();
            info.setCode = stock.shtMarket;
            info.code = stock.sCode;
            info.name = stock.sName;
            info.relationType = stock.shtType;
            info.origCategory = stock.shtMainType;
            // subCategory is derived from the category computed just before, so these two calls
            // must stay in this order.
            info.category = MarketEnumConverter.toCategory(info.setCode, info.origCategory, stock.shtSubType);
            info.subCategory = MarketEnumConverter.toSubCategory(info.category, info.origCategory, stock.shtSubType);
            // shtType decides which single extra payload is attached: 2 gets the FX data, 1 the YY
            // data and 3 the KZZ data. Any other type attaches none, and those payloads are null
            // when the sub-record is missing.
            if (stock.shtType == 2) {
                info.fxStockData = toXsbFxStockData(stock.shtMarket, stock.sFXInfo);
            } else if (stock.shtType == 1) {
                info.yyStockData = toXsbYyStockData(stock.shtMarket, stock.sYYInfo);
            } else if (stock.shtType == 3) {
                info.kzzData = toKzzData(stock.sKZZInfo);
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Reads string-valued fields out of each record's mField map by fixed key names and parses
     * them into numbers. Both buyItem and sellItem are always created, so callers get non-null
     * items even when no buy or sell keys are present.
     */
    public static List<UPMarketL2PoolData> toL2PoolList(SShortLineData[] lineDatas) {
        if (lineDatas == null || lineDatas.length == 0) {
            return null;
        }
        List<UPMarketL2PoolData> list = new ArrayList<>();
        for (SShortLineData lineData : lineDatas) {
            UPMarketL2PoolData data = new UPMarketL2PoolData();
            data.setCode = lineData.shtMarket;
            data.code = lineData.sCode;
            data.name = lineData.sName;
            // Price and change ratio are parsed as doubles when their keys exist; a missing key
            // leaves the field at its default.
            if (lineData.mField.containsKey("PriceNow")) {
                data.nowPrice = Double.parseDouble(lineData.mField.get("PriceNow"));
            }
            if (lineData.mField.containsKey("RiseNow")) {
                data.changeRatio = Double.parseDouble(lineData.mField.get("RiseNow"));
            }

            data.buyItem = new UPMarketL2PoolData.PoolItem();
            data.sellItem = new UPMarketL2PoolData.PoolItem();
            // Each side is parsed in its own try block, so a bad value stops only the remaining
            // fields of that side. Example: a buyTimes of "12.5" fails Integer.parseInt, leaving
            // buy amount and volume unset while the sell side still parses.
            try {
                if (lineData.mField.containsKey("buyTimes")) {
                    data.buyItem.dealNum = Integer.parseInt(lineData.mField.get("buyTimes"));
                }
                if (lineData.mField.containsKey("buyTotal")) {
                    data.buyItem.dealAmount = Double.parseDouble(lineData.mField.get("buyTotal"));
                }
                if (lineData.mField.containsKey("buyVolume")) {
                    // Volume is parsed as a double and then truncated toward zero, so "1500.9"
                    // becomes 1500 and decimal strings are accepted here, unlike the integer
                    // counts.
                    data.buyItem.dealVol = (long) Double.parseDouble(lineData.mField.get("buyVolume"));
                }
            } catch (Exception e) {
            }
            try {
                if (lineData.mField.containsKey("sellTimes")) {
                    data.sellItem.dealNum = Integer.parseInt(lineData.mField.get("sellTimes"));
                }
                if (lineData.mField.containsKey("sellTotal")) {
                    data.sellItem.dealAmount = Double.parseDouble(lineData.mField.get("sellTotal"));
                }
                if (lineData.mField.containsKey("sellVolume")) {
                    data.sellItem.dealVol = (long) Double.parseDouble(lineData.mField.get("sellVolume"));
                }
            } catch (Exception e) {
            }

            list.add(data);
        }
        return list;
    }

    /**
     * Emits one entry per date key, including dates whose value is null; those keep default counts
     * and a null adjustList. The final order comes from MarketSorter.sortPoolAdjustments, since
     * the loop follows the map's entry-set order.
     */
    public static List<UPMarketStockPoolAdjustData> toStockPoolAdjustList(StockAdjustmentRsp adjustmentRsp) {
        if (adjustmentRsp == null || adjustmentRsp.mData == null) {
            return null;
        }
        List<UPMarketStockPoolAdjustData> list = new ArrayList<>();
        for (Map.Entry<Integer, SIndexNew> entry : adjustmentRsp.mData.entrySet()) {
            Integer date = entry.getKey();
            SIndexNew indexNew = entry.getValue();
            UPMarketStockPoolAdjustData data = new UPMarketStockPoolAdjustData();
            data.date = date;
            if (indexNew != null) {
                data.inNum = indexNew.iInStkNum;
                data.outNum = indexNew.iOutStkNum;
                if (indexNew.vData != null && indexNew.vData.length > 0) {
                    // The list is pre-sized to the server array because every element is converted
                    // without filtering.
                    data.adjustList = new ArrayList<>(indexNew.vData.length);
                    for (SIndexDataNew indexDataNew : indexNew.vData) {
                        UPMarketStockPoolAdjustData.AdjustItem item = new UPMarketStockPoolAdjustData.AdjustItem();
                        item.setCode = indexDataNew.shtMarket;
                        item.code = indexDataNew.sCode;
                        item.name = indexDataNew.sName;
                        if (indexDataNew.mField != null) {
                            // Orientation is 1 when the B field equals 1, else 2 when S equals 1,
                            // else it keeps the item default. B is checked first, so a record
                            // flagged both ways counts as 1.
                            if (indexDataNew.mField.containsKey("B") && indexDataNew.mField.get("B").intValue() == 1) {
                                item.orientation = 1;
                            } else if (indexDataNew.mField.containsKey("S") && indexDataNew.mField.get("S").intValue() == 1) {
                                item.orientation = 2;
                            }
                        }
                        data.adjustList.add(item);
                    }
                }
            }
            list.add(data);
        }
        return MarketSorter.sortPoolAdjustments(list);
    }

    /**
     * Records without a quote block or without its stock identity are dropped entirely, so the
     * result may be shorter than the input or even empty while still non-null.
     */
    public static List<UPMarketStockChange> toStockChangeList(LatestData[] latestDatas) {
        if (latestDatas == null || latestDatas.length == 0) {
            return null;
        }
        List<UPMarketStockChange> changeList = new ArrayList<>();
        for (LatestData latestData : latestDatas) {
            UPMarketStockChange change = new UPMarketStockChange();
            change.changeType = latestData.eAnomalyType;
            change.type = latestData.iType;
            if (latestData.hq != null && latestData.hq.stStock != null) {
                change.marketData = new StockQuote();
                change.marketData.setCode = latestData.hq.stStock.shtMarket;
                change.marketData.code = latestData.hq.stStock.sCode;
                change.marketData.name = latestData.hq.stStock.sName;
                change.marketData.nowPrice = latestData.hq.fPrice;
                // Float division turns the percent into a fraction, e.g. 2.5 becomes 0.025.
                change.marketData.changeRatio = latestData.hq.fZdf / 100f;
                changeList.add(change);
            }
        }
        return changeList;
    }

    /**
     * Each optional sub-block of the snapshot writes its fields only when present, so fields tied
     * to an absent block keep whatever stockData already held. klineData and financials are
     * created lazily and shared between several blocks, while tradeStats, priceStats and flags are
     * replaced outright. A null snapshot leaves stockData untouched.
     */
    private static void fillStockData(HStockHq stockHQ, StockQuote stockData) {
        if (stockHQ == null) {
            return;
        }
        // Identity must be set before fillLimitUpAndBlock runs, because the block info it builds
        // copies setCode from stockData.
        stockData.setCode = stockHQ.shtSetcode;
        stockData.code = stockHQ.sCode;
        stockData.name = stockHQ.sName;

        stockData.precise = stockHQ.shtPrecise;

        if (stockHQ.stSimHq != null) {
            stockData.nowPrice = stockHQ.stSimHq.fNowPrice;
            stockData.changeValue = stockHQ.stSimHq.fChgValue;
            // Change, swing and turnover arrive as percents, e.g. fChgRatio 3.25 becomes 0.0325.
            stockData.changeRatio = stockHQ.stSimHq.fChgRatio / 100d;
            stockData.swingRatio = stockHQ.stSimHq.fZhenfu / 100d;
            stockData.openPrice = stockHQ.stSimHq.fOpen;
            stockData.highPrice = stockHQ.stSimHq.fHigh;
            stockData.lowPrice = stockHQ.stSimHq.fLow;
            stockData.yClosePrice = stockHQ.stSimHq.fClose;
            stockData.dealVol = stockHQ.stSimHq.lVolume;
            stockData.dealAmount = stockHQ.stSimHq.fAmount;
            stockData.openAmount = stockHQ.stSimHq.dOpenAmount;
            stockData.openVolume = stockHQ.stSimHq.lOpenVolume;

            // Attaches the limit-up tag and leading block from the simple quote; both parts are
            // skipped inside the helper when their source is null.
            fillLimitUpAndBlock(stockHQ.stSimHq.ztData, stockHQ.stSimHq.leadBlock, stockData);
        }
        if (stockHQ.stExHq != null) {
            stockData.nowVol = stockHQ.stExHq.lNowVol;
            stockData.bsFlag = stockHQ.stExHq.iBSFlag;
            stockData.insideVol = stockHQ.stExHq.lInside;
            stockData.outsideVol = stockHQ.stExHq.lOutside;
            stockData.avgPrice = stockHQ.stExHq.fAveragePrice;
            stockData.limitUpPrice = stockHQ.stExHq.fZTPrice;
            stockData.limitDownPrice = stockHQ.stExHq.fDTPrice;
            stockData.turnoverRate = stockHQ.stExHq.fTurnoverRate / 100d;
            stockData.zdMark = stockHQ.stExHq.bZDMark;
            // This status can be overwritten further down by the derived block for certain
            // setcodes, so the derived block must keep running after this one.
            stockData.tradeStatus = MarketEnumConverter.toTradeStatus(stockHQ.stExHq.bTransactionStatus);
            stockData.tradeDate = stockHQ.stExHq.iTradeDate;
            stockData.tradeTime = stockHQ.stExHq.iTradeTime;
            stockData.tradeMinutes = stockHQ.stExHq.iTradeMin;
            // Created lazily because the derived block below also writes into klineData, and both
            // must land in the same object.
            if (stockData.klineData == null) {
                stockData.klineData = new StockQuote.KlineData();
            }
            // The depth arrays are assigned by reference from the protocol object rather than
            // copied element by element.
            stockData.klineData.buyPrices = stockHQ.stExHq.vBuyp;
            stockData.klineData.buyVols = stockHQ.stExHq.vBuyv;
            stockData.klineData.sellPrices = stockHQ.stExHq.vSellp;
            stockData.klineData.sellVols = stockHQ.stExHq.vSellv;
            stockData.klineData.buyNums = stockHQ.stExHq.vBuyNum;
            stockData.klineData.sellNums = stockHQ.stExHq.vSellNum;
        }
        if (stockHQ.stQhHq != null) {
            stockData.preSettlementPrice = stockHQ.stQhHq.dPreSettlementPrice;
            // Open interest is truncated to long, while the change keeps the double difference,
            // e.g. 1200.0 now and 1000.0 before gives a change of 200.0.
            stockData.openInterest = (long) stockHQ.stQhHq.dOpenInterest;
            stockData.openInterestChange = stockHQ.stQhHq.dOpenInterest - stockHQ.stQhHq.dPreOpenInterest;
        }
        if (stockHQ.stBlockHq != null) {
            stockData.blockStockNum = stockHQ.stBlockHq.iStockNum;
            stockData.riseNum = stockHQ.stBlockHq.iUpNum;
            stockData.fallNum = stockHQ.stBlockHq.iDownNum;
            stockData.equalNum = stockHQ.stBlockHq.iEqualNum;
            stockData.limitUpNum = stockHQ.stBlockHq.iZTNum;
            stockData.headMarket = stockHQ.stBlockHq.sHeadMarket;
            stockData.headCode = stockHQ.stBlockHq.sHeadCode;
            stockData.headName = stockHQ.stBlockHq.sHeadName;
            stockData.headNowPrice = stockHQ.stBlockHq.fHeadNow;
            // The head stock's change is now minus close. Example: now 10.5 and close 10.0 give
            // 0.5 and a ratio of 0.5 / 10.0 = 0.05.
            stockData.headChangeValue = stockHQ.stBlockHq.fHeadNow - stockHQ.stBlockHq.fHeadClose;
            // A zero close would divide by zero, so the ratio is only written when the close is
            // non-zero and otherwise keeps its earlier value.
            if (stockHQ.stBlockHq.fHeadClose != 0d) {
                stockData.headChangeRatio = stockData.headChangeValue / stockHQ.stBlockHq.fHeadClose;
            }
            stockData.riseDays = stockHQ.stBlockHq.iUpNDay;
            // Both market values are scaled by 1000, e.g. 2.5 becomes 2500.0.
            stockData.circulationMarketValue = stockHQ.stBlockHq.dCirculationMarketValue * 1000;
            stockData.totalMarketValue = stockHQ.stBlockHq.dTotalMarketValue * 1000;
        }
        if (stockHQ.stDeriveHq != null) {
            // For this fixed set of setcodes the derived block's status replaces the one taken
            // from the extended quote, using the A-share status mapping. Other setcodes keep the
            // extended-quote status.
            if (stockHQ.shtSetcode == 0 || stockHQ.shtSetcode == 1
                    || stockHQ.shtSetcode == 3 || stockHQ.shtSetcode == 64
                    || stockHQ.shtSetcode == 10 || stockHQ.shtSetcode == 12) {
                stockData.tradeStatus = MarketEnumConverter.toAStockTradeStatus(stockHQ.stDeriveHq.eStatus);
            }
            stockData.volumeRatio = stockHQ.stDeriveHq.dLiangBi;
            stockData.riseSpeed = stockHQ.stDeriveHq.dUpSpeed / 100d;
            if (stockData.klineData == null) {
                stockData.klineData = new StockQuote.KlineData();
            }
            stockData.klineData.buyAvgPrice = stockHQ.stDeriveHq.dBuyAvg;
            stockData.klineData.sellAvgPrice = stockHQ.stDeriveHq.dSellAvg;
            stockData.klineData.buyPriceNum = stockHQ.stDeriveHq.lBuyPriceNum;
            stockData.klineData.sellPriceNum = stockHQ.stDeriveHq.lSellPriceNum;
            stockData.klineData.buyVol = stockHQ.stDeriveHq.lBuyVol;
            stockData.klineData.sellVol = stockHQ.stDeriveHq.lSellVol;
            // Total and difference are derived from the two sides rather than sent. Example: buy
            // 600 and sell 400 give total 1000, difference 200 and orderRatio 0.2.
            stockData.klineData.totalVol = stockData.klineData.buyVol + stockData.klineData.sellVol;
            stockData.klineData.diffVol = stockData.klineData.buyVol - stockData.klineData.sellVol;
            // A zero total sets the ratio to 0 explicitly instead of dividing, which avoids NaN.
            if (stockData.klineData.totalVol != 0) {
                stockData.klineData.orderRatio = (double) stockData.klineData.diffVol / stockData.klineData.totalVol;
            } else {
                stockData.klineData.orderRatio = 0;
            }
            stockData.klineData.afterDealAmount = stockHQ.stDeriveHq.dAtpAmount;
            stockData.klineData.afterDealVol = stockHQ.stDeriveHq.lAtpVolume;
            stockData.klineData.repoAvgBP = stockHQ.stDeriveHq.iGzhgAvgBP;
            stockData.klineData.repoBP = stockHQ.stDeriveHq.iGzhgBP;
            stockData.klineData.returnRate10Day = stockHQ.stDeriveHq.d10DayReturnRate / 100d;
            stockData.klineData.high52Week = stockHQ.stDeriveHq.d52WeekMax;
            stockData.klineData.low52Week = stockHQ.stDeriveHq.d52WeekMin;
            stockData.klineData.historyHigh = stockHQ.stDeriveHq.dHistoryMax;
            stockData.klineData.historyLow = stockHQ.stDeriveHq.dHistoryMin;
            stockData.klineData.matchPrice = stockHQ.stDeriveHq.dMatchPrice;
            stockData.klineData.matchVol = stockHQ.stDeriveHq.lMatchVol;
            stockData.klineData.noMatchVol = stockHQ.stDeriveHq.lNoMatchVol;
            stockData.klineData.refBeginPrice = stockHQ.stDeriveHq.dRefBeginPrice;
            stockData.klineData.refEndPrice = stockHQ.stDeriveHq.dRefEndPrice;

            // Created lazily because the money-flow block below also fills financials and must
            // reuse this object.
            if (stockData.financials == null) {
                stockData.financials = new StockQuote.Financials();
            }
            stockData.financials.netIn3Day = stockHQ.stDeriveHq.d3DayNetInflow;
            stockData.financials.netIn5Day = stockHQ.stDeriveHq.d5DayNetInflow;
            stockData.financials.netIn10Day = stockHQ.stDeriveHq.d10DayNetInflow;
            stockData.financials.netIn20Day = stockHQ.stDeriveHq.d20DayNetInflow;

            // Period changes arrive as percents and are stored as fractions, e.g. d5DayChg 8
            // becomes 0.08.
            stockData.klineData.change5Day = stockHQ.stDeriveHq.d5DayChg / 100d;
            stockData.klineData.change10Day = stockHQ.stDeriveHq.d10DayChg / 100d;
            stockData.klineData.change20Day = stockHQ.stDeriveHq.d20DayChg / 100d;
            stockData.klineData.changeMonth = stockHQ.stDeriveHq.dMonthChg / 100d;
            stockData.klineData.changeSeason = stockHQ.stDeriveHq.dSeasonChg / 100d;
            stockData.klineData.changeYear = stockHQ.stDeriveHq.dYearChg / 100d;
            stockData.klineData.changeThisYear = stockHQ.stDeriveHq.dThisYearChg / 100d;
            stockData.klineData.activeBSFlag = MarketEnumConverter.toActiveBSFlag(stockHQ.stDeriveHq.bActBSFlag);
            stockData.klineData.lastChange = stockHQ.stDeriveHq.fLastChg;
            stockData.klineData.blockTrade = stockHQ.stDeriveHq.bBlockTrade;
            stockData.klineData.totalChange = stockHQ.stDeriveHq.dTotalChg / 100d;
            stockData.klineData.iopv = stockHQ.stDeriveHq.dIOPV;
        }
        if (stockHQ.stCwHq != null) {
            stockData.perStockNetAsset = stockHQ.stCwHq.dMGJZC;
            stockData.netAssetPRatio = stockHQ.stCwHq.dJZCSYL / 100d;
            stockData.revenueGrowthRatio3Y = stockHQ.stCwHq.dYSZZL3Y / 100d;
            stockData.netProfitGrowthRatio3Y = stockHQ.stCwHq.dJLSZZL3Y / 100d;
        }
        // Financials are only created if at least one money-flow window is present; each window
        // then fills its own pair of fields independently.
        if (stockHQ.stMF != null || stockHQ.st3MinMF != null || stockHQ.st5MinMF != null || stockHQ.st10MinMF != null
                || stockHQ.st30MinMF != null || stockHQ.st60MinMF != null) {
            if (stockData.financials == null) {
                stockData.financials = new StockQuote.Financials();
            }
            if (stockHQ.stMF != null) {
                // The total net inflow covers all four order sizes, while the main net inflow uses
                // only super and big orders; the ratio divides the main figure by half of
                // everything traded.
                stockData.financials.totalNetIn = totalNetInflow(stockHQ.stMF);
                stockData.financials.mainNetIn = mainNetInflow(stockHQ.stMF);
                stockData.financials.mainNetRatio = mainNetRatio(stockData.financials.mainNetIn, stockHQ.stMF);
            }
            if (stockHQ.st3MinMF != null) {
                stockData.financials.mainNetIn3Min = mainNetInflow(stockHQ.st3MinMF);
                stockData.financials.mainNetRatio3Min = mainNetRatio(stockData.financials.mainNetIn3Min, stockHQ.st3MinMF);
            }
            if (stockHQ.st5MinMF != null) {
                stockData.financials.mainNetIn5Min = mainNetInflow(stockHQ.st5MinMF);
                stockData.financials.mainNetRatio5Min = mainNetRatio(stockData.financials.mainNetIn5Min, stockHQ.st5MinMF);
            }
            if (stockHQ.st10MinMF != null) {
                stockData.financials.mainNetIn10Min = mainNetInflow(stockHQ.st10MinMF);
                stockData.financials.mainNetRatio10Min = mainNetRatio(stockData.financials.mainNetIn10Min, stockHQ.st10MinMF);
            }
            if (stockHQ.st30MinMF != null) {
                stockData.financials.mainNetIn30Min = mainNetInflow(stockHQ.st30MinMF);
                stockData.financials.mainNetRatio30Min = mainNetRatio(stockData.financials.mainNetIn30Min, stockHQ.st30MinMF);
            }
            if (stockHQ.st60MinMF != null) {
                stockData.financials.mainNetIn60Min = mainNetInflow(stockHQ.st60MinMF);
                stockData.financials.mainNetRatio60Min = mainNetRatio(stockData.financials.mainNetIn60Min, stockHQ.st60MinMF);
            }
        }
        if (stockHQ.stZQhq != null) {
            // tradeStats is replaced each time, so values from an earlier fill never survive into
            // a new bond block.
            stockData.tradeStats = new StockQuote.TradeStats();
            stockData.tradeStats.yearRate = stockHQ.stZQhq.fRoRPerYear / 100f;
            stockData.tradeStats.ratePer100k = stockHQ.stZQhq.dRatePer10w;
            stockData.tradeStats.ratePer1k = stockHQ.stZQhq.dRatePer1k;
            stockData.tradeStats.occupyDays = stockHQ.stZQhq.shtZkDays;
            stockData.tradeStats.days = stockHQ.stZQhq.shtDays;
            stockData.tradeStats.interestFrom = stockHQ.stZQhq.iJxFrom;
            stockData.tradeStats.interestTo = stockHQ.stZQhq.iJxTo;
            stockData.tradeStats.todayBuyDate = stockHQ.stZQhq.iTodayBuy;
            stockData.tradeStats.fundUseDate = stockHQ.stZQhq.iZjUserDay;
            stockData.tradeStats.fundFetchDate = stockHQ.stZQhq.iZjFetchDay;
            // Derived from the per-thousand rate: ratePer1k 25 gives 25 / 10 + 100 = 102.5.
            stockData.tradeStats.refPrice = stockData.tradeStats.ratePer1k / 10d + 100d;
            stockData.tradeStats.premiumRate = stockHQ.stZQhq.fYJL;
            stockData.tradeStats.convertValue = stockHQ.stZQhq.fGZJZ;
        }
        if (stockHQ.stTB != null) {
            // The flags block is replaced wholesale by fillTbInfo.
            fillTbInfo(stockData, stockHQ.stTB);
        }
        if (stockHQ.stOpt != null) {
            stockData.intrinsicValue = stockHQ.stOpt.fInstrinsicValue;
            // Float division, so premium and leverage are fractions in float precision, e.g. 12.5
            // becomes 0.125.
            stockData.premiumRatio = stockHQ.stOpt.fPremiumRatio / 100f;
            stockData.impliedVolatility = stockHQ.stOpt.fImpliedVolatility;
            stockData.leverageRatio = stockHQ.stOpt.fLeverageRatio / 100f;
        }
        if (stockHQ.stHK != null) {
            // priceStats is rebuilt from scratch whenever the block exists and is left untouched
            // when it is absent.
            stockData.priceStats = new StockQuote.PriceStats();
            stockData.priceStats.balancePrice = stockHQ.stHK.dBalancePrice;
            stockData.priceStats.balanceVol = stockHQ.stHK.lBalanceVol;
            stockData.priceStats.referencePrice = stockHQ.stHK.dReferencePrice;
            stockData.priceStats.lowLimitPrice = stockHQ.stHK.dLowLimitPrice;
            stockData.priceStats.highLimitPrice = stockHQ.stHK.dHighLimitPrice;
            // The direction byte is widened to short, keeping its sign.
            stockData.priceStats.direction = (short) stockHQ.stHK.cDirection;
            stockData.priceStats.imbalanceVol = stockHQ.stHK.lImbalanceVol;
            stockData.priceStats.buyLowLimitPrice = stockHQ.stHK.dBuyLowLimitPrice;
            stockData.priceStats.buyHighLimitPrice = stockHQ.stHK.dBuyHighLimitPrice;
            stockData.priceStats.sellLowLimitPrice = stockHQ.stHK.dSellLowLimitPrice;
            stockData.priceStats.sellHighLimitPrice = stockHQ.stHK.dSellHighLimitPrice;
        }
    }

    /**
     * Allocates a fresh StockQuote per element, so no fields carry over between stocks. A null
     * element still yields a quote with default fields, because fillStockData returns early on
     * null.
     */
    public static List<StockQuote> toStockDataList(HStockHq[] stockHQs) {
        if (stockHQs == null || stockHQs.length == 0) {
            return null;
        }
        List<StockQuote> stockList = new ArrayList<>();
        for (HStockHq stockHQ : stockHQs) {
            StockQuote stockData = new StockQuote();
            fillStockData(stockHQ, stockData);
            stockList.add(stockData);
        }
        return stockList;
    }

    /**
     * Field-by-field copy of each tick in server order; no filtering or sorting happens.
     */
    public static List<UPMarketTickData> toTickList(HTickData[] tickDatas) {
        if (tickDatas == null || tickDatas.length == 0) {
            return null;
        }
        List<UPMarketTickData> tickList = new ArrayList<>();
        for (HTickData tickData : tickDatas) {
            UPMarketTickData data = new UPMarketTickData();
            data.minutes = tickData.shtMinute;
            data.time = tickData.iTime;
            data.nowPrice = tickData.fNowPrice;
            data.nowVol = tickData.uiNowVol;
            data.inOutFlag = tickData.shtInOutFlag;
            tickList.add(data);
        }
        return tickList;
    }

    /**
     * Each trade maps to one UPMarketTransData in server order.
     */
    public static List<UPMarketTransData> toTransactionList(HTransaction[] transArray) {
        if (transArray == null || transArray.length == 0) {
            return null;
        }
        List<UPMarketTransData> transList = new ArrayList<>();
        for (HTransaction trans : transArray) {
            UPMarketTransData data = new UPMarketTransData();
            // The int cast keeps only the low 32 bits of lTime, so the time must fit in an int for
            // this value to stay correct.
            data.time = (int) trans.lTime;
            data.price = trans.dPrice;
            data.dealVol = trans.lVolume;
            data.inOutFlag = trans.bType;
            transList.add(data);
        }
        return transList;
    }

    /**
     * Picks the status entry matching the main market: mainMarket 0 looks for the first eType 0
     * and mainMarket 1 for the first eType 1. Any other mainMarket, or no match, falls back to the
     * first entry. Example: mainMarket 1 with eTypes [0, 1] returns the second entry's status.
     */
    public static UPMarketStatusData toMarketStatusData(int mainMarket, long marketTime, HTypeStatusData[] statusTypeData) {
        if (statusTypeData == null || statusTypeData.length == 0) {
            return null;
        }
        UPMarketStatusData data = new UPMarketStatusData();
        data.marketTime = marketTime;
        for (HTypeStatusData statusData : statusTypeData) {
            if (mainMarket == 0) {
                if (statusData.eType == 0) {
                    data.tradeStatus = MarketEnumConverter.toMarketStatus(statusData.iStatus);
                    // Returning on the first match means later entries of the same type are
                    // ignored.
                    return data;
                }
            } else if (mainMarket == 1) {
                if (statusData.eType == 1) {
                    data.tradeStatus = MarketEnumConverter.toMarketStatus(statusData.iStatus);
                    return data;
                }
            }
        }
        // The fallback reads element 0, which exists because empty arrays were rejected at the
        // top.
        data.tradeStatus = MarketEnumConverter.toMarketStatus(statusTypeData[0].iStatus);
        return data;
    }

    /**
     * Wraps the single warrant record in a one-element list so it fits list-based callers; a null
     * record gives null.
     */
    public static List<StockQuote> toWarrantHkList(HWarrantHkData warrantHkData) {
        if (warrantHkData == null) {
            return null;
        }
        List<StockQuote> warrantHkList = new ArrayList<>();
        StockQuote stockData = new StockQuote();
        stockData.setCode = warrantHkData.shtMarket;
        stockData.code = warrantHkData.sCode;
        stockData.name = warrantHkData.sName;
        stockData.nowPrice = warrantHkData.dNowPrice;
        stockData.changeValue = warrantHkData.dChgValue;
        stockData.changeRatio = warrantHkData.dChg / 100d;
        warrantHkList.add(stockData);
        return warrantHkList;
    }

    /**
     * Entries of type 0 are always dropped. A filterType of 0 keeps every other type, while any
     * other filterType keeps only exact matches. Example: types [0, 1, 2, 2] with filterType 2
     * give two results, and with filterType 0 give three.
     */
    public static List<UPMarketXSBFXStockData> toXsbFxStockList(int marketCode, HFXInfo[] fxInfos, int filterType) {
        if (fxInfos == null || fxInfos.length == 0) {
            return null;
        }
        List<UPMarketXSBFXStockData> fxStockList = new ArrayList<>();
        for (HFXInfo fxInfo : fxInfos) {
            if (fxInfo.shtType != 0 && (filterType == 0 || filterType == fxInfo.shtType)) {
                // The market code comes from the parameter, not from the record, so every result
                // shares the caller's setCode.
                fxStockList.add(toXsbFxStockData(marketCode, fxInfo));
            }
        }
        return fxStockList;
    }

    /**
     * Converts every record without filtering; a null element becomes a null entry in the list
     * because toXsbYyStockData returns null for it.
     */
    public static List<UPMarketXSBYYStockData> toXsbYyStockList(int marketCode, HYYInfo[] yyInfo) {
        if (yyInfo == null || yyInfo.length == 0) {
            return null;
        }
        List<UPMarketXSBYYStockData> stockList = new ArrayList<>();
        for (HYYInfo yy : yyInfo) {
            stockList.add(toXsbYyStockData(marketCode, yy));
        }
        return stockList;
    }

    /**
     * Returns null for a null record so toRelationStockInfos can attach it directly; setCode comes
     * from the caller's marketCode.
     */
    private static UPMarketXSBYYStockData toXsbYyStockData(int marketCode, HYYInfo yyInfo) {
        if (yyInfo == null) {
            return null;
        }
        UPMarketXSBYYStockData yyStock = new UPMarketXSBYYStockData();
        yyStock.setCode = marketCode;
        yyStock.code = yyInfo.sCode;
        yyStock.name = yyInfo.sName;
        yyStock.bdCode = yyInfo.sBdCode;
        yyStock.bdPrice = yyInfo.dBdPrice;
        yyStock.type = yyInfo.shtType;
        yyStock.status = yyInfo.shtStatus;
        yyStock.price = yyInfo.dPrice;
        yyStock.startDate = yyInfo.iStartDate;
        yyStock.endDate = yyInfo.iEndDate;
        yyStock.volume = yyInfo.dVol;
        // The premium rate arrives as a percent and is stored as a fraction.
        yyStock.yjl = yyInfo.dYJL / 100d;
        return yyStock;
    }

    /**
     * Both parts replace rather than merge: a present ztData installs a new tag map, and a present
     * blockBasicInfo installs a new one-element block list. Callers must set data.setCode first,
     * since the block entry copies it.
     */
    private static void fillLimitUpAndBlock(SZTData ztData, BlockBasicInfo blockBasicInfo, UPMarketBaseData data) {
        if (ztData != null) {
            data.stockTagMap = new SparseArray<>();
            // Returns an empty string when no limit-up condition applies; the tag map is then
            // still created but left empty.
            String ztDay = buildLimitUpTag(ztData);
            data.isZT = ztData.bZT == 1;
            if (data.isZT) {
                // Board days are only copied when the stock is limit-up now, so a stock limited up
                // only on the previous day keeps the default board days.
                data.boardDays = ztData.iBoardDays;
            }
            if (!TextUtils.isEmpty(ztDay)) {
                // The tag is stored under key 100 and is rebuilt by a second call with the same
                // input, so it equals ztDay.
                data.stockTagMap.put(100, buildLimitUpTag(ztData));
            }
        }
        if (blockBasicInfo != null) {
            data.blockInfoList = new ArrayList<>();
            UPMarketBaseData.BlockInfo blockInfo = new UPMarketBaseData.BlockInfo();
            // The block entry inherits the quote's own setCode, because BlockBasicInfo supplies
            // only code and name.
            blockInfo.setCode = data.setCode;
            blockInfo.blockCode = blockBasicInfo.sCode;
            blockInfo.blockName = blockBasicInfo.sName;
            data.blockInfoList.add(blockInfo);
        }
    }

    /**
     * Null input gives null, which leaves the matching field on UPMarketChipData null.
     */
    private static UPMarketChipData.Chip toChipData(CYQData data) {
        if (data == null) {
            return null;
        }
        UPMarketChipData.Chip chip = new UPMarketChipData.Chip();
        chip.avgCost = data.fAvgCost;
        // Concentration and profit ratios arrive as percents and become fractions, e.g. 65 becomes
        // 0.65.
        chip.concentrationRatio = data.fConcentrationRatio / 100d;
        chip.profitRatio = data.fEarningRatio / 100d;
        chip.supportPrice = data.fSupportPrice;
        chip.pressurePrice = data.fPressurePrice;
        // priceVolList stays null, not empty, when there is no distribution.
        if (data.vChip != null && data.vChip.length > 0) {
            chip.priceVolList = new ArrayList<>();
            for (PriceVolume pv : data.vChip) {
                UPMarketChipData.PriceVolData priceVol = new UPMarketChipData.PriceVolData();
                priceVol.price = pv.fPrice;
                priceVol.volume = pv.fVolume;
                chip.priceVolList.add(priceVol);
            }
        }
        return chip;
    }

    /**
     * Groups option quotes into chains by contract type, then into rows by exercise price, each
     * row holding a call slot and a put slot. Example: a call and a put of type X at 3.0 plus a
     * call of X at 3.5 give one chain X with rows 3.0 (call and put) and 3.5 (call only). Quotes
     * without optionData are skipped.
     */
    public static List<UPMarketOptionTData> toOptionTList(List<StockQuote> list) {
        List<UPMarketOptionTData> optionList = new ArrayList<>();
        Map<String, UPMarketOptionTData> contractTypeMap = new HashMap<>();
        Map<String, Map<Double, UPMarketOptionTData.UPMarketOptionTItem>> itemMap = new HashMap<>();
        for (StockQuote data : list) {
            if (data.optionData == null) {
                continue;
            }
            // Chain header fields such as leftDays and endDate come from the first quote seen for
            // that contract type; later quotes never update them.
            UPMarketOptionTData optionTData = contractTypeMap.get(data.optionData.contractType);
            if (optionTData == null) {
                optionTData = new UPMarketOptionTData();
                contractTypeMap.put(data.optionData.contractType, optionTData);

                optionTData.contractType = data.optionData.contractType;
                optionTData.leftDays = data.optionData.leftDays;
                optionTData.underlyingMarket = data.optionData.underlyingMarket;
                optionTData.underlyingCode = data.optionData.underlyingCode;
                optionTData.endDate = data.optionData.endDate;
                optionList.add(optionTData);
            }
            // Ensures the row list exists before rows are appended, also for a chain created on an
            // earlier iteration.
            if (optionTData.optionList == null) {
                optionTData.optionList = new ArrayList<>();
            }
            // itemMap mirrors contractTypeMap so the row for an exercise price can be found
            // without scanning optionList.
            Map<Double, UPMarketOptionTData.UPMarketOptionTItem> itemList = itemMap.get(optionTData.contractType);
            if (itemList == null) {
                itemList = new HashMap<>();
                itemMap.put(optionTData.contractType, itemList);
            }
            // Rows are keyed by the boxed Double exercise price, so only exactly equal prices
            // share a row; 3.0 and 3.0000001 would form two rows.
            UPMarketOptionTData.UPMarketOptionTItem optionT = itemList.get(data.optionData.exercisePrice);
            if (optionT == null) {
                optionT = new UPMarketOptionTData.UPMarketOptionTItem();
                optionT.exercisePrice = data.optionData.exercisePrice;
                optionTData.optionList.add(optionT);
                itemList.put(optionT.exercisePrice, optionT);

            }
            // callOrPut 0 fills the call slot and any other value the put slot; a second quote for
            // the same slot overwrites the first.
            if (data.optionData.callOrPut == 0) {
                optionT.callOptionData = data;
            } else {
                optionT.putOptionData = data;
            }
        }
        // Chains are collected in first-seen order, and the returned order comes from
        // MarketSorter.sortOptionChains.
        return MarketSorter.sortOptionChains(optionList);
    }

    /**
     * Main money counts only super and big orders. Example: super in 300, big in 200, super out
     * 100 and big out 100 give 300.
     */
    private static double mainNetInflow(HTolMoneyFlow tolMoneyFlow) {
        return tolMoneyFlow.fSuperIn + tolMoneyFlow.fBigIn - tolMoneyFlow.fSuperOut - tolMoneyFlow.fBigOut;
    }

    // main net inflow relative to half of the total traded money
    private static double mainNetRatio(double allMoney, HTolMoneyFlow tolMoneyFlow) {
        // Sums all eight in and out flows and returns twice the main figure over that sum.
        // Example: main 300 over a total of 2000 gives 300 * 2 / 2000 = 0.3. A zero total returns
        // 0 instead of dividing.
        double total = tolMoneyFlow.fSuperIn + tolMoneyFlow.fBigIn + tolMoneyFlow.fMidIn + tolMoneyFlow.fSmallIn + tolMoneyFlow.fSuperOut + tolMoneyFlow.fBigOut + tolMoneyFlow.fMidOut + tolMoneyFlow.fSmallOut;
        return (total != 0) ? allMoney * 2 / total : 0;
    }

    /**
     * Like toChipData but carries only the price-volume distribution, which is all the gain and
     * loss breakdowns hold.
     */
    private static UPMarketChipData.ChipSimpleData toChipSimpleData(CYQDataSimple data) {
        if (data == null) {
            return null;
        }
        UPMarketChipData.ChipSimpleData chip = new UPMarketChipData.ChipSimpleData();
        if (data.vChip != null && data.vChip.length > 0) {
            chip.priceVolList = new ArrayList<>();
            for (PriceVolume pv : data.vChip) {
                UPMarketChipData.PriceVolData priceVol = new UPMarketChipData.PriceVolData();
                priceVol.price = pv.fPrice;
                priceVol.volume = pv.fVolume;
                chip.priceVolList.add(priceVol);
            }
        }
        return chip;
    }

    /**
     * Net of every order size: all four inflows minus all four outflows, so it can be negative.
     */
    private static double totalNetInflow(HTolMoneyFlow tolMoneyFlow) {
        return tolMoneyFlow.fSuperIn + tolMoneyFlow.fBigIn + tolMoneyFlow.fMidIn + tolMoneyFlow.fSmallIn - tolMoneyFlow.fSuperOut - tolMoneyFlow.fBigOut - tolMoneyFlow.fMidOut - tolMoneyFlow.fSmallOut;
    }

    /**
     * Installs a new Flags object each time, then copies each code only when it falls in its
     * accepted range: transfer type and status 1 to 5, layer 1 to 3, suspend status 1 to 3,
     * ex-right status 1 to 4, and diffRight 0 to 2. Out-of-range codes leave that field as a new
     * Flags holds it. The argument must be non-null; both callers check before calling.
     */
    private static void fillTbInfo(StockQuote stockData, HStockTB stTB) {
        stockData.flags = new StockQuote.Flags();
        if (stTB.shtZRType == 1) {
            stockData.flags.transferType = 1;
        } else if (stTB.shtZRType == 2) {
            stockData.flags.transferType = 2;
        } else if (stTB.shtZRType == 3) {
            stockData.flags.transferType = 3;
        } else if (stTB.shtZRType == 4) {
            stockData.flags.transferType = 4;
        } else if (stTB.shtZRType == 5) {
            stockData.flags.transferType = 5;
        }
        if (stTB.shtZRStatus == 1) {
            stockData.flags.transferStatus = 1;
        } else if (stTB.shtZRStatus == 2) {
            stockData.flags.transferStatus = 2;
        } else if (stTB.shtZRStatus == 3) {
            stockData.flags.transferStatus = 3;
        } else if (stTB.shtZRStatus == 4) {
            stockData.flags.transferStatus = 4;
        } else if (stTB.shtZRStatus == 5) {
            stockData.flags.transferStatus = 5;
        }
        if (stTB.shtFC == 1) {
            stockData.flags.layer = 1;
        } else if (stTB.shtFC == 2) {
            stockData.flags.layer = 2;
        } else if (stTB.shtFC == 3) {
            stockData.flags.layer = 3;
        }
        // type is copied without range checking; the byte cast keeps only its low 8 bits.
        stockData.flags.type = (byte) stTB.shtType;
        if (stTB.shtTpStatus == 1) {
            stockData.flags.suspendStatus = 1;
        } else if (stTB.shtTpStatus == 2) {
            stockData.flags.suspendStatus = 2;
        } else if (stTB.shtTpStatus == 3) {
            stockData.flags.suspendStatus = 3;
        }
        if (stTB.shtCQCXStatus == 1) {
            stockData.flags.exRightStatus = 1;
        } else if (stTB.shtCQCXStatus == 2) {
            stockData.flags.exRightStatus = 2;
        } else if (stTB.shtCQCXStatus == 3) {
            stockData.flags.exRightStatus = 3;
        } else if (stTB.shtCQCXStatus == 4) {
            stockData.flags.exRightStatus = 4;
        }
        if (stTB.cDiffRight == 0) {
            stockData.flags.diffRight = 0;
        } else if (stTB.cDiffRight == 1) {
            stockData.flags.diffRight = 1;
        } else if (stTB.cDiffRight == 2) {
            stockData.flags.diffRight = 2;
        }
        // The market-maker count is copied without range checking.
        stockData.flags.marketMakerCount = stTB.shtMarketMakeCount;
    }

    /**
     * Null input gives null, so toAhStockList can carry a pair where one side is missing.
     */
    private static UPMarketAHData.AHItem toAhItem(HAHItem ahItem) {
        if (ahItem == null) {
            return null;
        }
        UPMarketAHData.AHItem item = new UPMarketAHData.AHItem();
        item.setCode = ahItem.shtMarket;
        item.code = ahItem.sCode;
        item.name = ahItem.sName;
        item.nowPrice = ahItem.fNowPrice;
        // The change percent becomes a fraction, while changeValue is copied as sent.
        item.changeRatio = ahItem.fChg / 100d;
        item.changeValue = ahItem.dChangeValue;
        return item;
    }

    /**
     * Checks limit-up now first, then limit-up on the previous day, then the strong-days count,
     * and returns the first that applies. With 1 board day each of the first two returns a fixed
     * tag; with more days it builds the count plus a fixed suffix, e.g. 3 days gives "3" followed
     * by the suffix. Returns an empty string when none applies.
     */
    private static String buildLimitUpTag(SZTData ztData) {
        if (ztData.bZT == 1) {
            if (ztData.iBoardDays == 1) {
                return "首板";
            } else {
                return ztData.iBoardDays + "连板";
            }
        } else if (ztData.bPreZT == 1) {
            if (ztData.iBoardDays == 1) {
                return "昨日涨停";
            } else {
                return "昨日" + ztData.iBoardDays + "连板";
            }
        }
        // Both counts must be positive; e.g. 5 strong days and 3 limit days produce "5", a fixed
        // character, "3" and a second fixed character.
        if (ztData.iStrongDays > 0 && ztData.iZDTDays > 0) {
            return ztData.iStrongDays + "天" + ztData.iZDTDays + "板";
        }
        return "";
    }

    /**
     * Places a single stock on the A side or the H side of one UPMarketAHData, depending on
     * whether its setCode is in the fixed set 0, 1, 67, 66, 68; the other side stays null. A null
     * item or an empty code gives null instead of a list.
     */
    public static List<UPMarketAHData> toAhDataList(HAHItem ahItem, double premiumRate) {
        UPMarketAHData.AHItem item = toAhItem(ahItem);
        if (item == null || TextUtils.isEmpty(item.code)) {
            return null;
        }
        List<UPMarketAHData> itemList = new ArrayList<>(1);
        UPMarketAHData data = new UPMarketAHData();
        // The premium is supplied separately by the caller as a percent and stored as a fraction.
        data.premiumRate = premiumRate / 100d;
        if (item.setCode == 0 || item.setCode == 1
                || item.setCode == 67 || item.setCode == 66
                || item.setCode == 68) {
            data.aItem = item;
        } else {
            data.hItem = item;
        }
        itemList.add(data);
        return itemList;
    }

    /**
     * Copies static reference data for one security into a MarketBlock2, mapping type codes to
     * category and subCategory via MarketEnumConverter. Margin marks come from character flags and
     * can then be forced on by tags, and optional blocks such as related stocks and the Hong Kong
     * fields are only filled when present.
     */
    public static MarketBlock2 toStockBaseInfo(HStockBaseInfo baseInfo) {
        if (baseInfo == null) {
            return null;
        }
        MarketBlock2 info = new MarketBlock2();

        info.setCode = baseInfo.shtSetcode;
        info.code = baseInfo.sCode;
        info.name = baseInfo.sName;
        info.longName = baseInfo.sNameEx;
        info.category = MarketEnumConverter.toCategory(info.setCode, baseInfo.iType, baseInfo.iSubType);
        // subCategory depends on the category derived just above, so the two calls must stay in
        // this order.
        info.subCategory = MarketEnumConverter.toSubCategory(info.category, baseInfo.iType, baseInfo.iSubType);
        info.origCategory = baseInfo.iType;

        info.netValue = baseInfo.dNetValue;
        info.eps = baseInfo.dDTSY;
        info.perStockIncome = baseInfo.dMGSY;
        info.coinType = MarketEnumConverter.toCoinType(baseInfo.cCoinType);
        info.totalStocks = baseInfo.dZGB;
        info.circulationStocks = baseInfo.fCirculationStocks;

        // A mark counts as set for 'y', 'Y', 't' or 'T'; any other character leaves it false.
        info.hasMarginMark = baseInfo.bMarginMark == 'y' || baseInfo.bMarginMark == 'Y'
                || baseInfo.bMarginMark == 't' || baseInfo.bMarginMark == 'T';
        info.hasSecuritiesMark = baseInfo.bSecuritiesMark == 'y' || baseInfo.bSecuritiesMark == 'Y'
                || baseInfo.bSecuritiesMark == 't' || baseInfo.bSecuritiesMark == 'T';
        info.hasHKMarginMark = baseInfo.eTarget == 1;
        // tagTypes stays null when there are no tags. The tag loop runs after the character checks
        // so a type 1 tag can force both marks on; moving it earlier would let the character
        // checks undo that.
        if (baseInfo.vTags != null && baseInfo.vTags.length > 0) {
            info.tagTypes = new int[baseInfo.vTags.length];
            for (int i = 0; i < baseInfo.vTags.length; i++) {
                info.tagTypes[i] = baseInfo.vTags[i].shtType;
                if (info.tagTypes[i] == 1) {
                    info.hasMarginMark = true;
                    info.hasSecuritiesMark = true;
                }
            }
        }
        info.sameRight = baseInfo.bDiffRight;
        info.isCDR = baseInfo.bCDR;
        info.isGDR = baseInfo.bGDR;
        info.isIpoPrime = baseInfo.bIpoPrime;
        info.ipoFlag = baseInfo.bIpoFlag;
        info.ipoDate = baseInfo.iIPODate;
        info.ipoPrice = baseInfo.dFXJ;
        info.ipoStocks = baseInfo.dFXGB;
        info.divideTTM = baseInfo.dDivide_TTM;
        info.divideLFY = baseInfo.dDivide_LFY;
        // Dividend rates arrive as percents and become fractions, e.g. 2.4 becomes 0.024.
        info.divideRateTTM = baseInfo.dDivideRate_TTM / 100d;
        info.divideRateLFY = baseInfo.dDivideRate_LFY / 100d;
        info.everyHand = baseInfo.iUnit;
        info.staticPeRatio = baseInfo.dPE_Static;
        info.ttmPeRatio = baseInfo.dPE_TTM;
        info.zdLimit = baseInfo.fZDLimit;
        info.isDeficit = baseInfo.bDeficit;
        info.isProControl = baseInfo.bProControl;
        // Only a switch value of exactly 1 enables this flag; any other value leaves it false.
        info.isSupportCYBReg = baseInfo.iSwitch == 1;
        // Null when the record has no related stocks at all, and an empty list when it sent an
        // empty array.
        info.relationStockList = toRelationStockInfos(baseInfo.vRelationStock);
        info.zczb = baseInfo.dZCZB;
        info.hyBlockCode = baseInfo.sHyBlockCode;
        info.hyBlockName = baseInfo.sHyBlockName;
        info.isStFlag = baseInfo.cFlag == 1;
        info.endDate = baseInfo.iEndDate;
        info.relatedBlockId = baseInfo.sRelationBlockId;
        info.staticEps = baseInfo.fMGSYBase;
        info.ttmEps = baseInfo.dMGSYTTM;
        // Float division, so these ratios hold float precision before widening, e.g. 15 becomes
        // 0.15f.
        info.netAssetPRatio = baseInfo.fJZCSYL / 100f;
        info.revenueGrowthRatio3Y = baseInfo.fYSZZL3Y / 100f;
        info.netProfitGrowthRatio3Y = baseInfo.fJLRZZL3Y / 100f;
        // The Hong Kong fields are left untouched for records without that block.
        if (baseInfo.stHK != null) {
            info.hkCAS = baseInfo.stHK.bCAS;
            info.hkVCM = baseInfo.stHK.bVCM;
            info.hkPOS = baseInfo.stHK.bPOS;
            info.hkdOpenHighLimitPrice = baseInfo.stHK.dOpenHighLimitPrice;
            info.hkOpenLowLimitPrice = baseInfo.stHK.dOpenLowLimitPrice;
            info.shtSpreadTableCode = baseInfo.stHK.shtSpreadTableCode;
        }

        return info;
    }

    /**
     * One UPMarketAHData per pair, with the premium stored as a fraction; either side may be null
     * if the server omitted it.
     */
    public static List<UPMarketAHData> toAhStockList(HAHStock[] stocks) {
        if (stocks == null || stocks.length == 0) {
            return null;
        }
        List<UPMarketAHData> ahList = new ArrayList<>();
        for (HAHStock stock : stocks) {
            UPMarketAHData data = new UPMarketAHData();
            data.premiumRate = stock.fPremiumRate / 100d;
            data.aItem = toAhItem(stock.stAItem);
            data.hItem = toAhItem(stock.stHItem);
            ahList.add(data);
        }
        return ahList;
    }

    /**
     * Turns trading sessions into rows of [begin minute, end minute, flag] and merges sessions
     * that touch. Sessions whose trade date differs from the first element's pass true to
     * TimeConverter.toMinutes and the rest pass false. Example: 570 to 690 followed by 690 to 780
     * becomes one row 570 to 780, while a next start of 780 after an end of 690 opens a new row.
     */
    public static short[][] toTradeTimeRanges(HTradeTime[] times) {
        if (times == null || times.length == 0) {
            return null;
        }
        // Sized for the worst case of no merges; only the first count rows are meaningful and
        // returned.
        short ranges[][] = new short[times.length][3];
        // Every session is compared with the first session's date, not with its predecessor's.
        int tradeDate = times[0].iTradeDate;
        int count = 0;
        for (int i = 0; i < times.length; i++) {
            if (times[i].iTradeDate != tradeDate) {
                ranges[count][0] = TimeConverter.toMinutes(times[i].iBegTime, true);
                ranges[count][1] = TimeConverter.toMinutes(times[i].iEndTime, true);
            } else {
                ranges[count][0] = TimeConverter.toMinutes(times[i].iBegTime, false);
                ranges[count][1] = TimeConverter.toMinutes(times[i].iEndTime, false);
            }
            // The flag is written before the merge check; on a merge the earlier row keeps its own
            // flag, and this slot is reused by the next session.
            ranges[count][2] = (short) times[i].iFlag;
            // a range that starts at most one minute after the previous one ends is merged into it
            if (count > 0 && ranges[count][0] - ranges[count - 1][1] >= 0 && ranges[count][0] - ranges[count - 1][1] <= 1) {
                // The merge extends the earlier row's end and clears this row's times; count does
                // not advance, so the next session overwrites the slot. A start before the
                // previous end gives a negative gap and is never merged.
                ranges[count - 1][1] = ranges[count][1];
                ranges[count][0] = 0;
                ranges[count][1] = 0;
            } else {
                count++;
            }
        }
        // Copies the count row references into a right-sized array, dropping unused slots.
        short[][] rangesResult = new short[count][3];
        System.arraycopy(ranges, 0, rangesResult, 0, count);
        return rangesResult;
    }

    /**
     * One K-line per record in server order. Date and minutes stay at defaults when the record has
     * no date-time block.
     */
    public static List<UPMarketKLineData> toKLineList(HAnalyData[] analyDatas) {
        if (analyDatas == null || analyDatas.length == 0) {
            return null;
        }
        List<UPMarketKLineData> list = new ArrayList<>();
        for (HAnalyData analyData : analyDatas) {
            UPMarketKLineData data = new UPMarketKLineData();
            data.openPrice = analyData.fOpen;
            data.highPrice = analyData.fHigh;
            data.lowPrice = analyData.fLow;
            data.closePrice = analyData.fClose;
            data.dealAmount = analyData.fAmount;
            data.dealVol = analyData.lVolume;
            data.settlementPrice = analyData.dSettlementPrice;
            data.afterDealVol = analyData.uiAtpVolume;
            data.afterDealAmount = analyData.dAtpAmount;
            data.afterDealNum = analyData.uiAtpTradeNum;

            if (analyData.sttDateTime != null) {
                data.date = analyData.sttDateTime.iDate;
                data.minutes = analyData.sttDateTime.shtTime;
            }

            // Float division turns the percents into fractions, e.g. fZhenfu 4.2 becomes 0.042f.
            data.swingRatio = analyData.fZhenfu / 100f;
            data.turnoverRate = analyData.fTurnoverRate / 100f;
            list.add(data);
        }
        return list;
    }

    /**
     * Converts each price-level key's broker array into BrokerItem objects in a SparseArray keyed
     * by the same integer. Keys with null or empty arrays are skipped, so the result can be an
     * empty SparseArray rather than null.
     */
    private static SparseArray<UPMarketBrokerQueueData.BrokerItem[]> toBrokerMap(Map<Integer, HBrokerData[]> dataMap) {
        if (dataMap == null || dataMap.isEmpty()) {
            return null;
        }
        SparseArray<UPMarketBrokerQueueData.BrokerItem[]> map = new SparseArray<>();
        for (Map.Entry<Integer, HBrokerData[]> dataEntry : dataMap.entrySet()) {
            Integer code = dataEntry.getKey();
            HBrokerData[] brokers = dataEntry.getValue();
            if (brokers == null || brokers.length <= 0) {
                continue;
            }
            UPMarketBrokerQueueData.BrokerItem[] itemArray = new UPMarketBrokerQueueData.BrokerItem[brokers.length];
            for (int j = 0; j < brokers.length; j++) {
                itemArray[j] = new UPMarketBrokerQueueData.BrokerItem();
                itemArray[j].id = brokers[j].sId;
                itemArray[j].engName = brokers[j].sEnName;
                itemArray[j].engSimpleName = brokers[j].sEnShtName;
                itemArray[j].cnName = brokers[j].sChName;
                itemArray[j].cnSimpleName = brokers[j].sChShtName;
            }
            map.put(code, itemArray);
        }
        return map;
    }

    /**
     * Buy and sell sides are converted independently, so either map can be null when that side has
     * no brokers.
     */
    public static UPMarketBrokerQueueData toBrokerQueueData(HBrokerQueue resp) {
        if (resp == null) {
            return null;
        }
        UPMarketBrokerQueueData data = new UPMarketBrokerQueueData();
        data.setCode = resp.shtSetcode;
        data.code = resp.sCode;
        data.buyMap = toBrokerMap(resp.buySide);
        data.sellMap = toBrokerMap(resp.sellSide);
        return data;
    }

    /**
     * Builds one UPMarketChipData per dated entry; a date string in yyyy-MM-dd form has its dashes
     * removed to yyyyMMdd and is parsed as an int.
     */
    public static List<UPMarketChipData> toChipList(Context context, CYQRsp cyqRsp) {
        if (cyqRsp.vData == null || cyqRsp.vData.length == 0) {
            return null;
        }
        List<UPMarketChipData> list = new ArrayList<>();
        for (CYQDataByDate dataByDate : cyqRsp.vData) {
            UPMarketChipData data = new UPMarketChipData();
            if (!TextUtils.isEmpty(dataByDate.sDate)) {
                String date = dataByDate.sDate.replaceAll("-", "");
                // A date that fails to parse is logged and left at its default, and the entry is
                // still added so the distribution is not lost.
                try {
                    data.date = Integer.parseInt(date);
                } catch (Exception e) {
                    MarketLog.logError(context, "dataFromCYQRspData - date format error!", e.getMessage());
                }
            }

            data.closePrice = dataByDate.dClosePrice;
            // All and main chips carry full statistics, while gain and loss carry only
            // distributions; each is null when its block is missing.
            data.allChip = toChipData(dataByDate.stData);
            data.mainChip = toChipData(dataByDate.stMainData);
            data.gainChip = toChipSimpleData(dataByDate.stGainData);
            data.lossChip = toChipSimpleData(dataByDate.stLossData);
            data.beginRegion90 = dataByDate.fBeginRegion90;
            data.endRegion90 = dataByDate.fEndRegion90;
            data.beginRegion70 = dataByDate.fBeginRegion70;
            data.endRegion70 = dataByDate.fEndRegion70;
            data.concenRatio90 = dataByDate.fConcenRatio90;
            data.concenRatio70 = dataByDate.fConcenRatio70;

            list.add(data);
        }
        return list;
    }

    /**
     * Fills identity and status fields from MarketApi.getQuote for the quote's setCode and code.
     * Nothing changes when the quote has no code or the lookup returns null, and price fields are
     * never touched here.
     */
    public static void fillStockBaseData(Context context, StockQuote stockData) {
        if (stockData == null || TextUtils.isEmpty(stockData.code)) {
            return;
        }

        UPMarketBaseData data = MarketApi.getQuote(context, stockData.setCode, stockData.code);
        if (data != null) {
            stockData.name = data.name;
            stockData.category = data.category;
            stockData.origCategory = data.origCategory;
            stockData.precise = data.precise;
            stockData.tradeStatus = data.tradeStatus;
        }
    }

    /**
     * Copies only identity, lot size, precision and status from the code entity; price fields stay
     * at StockQuote defaults.
     */
    public static StockQuote toMarketStockData(CodeEntity codeEntity) {
        if (codeEntity == null) {
            return null;
        }
        StockQuote stockData = new StockQuote();
        stockData.setCode = codeEntity.setcode;
        stockData.code = codeEntity.code;
        stockData.name = codeEntity.name;
        stockData.category = codeEntity.category;
        stockData.origCategory = codeEntity.origCategory;
        stockData.everyHand = codeEntity.unit;
        stockData.precise = codeEntity.precise;
        stockData.tradeStatus = codeEntity.status;
        return stockData;
    }

    /**
     * Only a null array yields null; an empty array yields an empty list, and null elements are
     * skipped rather than converted.
     */
    public static List<UPMarketDDERankData> toDdeRankList(HDDERank[] ddeRanks) {
        if (ddeRanks == null) {
            return null;
        }

        List<UPMarketDDERankData> list = new ArrayList<>();
        for (HDDERank ddeRank : ddeRanks) {
            if (ddeRank == null) {
                continue;
            }
            UPMarketDDERankData data = new UPMarketDDERankData();
            data.setCode = ddeRank.shtSetcode;
            data.code = ddeRank.sCode;
            data.nowPrice = ddeRank.fNowPrice;
            data.name = ddeRank.sName;
            // Change and turnover arrive as percents and become fractions; the DDE indicators are
            // copied unscaled.
            data.changeRatio = ddeRank.fChg / 100d;
            data.turnoverRate = ddeRank.fTurnoverRate / 100d;
            data.ddx = ddeRank.fDDX;
            data.ddy = ddeRank.fDDY;
            data.ddz = ddeRank.fDDZ;
            data.ddf = ddeRank.fDDF;
            data.ddx5Day = ddeRank.fDDX5;
            data.ddy5Day = ddeRank.fDDY5;
            data.ddx60Day = ddeRank.fDDX60;
            data.ddy60Day = ddeRank.fDDY60;
            list.add(data);
        }
        return list;
    }

    /**
     * Each time point carries three money-flow breakdowns by amount, volume and count, each
     * converted by toMoneyFlowData and null when absent.
     */
    public static List<UPMarketDDEData> toDdeList(HDDZData[] ddzDatas) {
        if (ddzDatas == null || ddzDatas.length == 0) {
            return null;
        }
        List<UPMarketDDEData> list = new ArrayList<>();
        for (HDDZData ddzData : ddzDatas) {
            UPMarketDDEData data = new UPMarketDDEData();
            data.time = ddzData.iTime;
            data.amountItem = toMoneyFlowData(ddzData.stMfAmt);
            data.volItem = toMoneyFlowData(ddzData.stMfVol);
            data.numItem = toMoneyFlowData(ddzData.stMfNum);
            list.add(data);
        }
        return list;
    }

    /**
     * One entry per record in server order; only the change percent is rescaled to a fraction.
     */
    public static List<UPMarketDXJLStockData> toDxjlList(HDxjl[] dxjls) {
        if (dxjls == null || dxjls.length == 0) {
            return null;
        }
        List<UPMarketDXJLStockData> list = new ArrayList<>();
        for (HDxjl dxjl : dxjls) {
            UPMarketDXJLStockData data = new UPMarketDXJLStockData();
            data.setCode = dxjl.shtSetcode;
            data.code = dxjl.sCode;
            data.name = dxjl.sName;
            data.nowPrice = dxjl.fNowPrice;
            data.changeRatio = dxjl.fChg / 100d;
            data.orderHands = dxjl.dOrderVol;
            data.orderTime = dxjl.iOrderTime;
            data.orderType = dxjl.iShtType;
            data.orderNum = dxjl.iNum;
            list.add(data);
        }
        return list;
    }

    /**
     * Returns null for a null record; setCode comes from the caller's marketCode, not from the
     * record.
     */
    private static UPMarketXSBFXStockData toXsbFxStockData(int marketCode, HFXInfo fxInfo) {
        if (fxInfo == null) {
            return null;
        }
        UPMarketXSBFXStockData data = new UPMarketXSBFXStockData();
        data.setCode = marketCode;
        data.code = fxInfo.sCode;
        data.name = fxInfo.sName;
        data.bdCode = fxInfo.sBdCode;
        data.type = fxInfo.shtType;
        data.price = fxInfo.dPrice;
        data.lowPrice = fxInfo.dLowPrice;
        data.highPrice = fxInfo.dHighPrice;
        data.startDate = fxInfo.iStartDate;
        data.endDate = fxInfo.iEndDate;
        data.minVol = fxInfo.dMinVol;
        data.maxVol = fxInfo.dMaxVol;
        data.volume = fxInfo.dVol;
        return data;
    }

    /**
     * One rank entry per record with daily and intraday money-flow windows, each built by
     * toFlowItem and null when that window is missing.
     */
    public static List<UPMarketMoneyRankData> toMoneyRankList(HMFlowRank[] mFlowRanks) {
        if (mFlowRanks == null || mFlowRanks.length == 0) {
            return null;
        }

        List<UPMarketMoneyRankData> list = new ArrayList<>();
        for (HMFlowRank mFlowRank : mFlowRanks) {
            UPMarketMoneyRankData data = new UPMarketMoneyRankData();
            data.setCode = mFlowRank.shtSetcode;
            data.code = mFlowRank.sCode;
            data.name = mFlowRank.sName;
            data.nowPrice = mFlowRank.fNowPrice;
            data.changeValue = mFlowRank.fChange;
            data.changeRatio = mFlowRank.fChg / 100d;

            // The same fixed setcode set as in fillStockData selects the A-share status mapping;
            // every other setcode uses the general trade status mapping.
            if (mFlowRank.shtSetcode == 0 || mFlowRank.shtSetcode == 1
                    || mFlowRank.shtSetcode == 3 || mFlowRank.shtSetcode == 64
                    || mFlowRank.shtSetcode == 10 || mFlowRank.shtSetcode == 12) {
                data.tradeStatus = MarketEnumConverter.toAStockTradeStatus(mFlowRank.bTransactionStatus);
            } else {
                data.tradeStatus = MarketEnumConverter.toTradeStatus(mFlowRank.bTransactionStatus);
            }

            data.dayFlowItem = toFlowItem(mFlowRank.fDayMFlowTrend);
            data.day3FlowItem = toFlowItem(mFlowRank.f3DayMFlowTrend);
            data.day5FlowItem = toFlowItem(mFlowRank.f5DayMFlowTrend);
            data.day10FlowItem = toFlowItem(mFlowRank.f10DayMFlowTrend);

            data.min3FlowItem = toFlowItem(mFlowRank.f3MinMFlowTrend);
            data.min5FlowItem = toFlowItem(mFlowRank.f5MinMFlowTrend);
            data.min10FlowItem = toFlowItem(mFlowRank.f10MinMFlowTrend);
            data.min30FlowItem = toFlowItem(mFlowRank.f30MinMFlowTrend);
            data.min60FlowItem = toFlowItem(mFlowRank.f60MinMFlowTrend);

            // Runs after setCode is assigned, because the block entry built here copies the rank
            // entry's setCode.
            fillLimitUpAndBlock(mFlowRank.ztData, mFlowRank.leadBlock, data);
            list.add(data);
        }
        return list;
    }

    /**
     * Net inflow amounts are copied as sent and every ratio becomes a fraction, but the main ratio
     * is also doubled to match mainNetRatio. Example: a main ratio of 15 gives 15 * 2 / 100 = 0.3,
     * while a retail ratio of 15 gives 0.15.
     */
    private static UPMarketMoneyRankData.FlowItem toFlowItem(HMFlowTrend mFlowTrend) {
        if (mFlowTrend == null) {
            return null;
        }
        UPMarketMoneyRankData.FlowItem item = new UPMarketMoneyRankData.FlowItem();
        item.mainNetIn = mFlowTrend.fMainMoneyInflow;
        item.mainNetRatio = mFlowTrend.fMainMoneyRatio * 2d / 100d;
        item.retailNetIn = mFlowTrend.fRetailMoneyInflow;
        item.retailNetRatio = mFlowTrend.fRetailMoneyRatio / 100d;
        item.superNetIn = mFlowTrend.fSuperLargeInflow;
        item.superNetRatio = mFlowTrend.fSuperLargeRatio / 100d;
        item.bigNetIn = mFlowTrend.fLargeInflow;
        item.bigNetRatio = mFlowTrend.fLargeRatio / 100d;
        item.midNetIn = mFlowTrend.fMiddleInflow;
        item.midNetRatio = mFlowTrend.fMiddleRatio / 100d;
        item.smallNetIn = mFlowTrend.fSmallInflow;
        item.smallNetRatio = mFlowTrend.fSmallRatio / 100d;
        return item;
    }

    /**
     * Flattens each inner map of sub-key to name into a list of UPMarketFutureNameData under the
     * same outer key. Outer keys whose inner map is null or empty are dropped, so the result can
     * be an empty map, and list order follows the inner map's entry-set order.
     */
    public static Map<Short, List<UPMarketFutureNameData>> toFutureNameMap(Map<Short, Map<Short, String>> futureNameMap) {
        if (futureNameMap == null || futureNameMap.isEmpty()) {
            return null;
        }

        Map<Short, List<UPMarketFutureNameData>> nameMap = new HashMap<>();
        for (Map.Entry<Short, Map<Short, String>> nameEntry : futureNameMap.entrySet()) {
            Short key = nameEntry.getKey();
            Map<Short, String> nameValue = nameEntry.getValue();
            if (nameValue == null || nameValue.isEmpty()) {
                continue;
            }
            List<UPMarketFutureNameData> nameList = new ArrayList<>();
            for (Map.Entry<Short, String> subNameEntry : nameValue.entrySet()) {
                UPMarketFutureNameData nameData = new UPMarketFutureNameData(subNameEntry.getKey(), subNameEntry.getValue());
                nameList.add(nameData);
            }
            nameMap.put(key, nameList);
        }
        return nameMap;
    }

    /**
     * The category argument is stamped onto every warrant, since the records themselves do not
     * carry it.
     */
    public static List<StockQuote> toWarrantList(int category, HWarrantData[] warrantDatas) {
        if (warrantDatas == null || warrantDatas.length == 0) {
            return null;
        }
        List<StockQuote> list = new ArrayList<>();
        for (HWarrantData warrantData : warrantDatas) {
            StockQuote data = new StockQuote();
            data.setCode = warrantData.shtMarket;
            data.code = warrantData.sCode;
            data.name = warrantData.sName;
            data.nowPrice = warrantData.dNowPrice;
            data.dealAmount = warrantData.dAmount;
            data.warrantCategory = category;
            list.add(data);
        }
        return list;
    }

    /**
     * Builds auction points from historical snapshots. A snapshot whose extended block has a
     * status other than 'C' is skipped, and one without an extended block is kept with only its
     * price. When both depth volume arrays have at least two levels, the first-level volumes must
     * match or the point is skipped.
     */
    public static UPMarketAuctionData toAuctionData(HHqSnapRsp hisHqRsp) {
        if (hisHqRsp == null || hisHqRsp.vecHq == null) {
            return null;
        }
        UPMarketAuctionData auctionData = new UPMarketAuctionData();
        auctionData.isRemain = hisHqRsp.bRemain;

        auctionData.auctionItems = new ArrayList<>();
        for (HStockHq stockHQ : hisHqRsp.vecHq) {
            UPMarketAuctionData.AuctionItem item = new UPMarketAuctionData.AuctionItem();
            if (stockHQ.stSimHq != null) {
                item.nowPrice = stockHQ.stSimHq.fNowPrice;
            }
            if (stockHQ.stExHq != null) {
                item.minutes = stockHQ.stExHq.iTradeMin;
                item.time = stockHQ.stExHq.iTradeTime;
                if (stockHQ.stExHq.bTransactionStatus != 'C') {
                    continue;
                }
                if (stockHQ.stExHq.vBuyv != null && stockHQ.stExHq.vBuyv.length > 1
                        && stockHQ.stExHq.vSellv != null && stockHQ.stExHq.vSellv.length > 1) {
                    if (stockHQ.stExHq.vBuyv[0] != stockHQ.stExHq.vSellv[0]) {
                        continue;
                    }
                    // Example: buy volumes [500, 120] and sell volumes [500, 0] give a matched 500
                    // and an unmatched 120 on the buy side with flag 1. The buy side is checked
                    // first, so a second-level sell volume is only used when the buy one is 0.
                    item.matchVol = stockHQ.stExHq.vBuyv[0];
                    if (stockHQ.stExHq.vBuyv[1] != 0) {
                        item.unmatchVol = stockHQ.stExHq.vBuyv[1];
                        item.unMatchBSFlag = 1;
                    } else if (stockHQ.stExHq.vSellv[1] != 0) {
                        item.unmatchVol = stockHQ.stExHq.vSellv[1];
                        item.unMatchBSFlag = 2;
                    } else {
                        item.unMatchBSFlag = 0;
                    }
                }
            }
            auctionData.auctionItems.add(item);
        }
        return auctionData;
    }

    /**
     * Copies the conversion price and period; null input gives null so toRelationStockInfos can
     * attach it directly.
     */
    private static UPMarketKZZData toKzzData(HKZZInfo kzzInfo) {
        if (kzzInfo == null) {
            return null;
        }
        UPMarketKZZData data = new UPMarketKZZData();
        data.zgPrice = kzzInfo.fPrice;
        data.startDate = kzzInfo.iStartDate;
        data.endDate = kzzInfo.iEndDate;
        return data;
    }

    /**
     * Copies the eight raw in and out flows as sent; no net figures or ratios are computed here,
     * unlike the private helpers.
     */
    public static UPMarketMoneyFlowData toMoneyFlowData(HTolMoneyFlow tollMoneyFlow) {
        if (tollMoneyFlow == null) {
            return null;
        }
        UPMarketMoneyFlowData data = new UPMarketMoneyFlowData();
        data.superIn = tollMoneyFlow.fSuperIn;
        data.superOut = tollMoneyFlow.fSuperOut;
        data.bigIn = tollMoneyFlow.fBigIn;
        data.bigOut = tollMoneyFlow.fBigOut;
        data.midIn = tollMoneyFlow.fMidIn;
        data.midOut = tollMoneyFlow.fMidOut;
        data.smallIn = tollMoneyFlow.fSmallIn;
        data.smallOut = tollMoneyFlow.fSmallOut;
        return data;
    }

    /**
     * Top ranks are appended in server order, then last ranks in reverse. Example: top [A, B] and
     * last [X, Y, Z] give A, B, Z, Y, X. Null comes back only when both arrays are null; empty
     * arrays give an empty list.
     */
    public static List<UPMarketMoneyRankTopData> toMoneyRankTopList(HStockRankData[] topRanks, HStockRankData[] lastRanks) {
        if (topRanks == null && lastRanks == null) {
            return null;
        }
        List<UPMarketMoneyRankTopData> list = new ArrayList<>();
        if (topRanks != null) {
            for (HStockRankData rankData : topRanks) {
                UPMarketMoneyRankTopData data = new UPMarketMoneyRankTopData();
                data.rankValue = rankData.dRankValue;
                data.setCode = rankData.shtSetCode;
                data.code = rankData.sCode;
                list.add(data);
            }
        }
        if (lastRanks != null && lastRanks.length > 0) {
            for (int i = lastRanks.length - 1; i >= 0; i--) {
                UPMarketMoneyRankTopData data = new UPMarketMoneyRankTopData();
                data.rankValue = lastRanks[i].dRankValue;
                data.setCode = lastRanks[i].shtSetCode;
                data.code = lastRanks[i].sCode;
                list.add(data);
            }
        }
        return list;
    }

    /**
     * Builds one StockQuote per requested code, in request order, then fills each from the
     * snapshot with the same MarketCache.hashBlockKey of setcode and code. Snapshots for codes not
     * requested are ignored, and requested codes without a snapshot fall back to
     * fillStockBaseData. The result length always equals the request's code count.
     */
    public static List<StockQuote> mergeStockSnapshot(Context context, RequestParams params, OptStockHqEx[] optStockHqExs) {
        // Pre-sized to the request's code count, which is also the final size.
        List<StockQuote> data = new ArrayList<>(params == null ? 0 : params.getCodeCount());

        SparseArray<OptStockHqEx> exMap = new SparseArray<>();
        if (optStockHqExs != null && optStockHqExs.length > 0) {
            for (OptStockHqEx optStockHqEx : optStockHqExs) {
                // Indexed by the hashed key so each requested code is found without a scan; two
                // snapshots with the same key leave only the later one.
                exMap.put(MarketCache.hashBlockKey(optStockHqEx.shtSetcode, optStockHqEx.sCode), optStockHqEx);
            }
        }
        if (params != null && params.getCodeCount() > 0) {
            for (int i = 0; i < params.getCodeCount(); i++) {
                // The later lookup relies on setCode and code as this constructor leaves them.
                data.add(new StockQuote(params.getCode(i), params.getName(i)));
            }
        }

        for (StockQuote stockData : data) {
            OptStockHqEx hqEx = exMap.get(MarketCache.hashBlockKey(stockData.setCode, stockData.code));
            if (hqEx != null) {
                // Identity fields are overwritten with the snapshot's values, so the returned code
                // and name reflect the server.
                stockData.setCode = hqEx.shtSetcode;
                stockData.code = hqEx.sCode;
                stockData.name = hqEx.sName;
                stockData.nowPrice = hqEx.fNowPrice;
                stockData.changeValue = hqEx.fChgValue;
                stockData.changeRatio = hqEx.fChg / 100d;

                if (hqEx.shtSetcode == 0 || hqEx.shtSetcode == 1
                        || hqEx.shtSetcode == 3 || hqEx.shtSetcode == 64
                        || hqEx.shtSetcode == 10 || hqEx.shtSetcode == 12) {
                    stockData.tradeStatus = MarketEnumConverter.toAStockTradeStatus(hqEx.bTransactionStatus);
                } else {
                    stockData.tradeStatus = MarketEnumConverter.toTradeStatus(hqEx.bTransactionStatus);
                }

                stockData.turnoverRate = hqEx.fTurnoverRate / 100d;
                stockData.riseSpeed = hqEx.dUpSpeed / 100d;

                // A new Financials replaces any earlier one, unlike fillStockData, which reuses an
                // existing object.
                StockQuote.Financials financials = new StockQuote.Financials();
                stockData.financials = financials;
                financials.mainNetIn = hqEx.fDayMainMoneyInflow;
                // Every main ratio uses the same doubling as toFlowItem, e.g. 10 becomes 10 * 2 /
                // 100 = 0.2.
                financials.mainNetRatio = hqEx.fDayMainMoneyRatio * 2d / 100d;
                financials.mainNetIn3Day = hqEx.f3DayMainMoneyInflow;
                financials.mainNetRatio3Day = hqEx.f3DayMainMoneyRatio * 2d / 100d;
                financials.mainNetIn5Day = hqEx.f5DayMainMoneyInflow;
                financials.mainNetRatio5Day = hqEx.f5DayMainMoneyRatio * 2d / 100d;

                financials.mainNetIn3Min = hqEx.f3MinMainMoneyInflow;
                financials.mainNetRatio3Min = hqEx.f3MinMainMoneyRatio * 2d / 100d;
                financials.mainNetIn5Min = hqEx.f5MinMainMoneyInflow;
                financials.mainNetRatio5Min = hqEx.f5MinMainMoneyRatio * 2d / 100d;
                financials.mainNetIn10Min = hqEx.f10MinMainMoneyInflow;
                financials.mainNetRatio10Min = hqEx.f10MinMainMoneyRatio * 2d / 100d;
                financials.mainNetIn30Min = hqEx.f30MinMainMoneyInflow;
                financials.mainNetRatio30Min = hqEx.f30MinMainMoneyRatio * 2d / 100d;
                financials.mainNetIn60Min = hqEx.f60MinMainMoneyInflow;
                financials.mainNetRatio60Min = hqEx.f60MinMainMoneyRatio * 2d / 100d;

                stockData.precise = hqEx.precise;
                stockData.openPrice = hqEx.dOpen;
                stockData.highPrice = hqEx.dHigh;
                stockData.lowPrice = hqEx.dLow;
                stockData.yClosePrice = hqEx.dPreClose;
                stockData.dealVol = hqEx.lVolume;
                stockData.dealAmount = hqEx.dAmount;
                stockData.swingRatio = hqEx.fZhenfu / 100f;
                stockData.volumeRatio = hqEx.fLiangBi;

                if (stockData.klineData == null) {
                    stockData.klineData = new StockQuote.KlineData();
                }
                // The order ratio arrives as a percent and becomes a fraction in float precision.
                stockData.klineData.orderRatio = hqEx.fWeibi / 100f;

                stockData.currDayRank = hqEx.uiLYBCurrDayRank;
                stockData.preDayRank = hqEx.uiLYBPreDayRank;

                if (hqEx.stTB != null) {
                    fillTbInfo(stockData, hqEx.stTB);
                }

                fillLimitUpAndBlock(hqEx.ztData, hqEx.leadBlock, stockData);

                // The minute series carries only minute, price and average, and date and previous
                // close are not set; minuteData stays untouched when the snapshot has no minutes.
                if (hqEx.vRTMinData != null && hqEx.vRTMinData.length > 0) {
                    stockData.minuteData = new UPMarketMinuteData();
                    stockData.minuteData.minuteList = new UPMarketMinuteData.MinuteItem[hqEx.vRTMinData.length];
                    for (int i = 0; i < hqEx.vRTMinData.length; i++) {
                        HRTMinDataSimp rtMinDataSimp = hqEx.vRTMinData[i];
                        UPMarketMinuteData.MinuteItem item = new UPMarketMinuteData.MinuteItem();
                        item.minutes = rtMinDataSimp.shtMinute;
                        item.nowPrice = rtMinDataSimp.fNow;
                        item.avgPrice = rtMinDataSimp.fAverage;
                        stockData.minuteData.minuteList[i] = item;
                    }
                }
            } else {
                // Without a snapshot the quote still gets identity and status from MarketApi,
                // while its price fields stay at defaults.
                fillStockBaseData(context, stockData);
            }
        }
        return data;
    }

    /**
     * Copies one option contract's reference data and turns character flags into 0 or 1 shorts.
     * Null input gives null.
     */
    public static UPMarketOptionBaseData toOptionBaseData(HOptionBaseInfo bi) {
        if (bi == null) {
            return null;
        }
        UPMarketOptionBaseData baseData = new UPMarketOptionBaseData();
        baseData.setCode = bi.market;
        baseData.code = bi.sCode;
        baseData.name = bi.sName;
        baseData.underlyingCode = bi.sUnderlyingCode;
        baseData.underlyingName = bi.sUnerlyingName;
        baseData.underlyingMarket = bi.usUnderlyingMarket;
        baseData.callOrPut = toCallOrPutFlag(bi.cCallOrPut);
        baseData.optionType = toOptionTypeFlag(bi.cOptionType);
        baseData.contractMutiplierUnit = bi.iContractMutiplierUnit;
        baseData.exercisePrice = bi.dExercisePrice;
        baseData.endDate = bi.iEndDate;
        baseData.exerciseDate = bi.iExerciseDate;
        baseData.preClosePrice = bi.dPreClose;
        baseData.preSettlPrice = bi.dPreSettlPrice;
        baseData.limitUpPrice = bi.dUpLimit;
        baseData.limitDownPrice = bi.dDownLimit;
        baseData.roundLot = bi.iRoundLot;
        baseData.tickSize = bi.fTickSize;
        // For each status flag the character '0' maps to 0 and any other byte, including 0 itself,
        // maps to 1.
        baseData.tradeFlag = (short) (bi.cTradeFlag == '0' ? 0 : 1);
        baseData.tradePhase = (short) (bi.cTradePhase == '0' ? 0 : 1);
        baseData.expireStatus = (short) (bi.cExpireStatus == '0' ? 0 : 1);
        baseData.changeStatus = (short) (bi.cChangeStatus == '0' ? 0 : 1);
        baseData.leftDays = bi.iDaysLeft;
        baseData.contractType = bi.sContractType;
        return baseData;
    }

    /**
     * 'P' gives 1 and every other byte, 'C' included, gives 0.
     */
    private static short toCallOrPutFlag(byte cpFlag) {
        return (short) (cpFlag == 'P' ? 1 : 0);
    }

    /**
     * 'A' gives 1 and every other byte gives 0.
     */
    private static short toOptionTypeFlag(byte optionFlag) {
        return (short) (optionFlag == 'A' ? 1 : 0);
    }

    /**
     * Example: market 5, sub-market 123 gives (1 + 5) * 10000 + 123 = 60123. subMarket must stay
     * below 10000 so it does not overflow into the market part.
     */
    public static int toSubMarketKey(int market, int subMarket) {
        // The added 1 keeps market 0 apart from raw sub-market values: market 0 and sub-market 123
        // give 10123. With subMarket up to 9999, market must not exceed 214746 or the product
        // overflows int.
        return (1 + market) * 10000 + subMarket;
    }

}
