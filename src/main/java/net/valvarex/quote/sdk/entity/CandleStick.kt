/*
 * Copies one kline item into read-only properties. Open, high, low, close and avg go through
 * Utils.formatPrice with 5 as the second argument, while volume, amount, hold, trade rate and
 * circulating capital are copied unchanged. prevClose is the only mutable property; it starts as
 * NaN and is not set anywhere in this class.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQuoteKline
import net.valvarex.quote.sdk.Utils

/**
 * Function: K线图蜡烛图
 */

open class CandleStick(item: DZQuoteKline.DZQuoteKlineItem) {
    val time: String?
    val open: Double
    val high: Double
    val low: Double
    val close: Double
    val volume: Double
    val amount: Double
    val tradeDay: String?
    val avg: Double
    val hold: Double
    val tradeRate: Double
    val circCapital: Double
    /**
     * Stays NaN until a caller assigns it.
     */
    var prevClose = Double.NaN

    init {
        this.time = item.time
        this.open = formatPrice(item.open)
        this.high = formatPrice(item.high)
        this.low = formatPrice(item.low)
        this.close = formatPrice(item.close)
        this.volume = item.volume
        this.amount = item.amount
        this.tradeDay = item.trade_day
        this.avg = formatPrice(item.avg)
        this.hold = item.hold
        this.tradeRate = item.trade_rate
        this.circCapital = item.circ_capital
    }

    /**
     * Applies the same argument of 5 to every price field, so all five prices are handled the same
     * way.
     */
    private fun formatPrice(value: Double): Double {
        return Utils.formatPrice(value, 5)
    }

    override fun toString(): String {
        // Lists close before high and low, which is not the order the properties are declared in.
        return "CandleStick[" + time + ", " + open + ", " + close + ", " + high + ", " + low + ", " + volume + ", " + amount + ", " + tradeDay + ", " + avg + ", " + hold + ", " + tradeRate + ", " + circCapital + "]"
    }
}
