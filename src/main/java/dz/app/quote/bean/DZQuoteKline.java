/*
 * Holds K-line bars for one code in one market; each bar carries a time, OHLC prices, volume,
 * amount, average, hold, turnover, circulating capital and trade day, and DZQuoteTrend reuses the
 * bar class as its minute item.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

import java.util.List;

//K线数据结构
public class DZQuoteKline extends DZBaseBean {
    public int market_id;               //市场代码
    public String code;                 //合约/指数代码
    public List<DZQuoteKlineItem> dataList;

    public static class DZQuoteKlineItem extends DZBaseBean {
        //时间
        public String time;
        public double open;     //开盘价
        public double high;     //最高价
        public double low;      //最低价
        public double close;    //收盘价
        public double trade_rate;    //换手率
        public double volume;   //成交量
        public double amount;   //成交金额
        public double avg;      //均价
        public double hold;     //持仓量
        public double circ_capital;  //流通盘
        public String trade_day;     //交易日

        @NonNull
        @Override
        public String toString() {
            // Prints time, open, high, close, volume and amount; low and the fields after amount
            // are left out.
            return "[" + time + "," + open + "," + high + "," + close + "," + volume + "," + amount + "]";
        }
    }

    @Override
    public boolean hasData() {
        // Null or empty dataList means no data; the bars themselves are not inspected.
        return dataList != null && dataList.size() > 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Null dataList prints as null.
        return "[" + market_id + ", " + code + ", dataList=" + dataList + "]";
    }
}
