/*
 * Wraps a DZTradeTime bean, and every property is assigned once in init. Time, market id, code and
 * timetable id are copied as they are, while the current and next day's sections are each turned
 * into a TimeSection.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZTradeTime

/**
 * 交易时间数据对象。包含本交易日与下一个交易日的交易时间段（参考 {@link TimeSection}）。
 */
open class TradeTime(dzTradeTime: DZTradeTime) {
    /**
     * 交易时间的进度时间。
     */
    val time: String?
    /**
     * 本交易日交易时间段集合，参考：{@link TimeSection}对象的定义说明
     */
    val currentDay: TimeSection?
    /**
     * 下一个交易日交易时间段集合。
     */
    val nextDay: TimeSection?
    /**
     * 市场Id。
     */
    val marketId: Int
    /**
     * 证券代码，缺失时为空字符串
     */
    val code: String
    /**
     * 交易时间表Id。
     */
    val tradeTimeId: Int

    /**
     * A missing day yields null, so TimeSection is only built when the bean has that day.
     */
    private fun changeTimeSection(day:DZTradeTime.DZDay?):TimeSection?{
        if(day == null) return null
        return TimeSection(day)
    }

    init {
        time = dzTradeTime.time
        currentDay = changeTimeSection(dzTradeTime.cur_day)
        nextDay = changeTimeSection(dzTradeTime.next_day)
        marketId = dzTradeTime.market_id
        // A null sym_code becomes an empty string, so code is never null.
        code = dzTradeTime.sym_code?:""
        tradeTimeId = dzTradeTime.trade_time_id
    }

    override fun toString(): String {
        return "TradeTime[$time,[$marketId,$code,$tradeTimeId],$currentDay, $nextDay]"
    }
}
