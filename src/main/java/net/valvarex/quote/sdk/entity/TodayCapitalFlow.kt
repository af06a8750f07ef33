/*
 * Holds one snapshot of a security's capital flow for the day, split by order size (extra-large,
 * large, medium and small) into net, buy and sell amounts in yuan and buy and sell volumes in
 * shares, plus neutral and non-matched flows. Every numeric property defaults to Double.NaN, so a
 * value that was never set reads as NaN rather than 0. Because NaN carries through any arithmetic,
 * a total that includes an unset field also becomes NaN, so callers should check isNaN first.
 * Being a data class, it gets generated equals, hashCode, copy and componentN functions over all
 * constructor properties.
 */
package net.valvarex.quote.sdk.entity

/**
 * 资金流信息。当日的主力资金流信息。
 */

data class TodayCapitalFlow(
        /**
         * 时间，格式为HH:MM格式，如：15:30
         */
        var time:String? = null,
        /**
         *超大单净额，正数为流入，负数为流出，单位为元，浮点型
         */
        var exBigAmount:Double = Double.NaN,
        /**
         *超大单买，单位为元，浮点型
         */
        var exBigAmountBuy:Double = Double.NaN,
        /**
         *超大单卖，单位为元，浮点型
         */
        var exBigAmountSell:Double = Double.NaN,
        /**
         *大单净额，正数为流入，负数为流出，单位为元，浮点型
         */
        var bigAmount:Double = Double.NaN,
        /**
         *大单买，单位为元，浮点型
         */
        var bigAmountBuy:Double = Double.NaN,
        /**
         * 大单卖，单位为元，浮点型
         */
        var bigAmountSell:Double = Double.NaN,
        /**
         *中单净额，正数为流入，负数为流出，单位为元，浮点型
         */
        var midAmount:Double = Double.NaN,
        /**
         *中单买，单位为元，浮点型
         */
        var midAmountBuy:Double = Double.NaN,
        /**
         *中单卖，单位为元，浮点型
         */
        var midAmountSell:Double = Double.NaN,
        /**
         *小单净额，正数为流入，负数为流出，单位为元，浮点型
         */
        var smallAmount:Double = Double.NaN,
        /**
         *小单买，单位为元，浮点型
         */
        var smallAmountBuy:Double = Double.NaN,
        /**
         *小单卖，单位为元，浮点型
         */
        var smallAmountSell:Double = Double.NaN,
        /**
         *全部资金净额[不含其他资金]，正数为流入，负数为流出，单位为元，浮点型
         */
        var all:Double = Double.NaN,
        /**
         *超大单买，单位为股，浮点型
         */
        var exBigVolumeBuy:Double = Double.NaN,
        /**
         *超大单卖，单位为股，浮点型
         */
        var exBigVolumeSell:Double = Double.NaN,
        /**
         *大单买，单位为股，浮点型
         */
        var bigVolumeBuy:Double = Double.NaN,
        /**
         *大单卖，单位为股，浮点型
         */
        var bigVolumeSell:Double = Double.NaN,
        /**
         *中单买，单位为股，浮点型
         */
        var midVolumeBuy:Double = Double.NaN,
        /**
         *中单卖，单位为股，浮点型
         */
        var midVolumeSell:Double = Double.NaN,
        /**
         *小单买，单位为股，浮点型
         */
        var smallVolumeBuy:Double = Double.NaN,
        /**
         *小单卖，单位为股，浮点型
         */
        var smallVolumeSell:Double = Double.NaN,
        /**
         *中性盘买卖差额，单位为元，浮点型
         */
        var amount:Double = Double.NaN,
        /**
         *中性盘买卖差额，单位为股，浮点型
         */
        var volume:Double = Double.NaN,
        /**
         *非对盘资金流，单位为元，浮点型
         */
        var otherAmount:Double = Double.NaN,
        /**
         * 非对盘资金流，单位为股，浮点型
         */
        var otherVolume:Double = Double.NaN
): Any() {
    /**
     * Replaces the generated data-class string with a shorter one that shows only the time and the
     * net figures (all, the four size nets, neutral and non-matched amount). The buy and sell
     * splits and every share volume are left out, so they never appear in logs. An unset value
     * prints as NaN and a null time prints as null.
     */
    override fun toString(): String {
        return "TodayCapitalFlow[时间：$time，全部：$all，超大单：$exBigAmount，大单：$bigAmount，中单：$midAmount，小单：$smallAmount，"+
                "中性盘：$amount，非对盘：$otherAmount]"
    }
}
