/*
 * Builds a money-flow series for one chart and tracks the value ranges needed to scale it. A
 * constructor loads the trading sessions, either from TradeTimeCache by set code or from
 * MarketApi's legacy table for a quote, sums their minutes and builds the time-axis labels. One of
 * three loaders then clears the item list, resets the min/max trackers, fills TFMoneyItem entries
 * and returns CommonUtils.getAmountUnitLevel for the range of totals, or 0 on null or empty input.
 * getPrecise gives the quote's decimal precision, or 3 when the object was built from a set code.
 */
package com.talladex.quote.model;

import com.talladex.base.util.CommonUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.usstockinfo.model.TFUsRealTimeFund;
import com.talladex.tfi_export_new_quote.TradeTimeCache;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.data.UPMarketBaseData;
import com.velrodor.sdk.market.data.UPMarketDDEData;
import com.velrodor.sdk.market.data.UPMarketMoneyFlowData;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import net.valvarex.quote.sdk.entity.TodayCapitalFlow;

@Data
public class TFMoneyInfo {
    /**
     * The six range fields start each load at plus or minus Double.MAX_VALUE; only initData(List)
     * updates the in and out pairs, so the other two loaders leave them at those starting values.
     */
    private double mMaxIn;
    private double mMinIn;
    private double mMaxOut;
    private double mMinOut;
    private double mMaxTotal;
    private double mMinTotal;
    /**
     * Each row is read as a session start at index 0 and its end at index 1; it may be null, which
     * leaves the label list empty.
     */
    short[][] mTradePeriod;
    private int mTradeMinutes = 0;
    private final ArrayList<String> mTradeTimeList = new ArrayList();
    /**
     * Number of input entries in the last load, or 1 for null or empty input; for DDE data it
     * counts filtered-out minutes too, so it can exceed items.size().
     */
    protected int mDayNum = 1;
    private List<TFMoneyItem> items = new ArrayList<TFMoneyItem>();
    /**
     * Set only by the quote constructor; while it is null, getPrecise returns 3.
     */
    private StockQuote mStock;

    public TFMoneyInfo(int setCode) {
        // This constructor leaves mStock null.
        this.mTradePeriod = TradeTimeCache.getInstance().getSessionMinutes(setCode);
        this.mTradeMinutes = MarketQuoteFormatter.sumSessionMinutes(TradeTimeCache.getInstance().getSessionMinutes(setCode));
        this.initTradeTimeList();
    }

    public TFMoneyInfo(StockQuote quote) {
        this.mStock = quote;
        this.mTradePeriod = MarketApi.getLegacyTable(quote.setCode);
        this.mTradeMinutes = MarketQuoteFormatter.sumSessionMinutes(MarketApi.getLegacyTable(this.mStock.setCode));
        this.initTradeTimeList();
    }

    /**
     * With two sessions [a,b] and [c,d] the labels are "a", "b/c", "d": an inner end is held in
     * the buffer until the next start is appended after "/". One session gives just "a", "b".
     */
    private void initTradeTimeList() {
        if (this.mTradePeriod == null) {
            return;
        }

        // Skips the rebuild when labels already exist, so a repeat call cannot duplicate them.
        if (!mTradeTimeList.isEmpty()) {
            return;
        }
        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < this.mTradePeriod.length; ++i) {
            if (i == 0) {
                mTradeTimeList.add(MarketQuoteFormatter.formatTimeHm(this.mTradePeriod[i][0]));
            } else {
                buffer.append("/");
                buffer.append(MarketQuoteFormatter.formatTimeHm(this.mTradePeriod[i][0]));
                mTradeTimeList.add(buffer.toString());
                buffer.setLength(0);
            }

            if (i == this.mTradePeriod.length - 1) {
                mTradeTimeList.add(MarketQuoteFormatter.formatTimeHm(this.mTradePeriod[i][1]));
            } else {
                buffer.append(MarketQuoteFormatter.formatTimeHm(this.mTradePeriod[i][1]));
            }
        }
    }

    /**
     * Each fund becomes one item holding only a net total from getNetInflowRaw; its time, inflow
     * and outflow stay 0.
     */
    public int initData(ArrayList<TFUsRealTimeFund> funds) {
        // Extreme starting values make the first item's value replace both bounds of each range.
        this.mMaxIn = -1.7976931348623157E308D;
        this.mMinIn = 1.7976931348623157E308D;
        this.mMaxOut = -1.7976931348623157E308D;
        this.mMinOut = 1.7976931348623157E308D;
        this.mMaxTotal = -1.7976931348623157E308D;
        this.mMinTotal = 1.7976931348623157E308D;
        // Without this clear, a second load would append to the previous series.
        this.clear();
        if (funds != null && !funds.isEmpty()) {
            this.mDayNum = funds.size();
        } else {
            this.mDayNum = 1;
        }

        if (funds != null && !funds.isEmpty()) {
            for (TFUsRealTimeFund fund : funds) {
                TFMoneyItem moneyitem = new TFMoneyItem();
                moneyitem.setMoneyTotall(fund.getNetInflowRaw());
                this.mMaxTotal = Math.max(this.mMaxTotal, moneyitem.getMoneyTotall());
                this.mMinTotal = Math.min(this.mMinTotal, moneyitem.getMoneyTotall());
                this.items.add(moneyitem);
            }
            return CommonUtils.getAmountUnitLevel(this.mMinTotal, this.mMaxTotal);
        } else {
            return 0;
        }
    }

    /**
     * Per kept minute, inflow and outflow are each the sum of the super, big, mid and small
     * buckets, and the total is cumulative inflow minus cumulative outflow. Example: minute one in
     * 10, out 4 gives total 6; minute two in 3, out 7 gives total 2.
     */
    public int initData(List<UPMarketDDEData> ddedata) {
        this.mMaxIn = -1.7976931348623157E308D;
        this.mMinIn = 1.7976931348623157E308D;
        this.mMaxOut = -1.7976931348623157E308D;
        this.mMinOut = 1.7976931348623157E308D;
        this.mMaxTotal = -1.7976931348623157E308D;
        this.mMinTotal = 1.7976931348623157E308D;
        this.clear();
        if (ddedata != null && !ddedata.isEmpty()) {
            this.mDayNum = ddedata.size();
        } else {
            this.mDayNum = 1;
        }

        if (ddedata != null && !ddedata.isEmpty()) {

            // Running sums carried across kept minutes only, so skipped minutes add nothing to
            // later totals.
            double totalin = 0.0D;
            double totalout = 0.0D;

            for (UPMarketDDEData item : ddedata) {
                // keep only minutes inside the morning and afternoon sessions
                if ((item.time >= 571 && item.time <= 720) || (item.time >= 781 && item.time <= 960)) {
                    TFMoneyItem moneyitem = new TFMoneyItem();
                    UPMarketMoneyFlowData vitem = item.amountItem;
                    double bin = 0.0D + vitem.superIn + vitem.bigIn + vitem.midIn + vitem.smallIn;
                    totalin += bin;
                    double bout = 0.0D + vitem.superOut + vitem.bigOut + vitem.midOut + vitem.smallOut;
                    totalout += bout;
                    moneyitem.setMoneyIn(bin);
                    moneyitem.setMoneyOut(bout);
                    moneyitem.setMoneyTotall(totalin - totalout);
                    moneyitem.setTime(item.time);
                    this.mMaxIn = Math.max(this.mMaxIn, moneyitem.getMoneyIn());
                    this.mMinIn = Math.min(this.mMinIn, moneyitem.getMoneyIn());
                    this.mMaxOut = Math.max(this.mMaxOut, moneyitem.getMoneyOut());
                    this.mMinOut = Math.min(this.mMinOut, moneyitem.getMoneyOut());
                    this.mMaxTotal = Math.max(this.mMaxTotal, moneyitem.getMoneyTotall());
                    this.mMinTotal = Math.min(this.mMinTotal, moneyitem.getMoneyTotall());
                    this.items.add(moneyitem);
                }
            }
            // The unit level depends on the total range only, not on the in or out ranges.
            return CommonUtils.getAmountUnitLevel(this.mMinTotal, this.mMaxTotal);
        } else {
            return 0;
        }
    }

    /**
     * Same shape as the fund loader: each entry becomes an item whose total comes from getAll,
     * with time, inflow and outflow left at 0.
     */
    public int initDzData(List<TodayCapitalFlow> ddedata) {
        this.mMaxIn = -1.7976931348623157E308D;
        this.mMinIn = 1.7976931348623157E308D;
        this.mMaxOut = -1.7976931348623157E308D;
        this.mMinOut = 1.7976931348623157E308D;
        this.mMaxTotal = -1.7976931348623157E308D;
        this.mMinTotal = 1.7976931348623157E308D;
        this.clear();
        if (ddedata != null && !ddedata.isEmpty()) {
            this.mDayNum = ddedata.size();
        } else {
            this.mDayNum = 1;
        }

        if (ddedata != null && !ddedata.isEmpty()) {

            for (TodayCapitalFlow item : ddedata) {
                TFMoneyItem moneyitemx = new TFMoneyItem();
                moneyitemx.setMoneyTotall(item.getAll());
                this.mMaxTotal = Math.max(this.mMaxTotal, moneyitemx.getMoneyTotall());
                this.mMinTotal = Math.min(this.mMinTotal, moneyitemx.getMoneyTotall());
                this.items.add(moneyitemx);
            }
            return CommonUtils.getAmountUnitLevel(this.mMinTotal, this.mMaxTotal);
        } else {
            return 0;
        }
    }

    /**
     * Empties only the item list; the ranges, mDayNum and the time labels are kept until the next
     * load resets them.
     */
    public void clear() {
        this.items.clear();
    }

    public int getPrecise() {
        UPMarketBaseData stock = this.mStock;
        if (stock != null) {
            return stock.precise;
        }
        return 3;
    }
}
