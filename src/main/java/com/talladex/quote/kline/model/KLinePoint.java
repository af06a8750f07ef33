/*
 * Builds one candlestick point from a market bar plus the running list of close prices, copying
 * the bar's date, time and prices and adding 5-, 10-, 20- and 60-period moving averages of the
 * closes. The list is expected to end with this bar's close, since each average is taken over the
 * window that ends at its last index.
 */
package com.talladex.quote.kline.model;

import com.talladex.quote.utils.TechnicalIndicators;
import com.velrodor.sdk.market.data.UPMarketKLineData;

import java.util.List;

public class KLinePoint {
    static final int MA5_PERIOD = 5;
    static final int MA10_PERIOD = 10;
    static final int MA20_PERIOD = 20;
    static final int MA60_PERIOD = 60;
    public double avgPrice;
    public double closePrice;
    public int count;
    public int date;
    public double highPrice;
    public int index;
    public double lowPrice;
    public double openPrice;
    public short minutes;
    public double ma5;
    public double ma10;
    public double ma20;
    public double ma60;

    /**
     * count becomes the list size, and each moving average is computed only when at least that
     * many closes exist; otherwise it stays 0.0. Example: with 7 closes, ma5 averages closes 2..6
     * and ma10, ma20 and ma60 remain 0.0. index is not set here.
     */
    public static KLinePoint fromMarketData(UPMarketKLineData data, double avg, List<Double> closeList) {
        KLinePoint kLinePoint = new KLinePoint();
        int size = closeList.size();
        kLinePoint.count = size;
        kLinePoint.date = data.date;
        kLinePoint.minutes = data.minutes;
        kLinePoint.openPrice = data.openPrice;
        kLinePoint.closePrice = data.closePrice;
        kLinePoint.avgPrice = avg;
        kLinePoint.highPrice = data.highPrice;
        kLinePoint.lowPrice = data.lowPrice;
        if (size >= 5) {
            kLinePoint.ma5 = TechnicalIndicators.simpleMovingAverage(closeList, (size - 1), 5);
        }
        if (kLinePoint.count >= 10) {
            kLinePoint.ma10 = TechnicalIndicators.simpleMovingAverage(closeList, (kLinePoint.count - 1), 10);
        }
        if (kLinePoint.count >= 20) {
            kLinePoint.ma20 = TechnicalIndicators.simpleMovingAverage(closeList, (kLinePoint.count - 1), 20);
        }
        if (kLinePoint.count >= 60) {
            kLinePoint.ma60 = TechnicalIndicators.simpleMovingAverage(closeList, (kLinePoint.count - 1), 60);
        }
        return kLinePoint;
    }
}
