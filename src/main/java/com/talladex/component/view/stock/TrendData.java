/*
 * Builds the plotting model for a minute trend over one or more days from a quotation and a set of
 * trend days. loadTrends is the entry point: it clears the items, reads the market's session table
 * from TradeTimeCache and rebuilds the axis labels. It then turns each trend into a TrendItem
 * while tracking price and volume extremes. Finally it widens a flat range and derives change
 * ratios from the previous close. quotation and prevClose persist across calls and are reused when
 * a later load gets no new value for them.
 */
package com.talladex.component.view.stock;

import java.util.ArrayList;
import java.util.List;

import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.tfi_export_new_quote.TradeTimeCache;

import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.Trend;
import net.valvarex.quote.sdk.entity.TrendDay;
import net.valvarex.quote.sdk.entity.TrendDaySet;

public class TrendData {
    private final ArrayList<String> dayLabels = new ArrayList<>();
    /**
     * Each load resets dayCount, and buildLabels reads it to choose time labels for one day or
     * date labels for several.
     */
    protected int dayCount = 1;
    private List<TrendItem> items = new ArrayList<>();
    private double prevClose;
    private double maxChangeRatio;
    private double minChangeRatio;
    private double maxPrice;
    private double minPrice;
    private double maxVolume;
    private double minVolume;
    private int priceDigitsInt = 0;
    private double basePrice;
    private Quotation quotation;
    // 交易时段
    short[][] priceTicks;

    public TrendData() {
    }

    public void clearItems() {
        items.clear();
    }

    public Quotation getQuotation() {
        return quotation;
    }

    /*分时走势列表*/
    public List<TrendItem> getItems() {
        return items;
    }


    /*昨收*/
    public double getPrevClose() {
        return prevClose;
    }

    /*交易日数量*/
    public int getDayCount() {
        return dayCount;
    }

    /**
     * 最大涨幅
     */
    public double getMaxChangeRatio() {
        return maxChangeRatio;
    }

    /**
     * 最高价格
     */
    public double getMaxPrice() {
        return maxPrice;
    }

    public double getMinChangeRatio() {
        return minChangeRatio;
    }
    public double getMaxVolume() {
        return maxVolume;
    }
    public double getMinPrice() {
        return minPrice;
    }
    public double getMinVolume() {
        return minVolume;
    }

    public int getPriceDigits() {
        return priceDigitsInt;
    }

    public ArrayList<String> getDayLabels() {
        return dayLabels;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public double getPriceRange() {
        return maxPrice - minPrice;
    }

    public void loadTrends(Quotation quotation, TrendDaySet daySet) {
        // Items are cleared even when the load then stops for lack of a quotation. An early return
        // leaves an empty list but keeps the old extremes and labels.
        clearItems();
        // A null argument keeps the quotation from the previous load.
        if (quotation != null) {
            this.quotation = quotation;
        }
        if (this.quotation == null) {
            return;
        }
        if (daySet != null && !daySet.getTrendDays().isEmpty()) {
            dayCount = daySet.getTrendDays().size();
        } else {
            dayCount = 1;
        }

        // Extremes start at opposite sentinels so the first price replaces both; volumes start at
        // 0.
        maxPrice = -Double.MAX_VALUE;
        minPrice = Double.MAX_VALUE;
        maxVolume = 0;
        minVolume = 0;
        priceTicks = TradeTimeCache.getInstance().getSessionMinutes(this.quotation.getMarketId());
        // priceDigitsInt holds the result of sumSessionMinutesWrapped over the same session table,
        // read again from the cache.
        priceDigitsInt = MarketQuoteFormatter.sumSessionMinutesWrapped(TradeTimeCache.getInstance().getSessionMinutes(this.quotation.getMarketId()));
        buildLabels(daySet);

        if (daySet != null && !daySet.getTrendDays().isEmpty()) {
            for (int i = 0; i < daySet.getTrendDays().size(); i++) {
                TrendDay trendDay = daySet.getTrendDays().get(i);
                boolean newDay = true;
                // The last day takes the set's prevClose and earlier days use their own; each item
                // stores the value for its day.
                if (i == daySet.getTrendDays().size() - 1) {
                    prevClose = daySet.getPrevClose();
                } else {
                    prevClose = trendDay.getPrevClose();
                }
                if (!trendDay.getTrends().isEmpty()) {
                    for (Trend trend : trendDay.getTrends()) {
                        TrendItem trendItem = new TrendItem();
                        trendItem.setYClosePrice(prevClose);
                        // newDay is true only for the first trend of each day.
                        trendItem.setNewDay(newDay);
                        trendItem.setDate(trendDay.getDay());
                        trendItem.setNowPrice(trend.getClose());
                        trendItem.setAvgPrice(trend.getAvg());
                        trendItem.setNowVol(trend.getVolume());
                        trendItem.setMinutes(trend.getTime());

                        maxPrice = Math.max(maxPrice, trend.getClose());
                        minPrice = Math.min(minPrice, trend.getClose());
                        // An average counts toward the range only when it is non-zero and not NaN,
                        // so a missing average cannot stretch the scale down to 0.
                        if (trend.getAvg() != 0 && !Double.isNaN(trend.getAvg())) {
                            maxPrice = Math.max(maxPrice, trend.getAvg());
                            minPrice = Math.min(minPrice, trend.getAvg());
                        }
                        // On the first day minVolume is re-seeded from each trend while it is
                        // still 0. After that it keeps the running minimum.
                        if (i == 0 && minVolume == 0) {
                            minVolume = trend.getVolume();
                        } else {
                            minVolume = Math.min(minVolume, trend.getVolume());
                        }
                        maxVolume = Math.max(maxVolume, trend.getVolume());

                        items.add(trendItem);
                        newDay = false;
                    }
                }
            }
        }


        // With no trends at all the range collapses onto prevClose. That is the last day's value,
        // or the one left by an earlier load or setPrevClose when daySet is null or empty.
        if (maxPrice == -Double.MAX_VALUE || minPrice == Double.MAX_VALUE) {
            maxPrice = prevClose;
            minPrice = prevClose;
        }

        /*最高价与最低价相同时上下各留出0.05*/
        if (this.quotation != null) {
            // A range that is flat at the quotation's decimals is widened by 0.05 on either side
            // of prevClose, keeping getPriceRange non-zero. For example, prevClose 10 gives 10.05
            // and 9.95.
            if (MarketQuoteFormatter.isEqualWithPrecision(maxPrice, minPrice, this.quotation.getDec())) {
                maxPrice = prevClose + 0.05f;
                minPrice = prevClose - 0.05f;
            }
        }

        // Ratios are fractions of prevClose: prevClose 10, max 11 and min 9 give 0.1 and -0.1.
        // With prevClose 0 the ratios from the previous load are kept.
        if (prevClose != 0) {
            maxChangeRatio = (maxPrice - prevClose) / prevClose;
            minChangeRatio = (minPrice - prevClose) / prevClose;
        }
    }

    public void setPrevClose(double prevClose) {
        this.prevClose = prevClose;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    private void buildLabels(TrendDaySet daySet) {
        // Without a session table the labels are left as they were.
        if (priceTicks == null) {
            return;
        }
        // Single-day and multi-day labels are both rebuilt on every call.
        if (dayCount <= 1) {
            dayLabels.clear();
            StringBuilder stringBuilder = new StringBuilder();
            // For one day, k sessions give k + 1 labels: the first start, each boundary as "end /
            // start", and the last end. Sessions [a,b] and [c,d] yield a, "b / c" and d. The
            // builder carries each session's end into the next iteration.
            for (int i = 0; i < priceTicks.length; i++) {
                if (i == 0) {
                    dayLabels.add(MarketQuoteFormatter.formatTimeHm(priceTicks[i][0]));
                } else {
                    stringBuilder.append(" / ");
                    stringBuilder.append(MarketQuoteFormatter.formatTimeHm(priceTicks[i][0]));
                    dayLabels.add(stringBuilder.toString());
                    stringBuilder.setLength(0);
                }
                if (i == priceTicks.length - 1) {
                    dayLabels.add(MarketQuoteFormatter.formatTimeHm(priceTicks[i][1]));
                } else {
                    stringBuilder.append(MarketQuoteFormatter.formatTimeHm(priceTicks[i][1]));
                }
            }
        } else {
            dayLabels.clear();
            if (daySet != null && daySet.getTrendDays() != null) {
                // For several days there is one month-day label per trend day, in set order.
                for (TrendDay trendDay : daySet.getTrendDays()) {
                    dayLabels.add(MarketQuoteFormatter.formatMonthDay(trendDay.getDay()));
                }
            }
        }
    }
}
