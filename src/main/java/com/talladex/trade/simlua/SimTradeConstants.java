/*
 * Groups the integer codes used by the simulated-trading screens into nested classes of constants.
 * The match fragment sorts each holding into a market list by comparing its market against
 * MarketCode. The market fragment tags its tabs with TabIndex values and switches on those same
 * values to pick the list to show.
 */
package com.talladex.trade.simlua;

public class SimTradeConstants {
    // 委托类型
    public static class EntrustKind {
        public static final int ENTRUST_A = 4;
        public static final int ENTRUST_B = 5;
        public static final int ENTRUST_C = 6;
    }

    // 市场类型
    public static class MarketCode {
        public static final int CODE_NONE = 0;                           // 市场类型
        /**
         * CODE_B and CODE_C both land in the same holdings list in updateHoldings, and MarketGroup
         * repeats these two numbers.
         */
        public static final int CODE_B = 48;                           // 市场类型:沪深
        public static final int CODE_C = 49;                           // 市场类型:沪深
        public static final int CODE_D = 56;                           // 市场类型:港股
        public static final int CODE_E = 57;                           // 市场类型:美股
    }

    public static class OrderKind {
        public static final int KIND_NONE = 0;                           // 订单类型
        public static final int KIND_B = 4;
        public static final int KIND_A = 5;
        public static final int KIND_C = 6;
    }

    public static class MarketGroup {
        public static final int MARKET_A = 48;                           // 上海深圳
        public static final int MARKET_B = 49;                           // 上海深圳
    }

    /**
     * Each value is both a tab's identity and the case label in showTab, so a new tab needs a
     * matching case there.
     */
    public static class TabIndex {
        public static final int TAB_HOLDING = 0;
        public static final int TAB_ENTRUST = 1;
        public static final int TAB_CANCEL = 2;
    }
}
