package com.talladex.quote.stock_detail;

/**
 * One minute of an intraday series as TrendChartData keeps it: the minute's prices, volume and
 * amount, the day's previous close, and the minute's time and trade day.
 */
public class TrendPoint {
    public double open;
    public double high;
    public double low;
    public double close;
    public double avg;
    public double prevClose;
    public double volume;
    public double amount;
    public String time;
    public String tradeDay;
}
