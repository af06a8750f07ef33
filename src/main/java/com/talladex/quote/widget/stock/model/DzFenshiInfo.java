/*
 * Turns a quotation and a set of trend days into what a minute-trend chart draws: a flat list of
 * DzFenshiItem points, the time-axis labels, and the price, ratio and volume ranges that scale the
 * axes. initData is the entry point. It clears the points, reads the market's trading sessions
 * from TradeTimeCache, builds the labels through initTradeTimeList, then walks every minute of
 * every day while widening the ranges. The getters only read what the last initData left behind,
 * so they are meaningful after it. The close price can also be set from outside, and it feeds the
 * ratio range.
 */
package com.talladex.quote.widget.stock.model;

import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.tfi_export_new_quote.TradeTimeCache;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.Trend;
import net.valvarex.quote.sdk.entity.TrendDay;
import net.valvarex.quote.sdk.entity.TrendDaySet;

public class DzFenshiInfo {

    private Quotation data;
    /**
     * Total trading minutes of the market's sessions, summed by sumSessionMinutesWrapped.
     */
    private int mTradeMinutes = 0;
    private final ArrayList<String> mTradeTimeList = new ArrayList<>();
    /**
     * One row per session, used as [start, end] minutes and formatted with formatTimeHm.
     */
    short[][] mTradePeriod;
    /**
     * Number of days in the last trend set, at least 1; above 1, the labels become dates instead
     * of session times.
     */
    protected int mDayNum = 1;
    /**
     * Points of every day in list order; getItems returns this list directly.
     */
    private List<DzFenshiItem> items = new ArrayList<DzFenshiItem>();

    // 最新成交价
    private double mNewPrice = 0;

    // 昨收盘价
    private double mClosePrice = 0;

    // 最大涨跌幅
    private double mMaxRatio = 0;

    // 最小涨跌幅
    private double mMinRatio = 0;

    // 最高价
    private double mMaxValue = 0;
    // 最低价
    private double mMinValue = 0;
    /**
     * Volume range over all points; both stay 0 when there are none.
     */
    private double mMaxVol = 0;
    private double mMinVol = 0;

    public DzFenshiInfo() {

    }

    /**
     * With a single day the labels are rebuilt from the sessions on every call. Sessions
     * A–B and C–D give [A, "B / C", D].
     */
    private void initTradeTimeList(TrendDaySet trendDaySet) {
        // Without sessions the method returns before clearing, so labels from an earlier call
        // remain.
        if (mTradePeriod == null) {
            return;
        }
        if (mDayNum <= 1) {
            mTradeTimeList.clear();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < mTradePeriod.length; i++) {
                if (i == 0) {
                    mTradeTimeList
                            .add(MarketQuoteFormatter.formatTimeHm(mTradePeriod[i][0]));
                } else {
                    // The builder still holds the previous session's end, so this forms the joined
                    // "end / start" label before the builder is emptied.
                    stringBuilder.append(" / ");
                    stringBuilder.append(MarketQuoteFormatter
                            .formatTimeHm(mTradePeriod[i][0]));
                    mTradeTimeList.add(stringBuilder.toString());
                    stringBuilder.setLength(0);
                }

                if (i == (mTradePeriod.length - 1)) {
                    mTradeTimeList.add(MarketQuoteFormatter
                            .formatTimeHm(mTradePeriod[i][1]));
                } else {
                    stringBuilder.append(MarketQuoteFormatter
                            .formatTimeHm(mTradePeriod[i][1]));
                }
            }
        } else {
            // Several days give one month-day label per trend day, in list order; a null day list
            // leaves the labels empty.
            mTradeTimeList.clear();
            if (trendDaySet != null && trendDaySet.getTrendDays() != null) {
                List<TrendDay> trendDays = trendDaySet.getTrendDays();
                for (TrendDay dayInfo : trendDays) {
                    mTradeTimeList.add(MarketQuoteFormatter
                            .formatMonthDay(dayInfo.getDay()));
                }
            }
        }
    }

    public void clear() {
        items.clear();
    }

    public Quotation getData() {
        return data;
    }

    public List<DzFenshiItem> getItems() {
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

    public ArrayList<String> getMTradeTimeList() {
        return mTradeTimeList;
    }

    public double getNewPrice() {
        return mNewPrice;
    }

    /**
     * Height of the price range; for example, max 10.5 and min 9.8 give about 0.7.
     */
    public double getPriceMaxOffset() {
        return mMaxValue - mMinValue;
    }

    public void initData(Quotation data, TrendDaySet trendDaySet) {
        clear();

        // A null quotation keeps the one stored earlier, so a later call can pass only new trend
        // days.
        if (data != null)
            this.data = data;

        if (this.data == null) {
            return;
        }

        if (trendDaySet != null && !trendDaySet.getTrendDays().isEmpty()) {
            mDayNum = trendDaySet.getTrendDays().size();
        } else {
            mDayNum = 1;
        }

        // Sentinels ensure the first point sets both bounds.
        mMaxValue = -Double.MAX_VALUE;
        mMinValue = Double.MAX_VALUE;
        mMaxVol = 0;
        mMinVol = 0;

        mTradePeriod = TradeTimeCache.getInstance().getSessionMinutes(this.data.getMarketId());
        mTradeMinutes=MarketQuoteFormatter.sumSessionMinutesWrapped(TradeTimeCache.getInstance().getSessionMinutes(this.data.getMarketId()));

        initTradeTimeList(trendDaySet);

        // 计算最大最小价值
        if (trendDaySet != null && !trendDaySet.getTrendDays().isEmpty()) {
            for (int dayIndex = 0; dayIndex < trendDaySet.getTrendDays().size(); ++dayIndex) {
                TrendDay dayData = trendDaySet.getTrendDays().get(dayIndex);
                // Only the last day in the list takes the set's previous close; every earlier day
                // uses its own.
                if (dayIndex == trendDaySet.getTrendDays().size() - 1) {
                    mClosePrice=trendDaySet.getPrevClose();
                } else {
                    mClosePrice=dayData.getPrevClose();
                }
                // Only the first point of each day carries isNewDay true.
                boolean isNewDay = true;
                // A day without points is skipped, but its close has already replaced mClosePrice.
                if (dayData.getTrends().isEmpty()) {
                    continue;
                }

                for (Trend minuteData : dayData.getTrends()) {
                    DzFenshiItem fenShiItem = new DzFenshiItem();
                    fenShiItem.setYClosePrice(mClosePrice);
                    fenShiItem.setNewDay(isNewDay);
                    fenShiItem.setDate(dayData.getDay());
                    fenShiItem.setNowPrice(minuteData.getClose());
                    fenShiItem.setAvgPrice(minuteData.getAvg());
                    fenShiItem.setNowVol(minuteData.getVolume());
                    fenShiItem.setMinutes(minuteData.getTime());

                    mMaxValue = Math.max(mMaxValue, minuteData.getClose());
                    mMinValue = Math.min(mMinValue, minuteData.getClose());
                    // Average prices count toward the range only when they are non-zero and not
                    // NaN.
                    if (minuteData.getAvg() != 0 && !Double.isNaN(minuteData.getAvg())) {
                        mMaxValue = Math.max(mMaxValue, minuteData.getAvg());
                        mMinValue = Math.min(mMinValue, minuteData.getAvg());
                    }
                    // On day 0, a zero minimum is replaced by the current volume, so leading
                    // zero-volume points do not pin it at 0. On later days a zero volume can still
                    // lower it.
                    if (dayIndex == 0 && mMinVol == 0.0) {
                        mMinVol = minuteData.getVolume();
                    } else {
                        mMinVol = Math.min(mMinVol, minuteData.getVolume());
                    }
                    mMaxVol = Math.max(mMaxVol, minuteData.getVolume());
                    isNewDay = false;

                    items.add(fenShiItem);
                }

            }
        }

        // With no points, both bounds collapse to the close price; with no trend days at all, that
        // is whatever close was set before. This then triggers the flat case below.
        if (mMaxValue == -Double.MAX_VALUE || mMinValue == Double.MAX_VALUE) {
            mMaxValue = mMinValue = mClosePrice;
        }

        // Bounds equal at the quote's decimal precision get a band of 0.05 either side of the
        // close. Because 0.05f is a float, the band is a hair wider than 0.05; a close of 10 gives
        // about 10.05 and 9.95.
        if (this.data != null && MarketQuoteFormatter
                .isEqualWithPrecision(mMaxValue, mMinValue, this.data.getDec())) {
            mMaxValue = mClosePrice + 0.05f;
            mMinValue = mClosePrice - 0.05f;
        }

        // Ratios are fractions, not percents: close 10, max 10.5 and min 9.8 give 0.05 and -0.02.
        // With a zero close, the ratios keep their values from the previous call.
        if (mClosePrice != 0) {
            mMaxRatio = (mMaxValue - mClosePrice) / mClosePrice;
            mMinRatio = (mMinValue - mClosePrice) / mClosePrice;
        }
    }

    public void setClosePrice(double mClosePrice) {
        this.mClosePrice = mClosePrice;
    }

    public void setNewPrice(double mNewPrice) {
        this.mNewPrice = mNewPrice;
    }


}
