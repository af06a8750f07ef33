/*
 * Turns a TrendDaySet into chart-ready state: update flattens each day's trends into TrendPoint
 * objects, tracks the price and volume range, and rebuilds x-axis labels from the exchange's
 * session times. The price range is padded by 10 percent and remembered across calls in paddedMax
 * and paddedMin, so the scale only widens when prices move past it. maxLabel and minLabel give the
 * range ends as fractional changes from prevClose.
 */
package com.talladex.quote.stock_detail;

import com.talladex.base.util.DateUtil;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.tfi_export_new_quote.TradeTimeCache;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import logging.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.Trend;
import net.valvarex.quote.sdk.entity.TrendDay;
import net.valvarex.quote.sdk.entity.TrendDaySet;

public class TrendChartData {

    protected double maxValue = 0.0;
    protected double minValue = 0.0;
    /**
     * Padded range kept between updates; a paddedMax of 0 means no range has been padded yet.
     */
    protected double paddedMax;
    protected double paddedMin;
    /**
     * 交易时段起止时间
     */
    protected short[][] priceLevels;

    protected double maxVolume = 0.0;
    protected double minVolume = 0.0;
    protected String maxLabel = "--";
    protected String minLabel = "--";
    /**
     * 总交易时长
     */
    protected int levelCount = 0;
    /**
     * 分时图横坐标时间分上午，下午，以及下午收盘时间
     */
    protected final ArrayList<String> axisLabels = new ArrayList<>();
    /**
     * 分时天数
     */
    protected int dayCount = 1;
    /**
     * Previous close of the last TrendDay processed; calls with a null or empty set keep the
     * earlier value.
     */
    private double prevClose;
    /**
     * True while axisLabels hold dates, so single-day session labels are rebuilt after a multi-day
     * update.
     */
    private boolean multiDayLabels;

    public double getPrevClose() {
        return prevClose;
    }

    /**
     * 据分时段设置分时时间数据
     * @param trendDaySet 分时数据
     */
    private void buildAxisLabels(TrendDaySet trendDaySet) {
        if (priceLevels == null) {
            return;
        }
        if (dayCount <= 1) {
            // Once built, single-day labels are kept until a multi-day update replaces them.
            if (!axisLabels.isEmpty() && !multiDayLabels) {
                return;
            }
            axisLabels.clear();
            multiDayLabels = false;
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < priceLevels.length; i++) {
                if (i == 0) {
                    axisLabels.add(MarketQuoteFormatter.formatTimeHm(priceLevels[i][0]));
                } else {
                    stringBuilder.append("/");
                    stringBuilder.append(MarketQuoteFormatter.formatTimeHm(priceLevels[i][0]));
                    axisLabels.add(stringBuilder.toString());
                    stringBuilder.setLength(0);
                }

                if (i == priceLevels.length - 1) {
                    axisLabels.add(MarketQuoteFormatter.formatTimeHm(priceLevels[i][1]));
                } else {
                    stringBuilder.append(MarketQuoteFormatter.formatTimeHm(priceLevels[i][1]));
                }
            }
        } else {
            // Multi-day labels are rebuilt on every call, one MM-dd date per trend day.
            axisLabels.clear();
            multiDayLabels = true;
            if (trendDaySet.getTrendDays() != null) {
                for (TrendDay trendDay : trendDaySet.getTrendDays()) {
                    axisLabels.add(DateUtil.formatMillis(trendDay.getDay(), "MM-dd"));
                }
            }
        }
    }

    private DecimalFormat format;
    private List<TrendPoint> points = new ArrayList<TrendPoint>();
    private Quotation lastQuotation;

    public TrendChartData(DecimalFormat format) {
        this.format = format;
    }

    public List<TrendPoint> getPoints() {
        return points;
    }

    public void update(TrendDaySet trendDaySet, StockBrief quoteStock, Quotation quotation) {
        points.clear();
        // 日次数
        dayCount = (trendDaySet != null && !trendDaySet.getTrendDays().isEmpty()) ? trendDaySet.getTrendDays().size() : 1;
        // A null quotation keeps the previously stored one.
        if (quotation != null) {
            lastQuotation = quotation;
        }
        if (trendDaySet != null) {
            // Ranges reset to sentinels only when a set is given; minVolume starts at 0, so it
            // changes only for a negative volume.
            maxValue = -Double.MAX_VALUE;
            minValue = Double.MAX_VALUE;
            maxVolume = -Double.MAX_VALUE;
            minVolume = 0.0;
        }
        //  获取当天的交易时间
        short[][] value = TradeTimeCache.getInstance().getSessionMinutes(quoteStock.exchangeId);
        priceLevels = value;
        // 总交易时间
        levelCount = MarketQuoteFormatter.sumSessionMinutesWrapped(TradeTimeCache.getInstance().getSessionMinutes(quoteStock.exchangeId));
        buildAxisLabels(trendDaySet);

        if (trendDaySet != null && !trendDaySet.getTrendDays().isEmpty()) {
            for (TrendDay trendDay : trendDaySet.getTrendDays()) {
                prevClose = trendDay.getPrevClose();
                if (!trendDay.getTrends().isEmpty()) {
                    for (Trend trend : trendDay.getTrends()) {
                        maxValue = Math.max(maxValue, trend.getClose());
                        minValue = Math.min(minValue, trend.getClose());
                        // Averages of 0 or NaN are left out of the price range.
                        if (trend.getAvg() != 0.0 && !Double.isNaN(trend.getAvg())) {
                            maxValue = Math.max(maxValue, trend.getAvg());
                            minValue = Math.min(minValue, trend.getAvg());
                        }
                        minVolume = Math.min(minVolume, trend.getVolume());
                        maxVolume = Math.max(maxVolume, trend.getVolume());
                        //  当前数据包装
                        TrendPoint point = new TrendPoint();
                        point.close = trend.getClose();
                        point.open = trend.getOpen();
                        point.high = trend.getHigh();
                        point.low = trend.getLow();
                        point.prevClose = trendDay.getPrevClose();
                        point.avg = trend.getAvg();
                        point.volume = trend.getVolume();
                        point.amount = trend.getAmount();
                        point.time = trend.getTime();
                        point.tradeDay = trend.getTradeDay();
                        points.add(point);
                    }
                }
            }
            // 上下各留出 10% 余量
            if (points.isEmpty()) {
                // A set with no trends reuses the stored padded range, which is 0 to 0 before any
                // padding.
                maxValue = paddedMax;
                minValue = paddedMin;
            } else if (paddedMax == 0f) {
                double margin = Math.abs(maxValue - minValue) * 0.1f;
                minValue -= margin;
                maxValue += margin;
                paddedMax = maxValue;
                paddedMin = minValue;
            } else {
                if (minValue <= paddedMin || maxValue >= paddedMax) {
                    double margin = Math.abs(maxValue - minValue) * 0.1f;
                    minValue -= margin;
                    maxValue += margin;
                    paddedMax = maxValue;
                    paddedMin = minValue;
                } else {
                    maxValue = paddedMax;
                    minValue = paddedMin;
                }
            }
        }
        Logger.log("fenshiInfo", "mMinValue::" + minValue + ", mMaxValue" + maxValue);
        // Example: prevClose 10 and maxValue 10.6 give (10.6 - 10) / 10 = 0.06 to format.
        maxLabel = NumberFormatUtil.formatPercentTwoDecimals((maxValue - prevClose) / prevClose, true);
        minLabel = NumberFormatUtil.formatPercentTwoDecimals((minValue - prevClose) / prevClose, true);
    }
}
