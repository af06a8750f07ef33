/*
 * Builds the model behind an intraday minute chart from a quote and one UPMarketMinuteData per
 * day. initData is the entry point. It resets the item list, loads the session table for the
 * quote's setCode and rebuilds the axis labels. It then flattens each day's minute array into
 * TFFenshiItem rows, tracking price and volume extremes as it goes, and finally derives the
 * display range and the ratios against the previous close. The getters expose that state for
 * drawing, so they are meaningful only after initData has run with a non-null quote.
 */
package com.talladex.quote.widget.stock.model;

import com.talladex.common.utils.MarketQuoteFormatter;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.MarketApi;

import java.util.ArrayList;
import java.util.List;

/**
 *分时行情数据
 */
public class TFFenshiInfo {
    private StockQuote data;
    /**
     * Previous close of the last day processed by initData; it is also the base for the ratios and
     * the fallback price range.
     */
    private double mClosePrice;
    private double mNewPrice;
    private double mMaxVol;
    private double mMinVol;
    /**
     * Price range over both current and average prices; initData starts these at opposite extremes
     * so the first point sets both.
     */
    private double mMaxValue;
    private double mMinValue;
    /**
     * Relative distance of each range end from mClosePrice, e.g. close 10.0 and max 10.5 give
     * 0.05, min 9.8 gives -0.02.
     */
    private double mMaxRatio;
    private double mMinRatio;
    private List<TFFenshiItem> items;

    private int mTradeMinutes = 0;
    private final ArrayList<String> mTradeTimeList = new ArrayList<>();
    /**
     * Number of days in the last list passed to initData, or 1 without a list; it decides whether
     * the labels are session times or dates.
     */
    protected int mDayNum = 1;
    short[][] mTradePeriod; //交易时间范围数据

    public TFFenshiInfo() {
        items = new ArrayList<>();
    }

    /**
     * Height of the price range; only meaningful after initData has set both ends.
     */
    public double getPriceMaxOffset() {
        return mMaxValue - mMinValue;
    }

    /**
     * With one day, turns the session periods into labels at their boundaries, joining one
     * session's end with the next session's start. Two periods give three labels: start0,
     * end0/start1, end1. With several days, it adds one month-day label per day instead. It does
     * nothing until mTradePeriod is set.
     */
    private void initTradeTimeList(List<UPMarketMinuteData> list) {
        if (mTradePeriod == null) return;
        if (mDayNum <= 1) {
            // Single-day labels are rebuilt on every call from the session periods.
            mTradeTimeList.clear();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mTradePeriod.length; i++) {
                if (i == 0) {
                    mTradeTimeList.add(MarketQuoteFormatter.formatTimeHm(mTradePeriod[i][0]));
                } else {
                    sb.append("/").append(MarketQuoteFormatter.formatTimeHm(mTradePeriod[i][0]));
                    mTradeTimeList.add(sb.toString());
                    sb.setLength(0);
                }

                // The last period's end stands alone as a label; each other end is held in sb so
                // the next period's start can be appended to it.
                if (i == mTradePeriod.length - 1) {
                    mTradeTimeList.add(MarketQuoteFormatter.formatTimeHm(mTradePeriod[i][1]));
                } else {
                    sb.append(MarketQuoteFormatter.formatTimeHm(mTradePeriod[i][1]));
                }
            }

        } else {
            mTradeTimeList.clear();

            if (list != null) {
                for (UPMarketMinuteData s : list) {
                    mTradeTimeList.add(MarketQuoteFormatter.formatMonthDay(s.date));
                }
            }
        }
    }

    public void clear() {
        items.clear();
    }

    /**
     * A null quote only clears the items and leaves every other field as it was. A null or empty
     * list adds no items, and the range then falls back to the close price.
     */
    public void initData(StockQuote data, List<UPMarketMinuteData> list) {
        clear();
        if (data == null) return;

        if (list == null) {
            mDayNum = 1;
        } else {
            mDayNum = list.size();
        }

        this.data = data;
        // Sentinels that the first minute's price replaces at both ends; they are checked again
        // below to detect that no point was seen.
        mMaxValue = -Double.MAX_VALUE;
        mMinValue = Double.MAX_VALUE;
        mMaxVol = 0;
        mMinVol = 0;
        // Each row holds a session's start and end, as passed to formatTimeHm; initTradeTimeList
        // reads it, so it must be set first.
        mTradePeriod = MarketApi.getLegacyTable(data.setCode);
        mTradeMinutes = MarketQuoteFormatter.sumSessionMinutes(MarketApi.getLegacyTable(this.data.setCode));
        initTradeTimeList(list);
        if (list != null && !list.isEmpty()) {
            for (UPMarketMinuteData s : list) {
                // Overwritten for each day, so after the loop it holds the last day's previous
                // close.
                mClosePrice = s.yClosePrice;
                if (s.minuteList != null) {
                    // Only the first minute of each day is flagged, which marks the day boundaries
                    // in multi-day data.
                    boolean isNewDay = true;
                    for (int i = 0; i < s.minuteList.length; i++) {
                        UPMarketMinuteData.MinuteItem item = s.minuteList[i];
                        TFFenshiItem tffshiItem = new TFFenshiItem();
                        tffshiItem.setYClosePrice(s.yClosePrice);
                        tffshiItem.setNewDay(isNewDay);
                        tffshiItem.setDate(s.date);
                        tffshiItem.setNowPrice(item.nowPrice);
                        tffshiItem.setAvgPrice(item.avgPrice);
                        tffshiItem.setNowVol(item.nowVol);
                        mMaxValue = Math.max(mMaxValue, item.nowPrice);
                        mMinValue = Math.min(mMinValue, item.nowPrice);
                        // Zero averages are skipped so they cannot pull the minimum down to zero.
                        if (item.avgPrice != 0) {
                            mMaxValue = Math.max(mMaxValue, item.avgPrice);
                            mMinValue = Math.min(mMinValue, item.avgPrice);
                        }
                        // mMinVol starts at 0; the first minute of a day seeds it only while it is
                        // still 0, and after that Math.min lowers it.
                        if (i == 0 && mMinVol == 0) {
                            mMinVol = item.nowVol;
                        } else {
                            mMinVol = Math.min(mMinVol, item.nowVol);
                        }
                        mMaxVol = Math.max(mMaxVol, item.nowVol);
                        if (item.avgPrice != 0) {
                            mMaxValue = Math.max(mMaxValue, item.avgPrice);
                            mMinValue = Math.min(mMinValue, item.avgPrice);
                        }
                        items.add(tffshiItem);
                        isNewDay = false;
                    }
                }
            }
        }
        // No minute data was seen, so the range collapses onto the previous close.
        if (mMaxValue == -Double.MAX_VALUE || mMinValue == Double.MAX_VALUE) {
            mMaxValue = mMinValue = mClosePrice;
        }

        // A flat range is widened to 0.05 on either side of the close, e.g. close 10.0 gives 9.95
        // to 10.05, so the chart has a non-zero span.
        if (this.data != null && MarketQuoteFormatter.isEqualWithPrecision(mMaxValue, mMinValue, this.data.precise)) {
            mMaxValue = mClosePrice + 0.05f;
            mMinValue = mClosePrice - 0.05f;
        }

        // Skipped when the close is zero to avoid dividing by it; the ratios then keep their
        // previous values.
        if (mClosePrice != 0) {
            mMaxRatio = (mMaxValue - mClosePrice) / mClosePrice;
            mMinRatio = (mMinValue - mClosePrice) / mClosePrice;
        }
    }

    public StockQuote getData() {
        return data;
    }

    /**
     * Live list that clear and initData empty and refill.
     */
    public List<TFFenshiItem> getItems() {
        return items;
    }

    public double getMClosePrice() {
        return mClosePrice;
    }

    public int getMDayNum() {
        return mDayNum;
    }

    public double getMMaxRatio() {
        return mMaxRatio;
    }

    public double getMMaxValue() {
        return mMaxValue;
    }

    public double getMMaxVol() {
        return mMaxVol;
    }

    public double getMMinRatio() {
        return mMinRatio;
    }

    public double getMMinValue() {
        return mMinValue;
    }

    public double getMMinVol() {
        return mMinVol;
    }

    public int getMTradeMinutes() {
        return mTradeMinutes;
    }

    /**
     * Returns the live list that initTradeTimeList clears and refills, not a copy.
     */
    public ArrayList<String> getMTradeTimeList() {
        return mTradeTimeList;
    }

    public double getNewPrice() {
        return mNewPrice;
    }

    public void setClosePrice(double mClosePrice) {
        this.mClosePrice = mClosePrice;
    }

    public void setNewPrice(double mNewPrice) {
        this.mNewPrice = mNewPrice;
    }
}
