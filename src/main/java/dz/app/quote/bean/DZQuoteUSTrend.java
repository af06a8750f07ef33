/*
 * Holds one US-stock intraday trend record: the inherited kline data plus previous close,
 * settlement and reference prices, which start as NaN rather than zero, and a range tag with one
 * predicate per tag value.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

/**
 * 美股分时k线
 */
public class DZQuoteUSTrend extends DZQuoteKline {
    public double prevClose = Double.NaN;// 昨收
    public double prevSettle = Double.NaN;// 前结算
    public double prevReferPrice = Double.NaN;// 前参考价
    public String range = null;// 分时标记:all 全部,post 盘后,in 交易中,prev 盘前
    public String day = null;
    public String time;

    /**
     * Each range check compares the literal first, so a null range makes all four predicates
     * return false.
     */
    public boolean isAll() {
        return "all".equals(range);
    }

    public boolean isPost() {
        return "post".equals(range);
    }

    public boolean isIn() {
        return "in".equals(range);
    }

    public boolean isPrev() {
        return "prev".equals(range);
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + "[" + range + "," + prevClose + "," + prevSettle + "," + prevReferPrice + "]";
    }
}
