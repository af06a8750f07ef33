/*
 * Converts a DZQuoteTick into a mutable set of ticks for one market and code. The constructor
 * copies market, code and tick type, then maps every item to a Tick in source order. The key is
 * built by UiUtils.makeKey from marketId and code on each read, so it follows later setMarketId or
 * setCode calls.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQuoteTick
import app.range.KeyedItem
import app.util.UiUtils

open class TickSet(quoteTick: DZQuoteTick) : KeyedItem {
    @JvmField
    var marketId: Int = quoteTick.market_id
    @JvmField
    var code: String? = quoteTick.code
    @JvmField
    var tickType: Int = quoteTick.tick_type
    /**
     * getTickList reads only its argument, so calling it from this initializer does not depend on
     * field order.
     */
    @JvmField
    var dataList: List<Tick> = getTickList(quoteTick.dataList)

    private fun getTickList(
        list: List<DZQuoteTick.DZQuoteTickItem>?
    ): List<Tick> {
        // Null and empty input both give a new empty ArrayList, so dataList starts non-null.
        if (list == null || list.isEmpty()) {
            return ArrayList<Tick>()
        }
        val result = ArrayList<Tick>()
        for (item in list) {
            result.add(Tick(item))
        }
        return result
    }

    fun getCode(): String? = code

    fun getDataList(): List<Tick> = dataList

    override val key: String get() {
        return UiUtils.makeKey(marketId, code)
    }

    fun getMarketId(): Int = marketId

    fun getTickType(): Int = tickType

    fun setCode(code: String?) {
        this.code = code
    }

    /**
     * Stores the given reference as is, without copying; the key does not depend on this list.
     */
    fun setDataList(dataList: List<Tick>) {
        this.dataList = dataList
    }

    fun setMarketId(marketId: Int) {
        this.marketId = marketId
    }

    fun setTickType(tickType: Int) {
        this.tickType = tickType
    }

    override fun toString(): String {
        return "TickSet[" + marketId + ", " + code + ", " + tickType + ", " + dataList + "]"
    }
}
