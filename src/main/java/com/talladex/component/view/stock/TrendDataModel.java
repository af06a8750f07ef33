/*
 * Turns a stock quote and a list of per-day minute data into chart-ready state. setStockData
 * resets items, reads the market's trading sessions and builds axis labels. It then converts each
 * minute point into a TFFenshiItem while tracking price and volume bounds, widens a flat price
 * range and derives up and down ratios against the previous close. Getters expose the result;
 * preClose and amount can also be set from outside.
 */
package com.talladex.component.view.stock;

import com.talladex.base.util.CommonUtils;
import com.talladex.component.model.TFFenshiItem;
import com.velrodor.sdk.market.data.UPMarketBaseData;
import com.velrodor.sdk.market.data.UPMarketMinuteData;

import java.util.ArrayList;
import java.util.List;

public class TrendDataModel {

    private final ArrayList<String> timeLabels = new ArrayList<>();
    /**
     * Number of days in the last minute list: 1 when the list is null, 0 when it is empty.
     */
    protected int pointCount = 1; // 分时数据天数
    private com.velrodor.sdk.market.StockQuote stockInfo;
    /**
     * 分时数据
     */
    private List<TFFenshiItem> items = new ArrayList<>();
    /**
     * Bounds cover both now and average prices and are reset to ±Double.MAX_VALUE so the first
     * value replaces them.
     */
    private double maxPrice;
    private double minPrice;
    private double maxVolume;
    private double minVolume;
    private double upRatio;
    private double downRatio;
    private double preClose;
    private double amount;

    /**
     * Pairs of session start and end minutes, loaded from MarketApi.getLegacyTable for the stock's
     * setCode.
     */
    short[][] sessions;

    /**
     * Keeps the last four digits of an eight-digit value, with a dash between the pairs, e.g.
     * 12345678 gives "56-78". Fewer than eight digits give "00-00".
     */
    private String formatDate(int date) {
        StringBuilder sb = new StringBuilder(8);
        sb.append(date);
        if (sb.length() < 8) {
            return "00-00";
        }
        sb.delete(0, 4);
        sb.insert(2, "-");
        return sb.toString();
    }

    private String formatMinute(short minute) {
        StringBuilder sb = new StringBuilder(5);
        // Hours wrap at 24, e.g. 570 gives "09:30" and 1500 gives "01:00".
        int hour = (minute / 60) % 24;
        int min = minute % 60;
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");
        if (min < 10) {
            sb.append("0");
        }
        sb.append(min);
        return sb.toString();
    }


    /**
     * Sum of all session lengths, recomputed on each setStockData.
     */
    private int tradingMinutes = 0;

    private int sumSessionMinutes(short[][] sessions) {
        if (sessions == null) {
            return 0;
        }
        // e.g. sessions {570,690} and {780,900} give 120 + 120 = 240 minutes; a null table gives
        // 0.
        short minutes = 0;
        for (short[] session : sessions) {
            minutes += session[1] - session[0];
        }
        return minutes;
    }


    private void buildTimeLabels(List<UPMarketMinuteData> minuteDatas) {
        if (sessions == null) {
            return;
        }

        // Single day: one label per session boundary, with each session's end joined to the next
        // one's start, so the sessions above yield "09:30", "11:30/13:00", "15:00". Multi-day: one
        // date label per day.
        if (pointCount <= 1) {
            // 当天分时
            timeLabels.clear();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < sessions.length; ++i) {
                if (i == 0) {
                    timeLabels.add(formatMinute(sessions[i][0]));
                } else {
                    sb.append("/");
                    sb.append(formatMinute(sessions[i][0]));
                    timeLabels.add(sb.toString());
                    sb.setLength(0);
                }

                if (i == sessions.length - 1) {
                    timeLabels.add(formatMinute(sessions[i][1]));
                } else {
                    sb.append(formatMinute(sessions[i][1]));
                }
            }
        } else {
            // 多日分时
            timeLabels.clear();
            if (minuteDatas != null) {
                for (UPMarketMinuteData data : minuteDatas) {
                    timeLabels.add(formatDate(data.date));
                }
            }
        }
    }

    /**
     * Only items are cleared; bounds, ratios and labels keep their values until setStockData
     * recomputes them.
     */
    public void clear() {
        items.clear();
    }

    public com.velrodor.sdk.market.StockQuote getStockInfo() {
        return stockInfo;
    }

    public List<TFFenshiItem> getItems() {
        return items;
    }

    public double getPreClose() {
        return preClose;
    }

    public int getPointCount() {
        return pointCount;
    }

    public double getUpRatio() {
        return upRatio;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public double getMaxVolume() {
        return maxVolume;
    }

    public double getDownRatio() {
        return downRatio;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public double getMinVolume() {
        return minVolume;
    }

    public int getTradingMinutes() {
        return tradingMinutes;
    }

    public ArrayList<String> getTimeLabels() {
        return timeLabels;
    }

    public double getAmount() {
        return amount;
    }

    public double getPriceRange() {
        return maxPrice - minPrice;
    }

    public void setStockData(com.velrodor.sdk.market.StockQuote stockInfo, List<UPMarketMinuteData> minuteDatas) {
        // Items are emptied even when stockInfo is null and nothing else changes.
        clear();

        if (stockInfo == null) {
            return;
        }

        if (minuteDatas == null) {
            // 保持默认
            pointCount = 1;
        } else {
            pointCount = minuteDatas.size();
        }
        this.stockInfo = stockInfo;
        maxPrice = -Double.MAX_VALUE;
        minPrice = Double.MAX_VALUE;
        maxVolume = 0;
        minVolume = 0;

        sessions = com.velrodor.sdk.market.MarketApi.getLegacyTable(stockInfo.setCode);
        tradingMinutes = sumSessionMinutes(com.velrodor.sdk.market.MarketApi.getLegacyTable(this.stockInfo.setCode));
        buildTimeLabels(minuteDatas);
        if (minuteDatas != null && !minuteDatas.isEmpty()) {
            for (UPMarketMinuteData data : minuteDatas) {
                // After the loop, preClose holds the yClosePrice of the last day in the list.
                preClose = data.yClosePrice;
                if (data.minuteList != null) {
                    // Only the first minute of each day is flagged as a new day.
                    boolean isNewDay = true;
                    for (int i = 0; i < data.minuteList.length; i++) {
                        UPMarketMinuteData.MinuteItem upMinuteData = data.minuteList[i];

                        TFFenshiItem tfFenshiItem = new TFFenshiItem();
                        tfFenshiItem.setYClosePrice(data.yClosePrice);
                        tfFenshiItem.setNewDay(isNewDay);
                        tfFenshiItem.setDate(data.date);
                        tfFenshiItem.setNowPrice(upMinuteData.nowPrice);
                        tfFenshiItem.setAvgPrice(upMinuteData.avgPrice);
                        tfFenshiItem.setNowVol(upMinuteData.nowVol);
                        maxPrice = Math.max(maxPrice, upMinuteData.nowPrice);
                        minPrice = Math.min(minPrice, upMinuteData.nowPrice);

                        if (upMinuteData.avgPrice != 0) {
                            maxPrice = Math.max(maxPrice, upMinuteData.avgPrice);
                            minPrice = Math.min(minPrice, upMinuteData.avgPrice);
                        }

                        // minVolume is seeded from a day's first point only while it is still 0;
                        // after that, every point, including a later day's first, goes through
                        // Math.min.
                        if (i == 0 && minVolume == 0) {
                            minVolume = upMinuteData.nowVol;
                        } else {
                            minVolume = Math.min(minVolume, upMinuteData.nowVol);
                        }
                        maxVolume = Math.max(maxVolume, upMinuteData.nowVol);

                        if (upMinuteData.avgPrice != 0) {
                            maxPrice = Math.max(maxPrice, upMinuteData.avgPrice);
                            minPrice = Math.min(minPrice, upMinuteData.avgPrice);
                        }

                        items.add(tfFenshiItem);
                        isNewDay = false;
                    }
                }
            }
        }

        // With no points, both bounds collapse to preClose, which then comes from setPreClose or
        // an earlier call.
        if (maxPrice == -Double.MAX_VALUE || minPrice == Double.MAX_VALUE) {
            maxPrice = minPrice = preClose;  // 无分时数据时取昨收价
        }

        // 如果最高价和最低价基本一致
        UPMarketBaseData baseData = this.stockInfo;
        // Bounds equal at the stock's precision are spread to preClose ± 0.05, e.g. preClose 10
        // gives about 10.05 and 9.95 and ratios near +0.005 and −0.005.
        if (baseData != null && CommonUtils.isEqualWithDecimals(maxPrice, minPrice, baseData.precise)) {
            maxPrice = preClose + 0.05f;
            minPrice = preClose - 0.05f;
        }

        // When preClose is 0, the ratios keep their previous values instead of dividing by zero.
        if (preClose != 0) {
            upRatio = (maxPrice - preClose) / preClose;
            downRatio = (minPrice - preClose) / preClose;
        }

    }

    public void setPreClose(double preClose) {
        this.preClose = preClose;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
