/*
 * Builds one intraday data point from a DZQuoteTrendItem. Open, high, low, close and avg go
 * through Utils.formatPrice with 5, while volume, amount, hold, turnover rate and circulating
 * capital are copied unchanged. All properties are mutable, and copy overwrites each of them from
 * another Trend, so an existing instance can be refreshed in place.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQuoteTrend
import net.valvarex.quote.sdk.Utils

/**
 * 分时数据
 */

open class Trend(item: DZQuoteTrend.DZQuoteTrendItem) {
    /**
     * 分时时间
     */
    var time: String?
    /**
     * 开盘
     */
    var open: Double
    /**
     * 最高，浮点型
     */
    var high: Double
    /**
     * 最低，浮点型
     */
    var low: Double
    /**
     * 收盘
     */
    var close: Double
    /**
     * 成交量
     */
    var volume: Double
    /**
     * 成交额
     */
    var amount: Double
    /**
     * 交易日
     */
    var tradeDay: String?
    /**
     * 均价
     */
    var avg: Double
    /**
     * 持仓量
     */
    var hold: Double
    /**
     * 换手率
     */
    var tradeRate: Double
    /**
     * 流通股本
     */
    var circCapital: Double

    /**
     * Every price field goes through this one helper, so the argument 5 is set in a single place.
     */
    private fun formatPrice(d:Double):Double = Utils.formatPrice(d, 5)

    /**
     * Takes values that were already formatted in the source Trend, so it does not call
     * formatPrice again. It assigns the same properties as init, so any new property must be added
     * to both.
     */
    fun copy(td:Trend){
        time = td.time
        open = td.open
        high = td.high
        low = td.low
        close = td.close
        volume = td.volume
        amount = td.amount
        tradeDay = td.tradeDay
        avg = td.avg
        hold = td.hold
        tradeRate = td.tradeRate
        circCapital = td.circCapital
    }

    override fun toString(): String {
        return "Trend[时间：$time, 开：$open, 收：$close, 高：$high, 低：$low, 量：$volume, 额：$amount, 交易日：$tradeDay, 均价：$avg]"
    }

    init {
        time = item.time
        open = formatPrice(item.open)
        high = formatPrice(item.high)
        low = formatPrice(item.low)
        close = formatPrice(item.close)
        // Non-price figures skip formatPrice and keep the bean's raw values.
        volume = item.volume
        amount = item.amount
        tradeDay = item.trade_day
        avg = formatPrice(item.avg)
        hold = item.hold
        tradeRate = item.trade_rate
        circCapital = item.circ_capital
    }
}
