/*
 * Holds one security's intraday reply: market id, code, previous close, settlement and reference
 * prices, server time, and one TrendDay for each day item in the source list. usTickType starts as
 * NONE and can be set after construction; in this class only toString reads it.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQuoteTrend
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.Utils

open class TrendDaySet(set: DZQuoteTrend) {
    val marketId: Int = set.market_id
    val code = set.code
    val prevClose: Double = set.prev_close     //昨收
    val prevSettle: Double = set.prev_settle   //昨日结算价
    val prevReferPrice: Double = set.prev_refer_price    //昨日参考价格
    val time = set.time        //服务器时间
    //分时数据列表
    val trendDays: List<TrendDay> = getTrendDayList(set.dataList)

    var usTickType = QuoteClient.UsTickType.NONE    //美股分笔类型


    private fun getTrendDayList(list: List<DZQuoteTrend.DZQuoteTrendDayItem>?): List<TrendDay> {
        // Null or empty input gives an empty read-only list. Otherwise the days keep the order of
        // the source list.
        if (list.isNullOrEmpty()) {
            return emptyList()
        }

        val dayList: MutableList<TrendDay> = ArrayList()
        list.forEach { dayList.add(TrendDay(it)) }

        return dayList
    }

    override fun toString(): String {
        return "TrendDaySet[时间：$time, 市场：${Utils.getMarketTypeBy(marketId)}, 代码：$code，分笔类型：$usTickType, 昨收：${Utils.formatStringPrice(prevClose, 3)}, $trendDays]"
    }
}
