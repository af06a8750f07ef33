/*
 * Wraps one DZQuoteTickItem as a tick whose values are copied once at construction and exposed
 * both as JVM fields and as getters. It also provides a KeyedItem key built from the parsed time
 * and the index.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQuoteTick
import net.valvarex.quote.sdk.Utils
import app.range.KeyedItem
import app.util.DateTimeUtils

open class Tick(item: DZQuoteTick.DZQuoteTickItem) : KeyedItem {
    @JvmField
    val time = item.time
    @JvmField
    val flag: Int = item.flag
    @JvmField
    val price: Double = Utils.formatPrice(item.price, 5)
    @JvmField
    val volume: Long = item.volume
    @JvmField
    val amount: Double = item.amount
    @JvmField
    val index: Int = item.index
    @JvmField
    val hold: Long = item.hold
    @JvmField
    val tradeDay = item.trade_day
    @JvmField
    val tradeType = item.trade_type

    /**
     * Recomputed by DateTimeUtils from time on every read; nothing is cached.
     */
    val longTime: Long
        get() = DateTimeUtils.parseDateTime(time)

    fun getAmount(): Double = amount

    fun getFlag(): Int = flag

    fun getHold(): Long = hold

    fun getIndex(): Int = index

    fun getPrice(): Double = price

    fun getTime() = time

    fun getTradeDay() = tradeDay

    fun getTradeType() = tradeType

    fun getVolume(): Long = volume

    /**
     * Joins longTime and index with an underscore, so a tick whose time parses to 1000 with index
     * 3 gets key "1000_3". Ticks sharing a time differ only by index.
     */
    override val key: String get() {
        return longTime.toString() + "_" + index
    }

    override fun toString(): String {
        return ("Tick[时间：" + time + "，序号：" + index + "，标记：" + flag + "，现价：" + price + "， 现手："
                + volume + "，成交额：" + amount + "]")
    }
}
