/*
 * Holds the result of one market request: the MarketRequest it answers, a mode fixed at
 * construction, and one slot per kind of payload, each written by its setter and read by its
 * getter. A producer fills only the slots its request type yields, so every other getter returns
 * null, or 0 and false for the counters and hasMore. Setters store the given reference without
 * copying and getters return it unchanged, so later changes to a list are seen by every reader.
 * getFirstItem and isRealtime are the only accessors that compute anything.
 */
package com.velrodor.sdk.market;

import android.util.SparseArray;

import com.velrodor.sdk.market.data.UPMarketAHData;
import com.velrodor.sdk.market.data.UPMarketAuctionData;
import com.velrodor.sdk.market.data.UPMarketBrokerQueueData;
import com.velrodor.sdk.market.data.UPMarketChipData;
import com.velrodor.sdk.market.data.UPMarketDDEData;
import com.velrodor.sdk.market.data.UPMarketDDERankData;
import com.velrodor.sdk.market.data.UPMarketDXJLStockData;
import com.velrodor.sdk.market.data.UPMarketFutureNameData;
import com.velrodor.sdk.market.data.UPMarketIndexData;
import com.velrodor.sdk.market.data.UPMarketIndexStockData;
import com.velrodor.sdk.market.data.UPMarketKLineData;
import com.velrodor.sdk.market.data.UPMarketL2PoolData;
import com.velrodor.sdk.market.data.UPMarketLeadSubjectData;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import com.velrodor.sdk.market.data.UPMarketMoneyFlowData;
import com.velrodor.sdk.market.data.UPMarketMoneyRankData;
import com.velrodor.sdk.market.data.UPMarketMoneyRankTopData;
import com.velrodor.sdk.market.data.UPMarketOptionTData;
import com.velrodor.sdk.market.data.UPMarketOrderQueueData;
import com.velrodor.sdk.market.data.UPMarketPriceOrderData;
import com.velrodor.sdk.market.data.UPMarketPriceVolData;
import com.velrodor.sdk.market.data.UPMarketQXData;
import com.velrodor.sdk.market.data.UPMarketStatusData;
import com.velrodor.sdk.market.data.UPMarketStockChange;
import com.velrodor.sdk.market.data.UPMarketStockPoolAdjustData;
import com.velrodor.sdk.market.data.UPMarketStockPoolStatData;
import com.velrodor.sdk.market.data.UPMarketSubjectChangeData;
import com.velrodor.sdk.market.data.UPMarketTickData;
import com.velrodor.sdk.market.data.UPMarketTransData;
import com.velrodor.sdk.market.data.UPMarketXSBFXStockData;
import com.velrodor.sdk.market.data.UPMarketXSBYYStockData;
import com.velrodor.sdk.market.internal.MarketRequest;

import java.util.List;
import java.util.Map;

import m4.MarketBlock2;

/**
 * 请求返回结果类
 */
public final class MarketResponse {

    /**
     * Paging and count fields start at 0 and hasMore at false, so a response that never had them
     * set reads as a total of 0 with nothing more to fetch.
     */
    private int total = 0;
    private int inStockNum = 0;
    private int outStockNum = 0;
    /**
     * pageNo and pageCount are public and also have a getter and setter, so code may touch them
     * either way; both routes reach the same field.
     */
    public int pageNo = 0;
    public int pageCount = 0;
    private boolean hasMore = false;
    /**
     * Quote rows. The list may be null when the request type fills a different slot, which is why
     * getFirstItem checks for null as well as for an empty list.
     */
    private List<StockQuote> items;

    /**
     * The request this response answers, set once by the constructor and never replaced.
     */
    public final MarketRequest request;
    /**
     * isRealtime treats 0 as realtime, and the one-argument constructor picks 0.
     */
    private int mode;

    /**
     * Each payload field from here on stays null unless its setter is called. The class has no
     * reset, so a value stays until its setter is called again.
     */
    private UPMarketStatusData status;
    private UPMarketMoneyFlowData moneyFlow;
    /**
     * Its accessors are named setMarketBlocks and getMarketBlocks rather than after the field.
     */
    private List<MarketBlock2> blockList;
    private List<UPMarketStockChange> stockChanges;
    private List<UPMarketStockPoolAdjustData> poolAdjusts;
    private UPMarketPriceVolData priceVol;
    private UPMarketPriceOrderData priceOrder;
    private List<UPMarketOrderQueueData> orderQueueList;
    private List<UPMarketQXData> qxList;
    private List<UPMarketTickData> tickList;
    private List<UPMarketKLineData> klineList;
    private List<UPMarketTransData> transList;
    private List<UPMarketMinuteData> minuteList;
    private UPMarketBrokerQueueData brokerQueue;
    private List<UPMarketIndexData> indexList;
    private UPMarketAuctionData auction;
    private List<UPMarketDDEData> ddeList;
    private List<UPMarketL2PoolData> l2PoolList;
    private List<UPMarketDDERankData> ddeRankList;
    private List<UPMarketAHData> ahList;
    /**
     * Lists of future names grouped under a Short key chosen by the producer; the map is stored
     * and returned as given.
     */
    private Map<Short, List<UPMarketFutureNameData>> futureNames;
    private List<UPMarketIndexStockData> indexStockList;
    /**
     * SparseArray keyed by int, each entry a list of index stock rows. It sits alongside the flat
     * indexStockList, and each has its own setter, so filling one leaves the other untouched.
     */
    private SparseArray<List<UPMarketIndexStockData>> indexStockSparse;
    private List<UPMarketLeadSubjectData> leadSubjects;
    private List<UPMarketSubjectChangeData> subjectChanges;
    private UPMarketStockPoolStatData stockPoolStat;
    private List<UPMarketChipData> chipList;
    private List<UPMarketMoneyRankData> moneyRankList;
    private List<UPMarketMoneyRankTopData> moneyRankTopList;
    private List<UPMarketXSBYYStockData> xsbyyStocks;
    private List<UPMarketDXJLStockData> dxjlStocks;
    private List<UPMarketXSBFXStockData> xsbfxStocks;
    private List<UPMarketOptionTData> optionTList;

    public MarketResponse(MarketRequest req) {
        // Delegates with mode 0, so responses built this way report isRealtime() as true.
        this(req, 0);
    }

    public MarketResponse(MarketRequest req, int mode) {
        // Both values are fixed here. Because mode has no setter, getMode and isRealtime give the
        // same answer for the object's whole lifetime.
        this.request = req;
        this.mode = mode;
    }

    public void setDxjlStocks(List<UPMarketDXJLStockData> dxjlStocks) {
        this.dxjlStocks = dxjlStocks;
    }

    public void setXsbyyStocks(List<UPMarketXSBYYStockData> xsbyyStocks) {
        this.xsbyyStocks = xsbyyStocks;
    }

    public void setXsbfxStocks(List<UPMarketXSBFXStockData> xsbfxStocks) {
        this.xsbfxStocks = xsbfxStocks;
    }

    public void setAuction(UPMarketAuctionData auction) {
        this.auction = auction;
    }

    public void setAhList(List<UPMarketAHData> ahList) {
        this.ahList = ahList;
    }

    public void setStatus(UPMarketStatusData status) {
        this.status = status;
    }

    public void setBrokerQueue(UPMarketBrokerQueueData brokerQueue) {
        this.brokerQueue = brokerQueue;
    }

    public void setChipList(List<UPMarketChipData> chipList) {
        this.chipList = chipList;
    }

    public void setStockChanges(List<UPMarketStockChange> stockChanges) {
        this.stockChanges = stockChanges;
    }

    public void setPoolAdjusts(List<UPMarketStockPoolAdjustData> poolAdjusts) {
        this.poolAdjusts = poolAdjusts;
    }

    public void setPriceVol(UPMarketPriceVolData priceVol) {
        this.priceVol = priceVol;
    }

    public void setOrderQueueList(List<UPMarketOrderQueueData> orderQueueList) {
        this.orderQueueList = orderQueueList;
    }

    public void setPriceOrder(UPMarketPriceOrderData priceOrder) {
        this.priceOrder = priceOrder;
    }

    public void setQxList(List<UPMarketQXData> qxList) {
        this.qxList = qxList;
    }

    public void setMoneyFlow(UPMarketMoneyFlowData moneyFlow) {
        this.moneyFlow = moneyFlow;
    }

    public void setMoneyRankList(List<UPMarketMoneyRankData> moneyRankList) {
        this.moneyRankList = moneyRankList;
    }

    public void setMoneyRankTopList(List<UPMarketMoneyRankTopData> moneyRankTopList) {
        this.moneyRankTopList = moneyRankTopList;
    }

    public void setOptionTList(List<UPMarketOptionTData> optionTList) {
        this.optionTList = optionTList;
    }

    public void setMarketBlocks(List<MarketBlock2> blockList) {
        this.blockList = blockList;
    }

    public void setSubjectChanges(List<UPMarketSubjectChangeData> subjectChanges) {
        this.subjectChanges = subjectChanges;
    }

    public void setKlineList(List<UPMarketKLineData> klineList) {
        this.klineList = klineList;
    }

    public void setIndexStockList(List<UPMarketIndexStockData> indexStockList) {
        this.indexStockList = indexStockList;
    }

    public void setStockPoolStat(UPMarketStockPoolStatData stockPoolStat) {
        this.stockPoolStat = stockPoolStat;
    }

    public void setIndexStockSparse(SparseArray<List<UPMarketIndexStockData>> indexStockSparse) {
        this.indexStockSparse = indexStockSparse;
    }

    public void setLeadSubjects(List<UPMarketLeadSubjectData> leadSubjects) {
        this.leadSubjects = leadSubjects;
    }

    public void setTickList(List<UPMarketTickData> tickList) {
        this.tickList = tickList;
    }

    public void setIndexList(List<UPMarketIndexData> indexList) {
        this.indexList = indexList;
    }

    public void setTransList(List<UPMarketTransData> transList) {
        this.transList = transList;
    }

    public void setMinuteList(List<UPMarketMinuteData> minuteList) {
        this.minuteList = minuteList;
    }

    public void setDdeList(List<UPMarketDDEData> ddeList) {
        this.ddeList = ddeList;
    }

    public void setDdeRankList(List<UPMarketDDERankData> list) {
        this.ddeRankList = list;
    }

    public void setL2PoolList(List<UPMarketL2PoolData> l2PoolList) {
        this.l2PoolList = l2PoolList;
    }

    public void setFutureNames(Map<Short, List<UPMarketFutureNameData>> futureNames) {
        this.futureNames = futureNames;
    }

    /**
     * Replaces the whole list reference, and later getFirstItem calls read from whichever list was
     * set last.
     */
    public void setItems(List<StockQuote> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setInStockNum(int inStockNum) {
        this.inStockNum = inStockNum;
    }

    public void setOutStockNum(int outStockNum) {
        this.outStockNum = outStockNum;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public StockQuote getFirstItem() {
        // Returns null both when no list was set and when the list is empty. For example,
        // setItems(new ArrayList<>()) followed by getFirstItem() gives null instead of throwing.
        if (items != null && items.size() > 0) {
            return items.get(0);
        }
        return null;
    }

    public UPMarketStatusData getStatus() {
        return status;
    }

    public UPMarketBrokerQueueData getBrokerQueue() {
        return brokerQueue;
    }

    public UPMarketPriceVolData getPriceVol() {
        return priceVol;
    }

    public List<UPMarketOrderQueueData> getOrderQueueList() {
        return orderQueueList;
    }

    public UPMarketPriceOrderData getPriceOrder() {
        return priceOrder;
    }

    public List<UPMarketQXData> getQxList() {
        return qxList;
    }

    public List<MarketBlock2> getMarketBlocks() {
        return blockList;
    }

    public List<UPMarketSubjectChangeData> getSubjectChanges() {
        return subjectChanges;
    }

    public UPMarketAuctionData getAuction() {
        return auction;
    }

    public List<UPMarketKLineData> getKlineList() {
        return klineList;
    }

    public List<UPMarketIndexStockData> getIndexStockList() {
        return indexStockList;
    }

    public UPMarketStockPoolStatData getStockPoolStat() {
        return stockPoolStat;
    }

    public SparseArray<List<UPMarketIndexStockData>> getIndexStockSparse() {
        return indexStockSparse;
    }

    public List<UPMarketStockChange> getStockChanges() {
        return stockChanges;
    }

    public List<UPMarketStockPoolAdjustData> getPoolAdjusts() {
        return poolAdjusts;
    }

    public List<UPMarketLeadSubjectData> getLeadSubjects() {
        return leadSubjects;
    }

    public List<UPMarketTickData> getTickList() {
        return tickList;
    }

    public List<UPMarketIndexData> getIndexList() {
        return indexList;
    }

    public List<UPMarketTransData> getTransList() {
        return transList;
    }

    public List<UPMarketMinuteData> getMinuteList() {
        return minuteList;
    }

    public List<UPMarketDDEData> getDdeList() {
        return ddeList;
    }

    public List<UPMarketL2PoolData> getL2PoolList() {
        return l2PoolList;
    }

    public Map<Short, List<UPMarketFutureNameData>> getFutureNames() {
        return futureNames;
    }

    public List<StockQuote> getItems() {
        return items;
    }

    public List<UPMarketDDERankData> getDdeRankList() {
        return ddeRankList;
    }

    public List<UPMarketAHData> getAhList() {
        return ahList;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Reads false until setHasMore(true) is called.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * The value passed at construction, or 0 if the one-argument constructor was used.
     */
    public int getMode() {
        return mode;
    }

    public boolean isRealtime() {
        // True only for mode 0; any other mode, such as 1 or 2, gives false.
        return mode == 0;
    }

    /**
     * Writes the same public field that readers may also access directly.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageNo() {
        return pageNo;
    }

    public List<UPMarketChipData> getChipList() {
        return chipList;
    }

    public UPMarketMoneyFlowData getMoneyFlow() {
        return moneyFlow;
    }

    public List<UPMarketMoneyRankData> getMoneyRankList() {
        return moneyRankList;
    }

    public List<UPMarketMoneyRankTopData> getMoneyRankTopList() {
        return moneyRankTopList;
    }

    public List<UPMarketDXJLStockData> getDxjlStocks() {
        return dxjlStocks;
    }

    public List<UPMarketXSBFXStockData> getXsbfxStocks() {
        return xsbfxStocks;
    }

    public List<UPMarketXSBYYStockData> getXsbyyStocks() {
        return xsbyyStocks;
    }

    public List<UPMarketOptionTData> getOptionTList() {
        return optionTList;
    }
}
