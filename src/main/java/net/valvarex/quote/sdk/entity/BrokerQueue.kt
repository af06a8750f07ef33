/*
 * Holds one security's broker queue: its market id, its code, and buy-side and sell-side lists of
 * BrokerSeat built from the reply's buys and sells.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZBrokerQueue
import app.range.KeyedItem
import app.util.UiUtils

/**
 * 请求某只股票的经纪队列返回的详情
 */
open class BrokerQueue internal constructor(queue: DZBrokerQueue) : KeyedItem {

    /** 市场号 */
    val marketId: Int = queue.market_id
    /** 股票代码 */
    val code = queue.code
    /** 买方的经纪队列 */
    val buyBrokerSeats: List<BrokerSeat> = getBrokerSeatList(queue.buys)
    /** 卖方的经纪队列 */
    val sellBrokerSeats: List<BrokerSeat> = getBrokerSeatList(queue.sells)

    /** 返回买卖方的经纪队列实际数据 */
    private fun getBrokerSeatList(list: List<DZBrokerQueue.DZBroker>?): List<BrokerSeat> {
        // A null or empty side gives an empty list; otherwise there is one BrokerSeat per entry,
        // in source order.
        if (list.isNullOrEmpty()) return emptyList()
        return ArrayList<BrokerSeat>().apply {
            for (seat in list) add(BrokerSeat(seat))
        }
    }

    /**
     * Rebuilt on each read from marketId and code, both fixed at construction.
     */
    override val key: String get() = UiUtils.makeKey(marketId, code)

    override fun toString(): String =
        "BrokerQueue[$marketId, $code, $buyBrokerSeats, $sellBrokerSeats]"
}
