/*
 * Holds an A/H comparison: A-share and Hong Kong snapshot lists, premium-rate rows and a
 * yuan-to-HKD rate that starts as NaN, widened from Float.NaN, until filled.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

import java.util.List;

public class DZQueryAh extends DZBaseBean {
    public int exchangeMarket;
    public String exchangeCode;
    public int totalCount;

    //人民币兑港币汇率,NaN代表无效数据
    public double cny_to_hkd = Float.NaN;

    //A股行情数据列表
    public List<DZQuoteSnapshots> dataListA;

    //港股行情数据列表
    public List<DZQuoteSnapshots> dataListHK;

    //AH比较结果数据列表
    public List<DZQueryAh.DZAh> dataListAH;

    //AH比较结果
    public static class DZAh extends DZBaseBean {
        /**
         * A row holds only this rate; the class adds no toString of its own.
         */
        public double ha_premium_rate;
    }

    @NonNull
    @Override
    public String toString() {
        // cny_to_hkd is not printed; the three lists follow the header fields.
        return "[" + exchangeMarket + ", " + exchangeCode + "," + totalCount + ", a=" + dataListA + ", hk=" + dataListHK + ", ah=" + dataListAH + "]";
    }
}
