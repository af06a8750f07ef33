/*
 * Holds one A/H/ADR comparison keyed by reqType, with one slot per side; HK extends A with
 * exchange ratio, exchange price and USD rate, and ADR extends HK unchanged, so every slot shares
 * the A fields.
 */
package dz.app.quote.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

public class DZQueryAhAdr extends DZBaseBean {
    public static final String REQ_TYPE_A = "a";        // A股
    public static final String REQ_TYPE_HK = "hk";      // 港股
    public static final String REQ_TYPE_ADR = "adr";    // ADR

    /**
     * Compared with the REQ_TYPE constants by the caller; here it is only tested for emptiness in
     * hasData.
     */
    public String reqType; // 请求类型 例如 "a"/"hk"/"adr"
    public A a;
    public HK hk;
    public ADR adr;

    /**
     * A, HK and ADR are plain classes and, unlike the other nested beans, do not extend
     * DZBaseBean.
     */
    public static class A {
        public int market_id;       // 市场id
        public String code;         // 股票code
        public int dec;             // 小数点位数
        public double now;          // 最新价格
        public double prev_close;
        public double haPremiumRate;//AH溢价
        public double cnyToHKD;     // 人民币对港币汇率

        @NonNull
        @Override
        public String toString() {
            return "[" + market_id + "," + code + "," + now + "," + prev_close + "," + haPremiumRate + "," + cnyToHKD + "]";
        }
    }

    public static class HK extends A {
        public double adrExchangeRate;   // ADR对港股换股比率
        public double adrExchangePrice;
        public double usdToHKD;         // 美元对港币汇率

        @NonNull
        @Override
        public String toString() {
            // Appends the HK fields after the inherited A text with a slash, e.g.
            // [..]/[ratio,price,usd]; dec is printed by neither level.
            return super.toString() + "/[" + adrExchangeRate + "," + adrExchangePrice + "," + usdToHKD + "]";
        }
    }

    /**
     * Adds nothing to HK, so an ADR holds and prints exactly what an HK would.
     */
    public static class ADR extends HK {
    }

    @Override
    public boolean hasData() {
        // A non-empty reqType alone reports data even when all three slots are null.
        return !TextUtils.isEmpty(reqType) || a != null || hk != null || adr != null;
    }

    @NonNull
    @Override
    public String toString() {
        // Null slots print as the text null.
        return "reqType=" + reqType + ", a=" + a + ", hk=" + hk + ", adr=" + adr;
    }
}
