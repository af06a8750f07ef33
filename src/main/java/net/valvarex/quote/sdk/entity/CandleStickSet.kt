/*
 * Wraps one kline response as a market id, a code, a weight mode, a period and a list of
 * CandleStick. The list has one entry for each item, kept in input order.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQuoteKline

/**
 * Function: K线图蜡烛图套
 */

open class CandleStickSet(kline: DZQuoteKline, weightMode: String, val period: String) {
    val marketId: Int
    val code: String?
    val weight: String = weightMode
    val klines: List<CandleStick>

    init {
        this.marketId = kline.market_id
        this.code = kline.code

        this.klines = getDataList(kline.dataList)
    }

    private fun getDataList(dataList: List<DZQuoteKline.DZQuoteKlineItem>?): List<CandleStick> {
        // A null or empty input yields an empty list, so klines is never null.
        if (dataList == null || dataList.isEmpty()) {
            return emptyList()
        }

        val list = ArrayList<CandleStick>()
        for (candleStick in dataList) {
            list.add(CandleStick(candleStick))
        }

        return list
    }

    override fun toString(): String {
        return "CandleStickSet[" + marketId + ", " + code + ", " + weight + ", " + period + ", " + klines + "]"
    }
}
