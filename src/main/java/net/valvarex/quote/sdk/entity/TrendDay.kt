/*
 * Wraps one trading day of intraday data from a DZQuoteTrend day item: it copies the date and that
 * day's previous close, and turns each raw trend item into a Trend.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQuoteTrend
import net.valvarex.quote.sdk.Utils

open class TrendDay(day: DZQuoteTrend.DZQuoteTrendDayItem) {
    //交易日期
    val day: Long = day.day
    //当天的昨收
    var prevClose: Double = day.prev_close
    //当天的分时数据列表
    val trends: MutableList<Trend> = getTrends(day.dataList)

    override fun toString(): String {
        return "TrendDay[交易日：$day，当日昨收：${Utils.formatStringPrice(prevClose, 3)}，分时数据：$trends]"
    }

    private fun getTrends(list: List<DZQuoteTrend.DZQuoteTrendItem>?): MutableList<Trend> {
        // Null and empty input both give a new, empty, mutable list.
        if (list.isNullOrEmpty()) {
            return ArrayList()
        }

        val trendList: MutableList<Trend> = ArrayList()
        list.forEach { trendList.add(Trend(it)) }

        return trendList
    }

}
