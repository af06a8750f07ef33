/*
 * Holds one trading day's intraday series: the date, the previous close, and an array of
 * MinuteItem rows that stays null until filled.
 */
package com.velrodor.sdk.market.data;

/**
 * Market SDK：分时数据
 *
 */
public final class UPMarketMinuteData {

    /**
     * 交易日
     */
    public int date = 0;
    /**
     * 昨收
     */
    public double yClosePrice = 0;

    /**
     * 分钟数组
     */
    public MinuteItem[] minuteList = null;

    /**
     * One row of minuteList. minutes is signed, so pre-market rows are negative. When nowVol and
     * dealAmount are both 0, nowPrice and holdVol carry order-book level data instead of a trade,
     * per the field notes.
     */
    public static final class MinuteItem {
        /**
         * 改变时间（距当天0点分钟数，盘前为负值）
         */
        public short minutes = 0;
        /**
         * 当前价格(如果成交额和现量均为0,该价格表示的是某一档的价格)
         */
        public double nowPrice = 0;
        /**
         * 均价
         */
        public double avgPrice = 0;
        /**
         * 当前现量(0-盘前分时明细中表示五档;1-盘前分时明细中表示五档;2-盘前分时明细中表示五档;>2-盘前分时明细中表示买入档位)
         */
        public long nowVol = 0;
        /**
         * 内盘
         */
        public long buyVol = 0;
        /**
         * 外盘
         */
        public long sellVol = 0;
        /**
         * 成交额
         */
        public double dealAmount = 0;
        /**
         * 当前持仓量(如果现量和成交额均为0,该持仓量表示的是某一档的委托单数，是期权买单数)
         */
        public long holdVol = 0;
        /**
         * 分钟红绿柱,传递微信云图指标(ql3)
         */
        public double redGreenValue = 0;
        /**
         * 是否是盘后分时数据
         */
        public boolean isAfterData = false;
    }
}
