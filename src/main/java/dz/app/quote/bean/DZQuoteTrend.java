/*
 * Holds intraday trend data for one code: previous close, settle and reference prices, plus
 * per-day blocks that each carry a day, that day's previous close and minute items reusing the
 * K-line bar fields. The outer hasData checks only that day blocks exist, and each block has its
 * own hasData.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

import java.util.List;

//分时数据
public class DZQuoteTrend extends DZBaseBean {
    public int market_id;           //市场代码
    public String code;             //合约/指数代码
    public String time;             //数据开始时间
    public double prev_close;       //昨收
    public double prev_settle;      //昨结算价
    public double prev_refer_price; //前参考价
    public String range;            //时间段
    public List<DZQuoteTrendDayItem> dataList;

    //继承自K线数据item
    public static class DZQuoteTrendItem extends DZQuoteKline.DZQuoteKlineItem {
    }

    public static class DZQuoteTrendDayItem extends DZBaseBean {
        /**
         * A long, while the outer time field is a String.
         */
        public long day;
        /**
         * Starts as NaN, widened from Float.NaN, so a block without its own previous close is
         * distinguishable from a real 0.
         */
        public double prev_close = Float.NaN;
        public List<DZQuoteTrendItem> dataList;

        @Override
        public boolean hasData() {
            return dataList != null && dataList.size() > 0;
        }

        @NonNull
        @Override
        public String toString() {
            return "[" + day + ", " + prev_close + ", dataList=" + dataList + "]";
        }
    }

    @Override
    public boolean hasData() {
        // A day block whose own list is empty still counts here, since block hasData is not
        // called.
        return dataList != null && dataList.size() > 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the three reference prices before the day blocks; time and range are not printed.
        return "[" + market_id + ", " + code + ", " + prev_close + ", " + prev_settle + ", " + prev_refer_price + ", dataList=" + dataList + "]";
    }
}
