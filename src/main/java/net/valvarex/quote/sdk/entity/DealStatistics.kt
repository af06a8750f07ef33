/*
 * Wraps one per-price row of a DZDealStats response.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZDealStats

import net.valvarex.quote.sdk.Utils

/**
 * The price passes through Utils.formatPrice with 5 when the object is built. Total, buy-side and
 * sell-side volumes are copied unchanged.
 */
open class DealStatistics(ds: DZDealStats.DZDealStatsItem) {

    /** 价格 **/
    val price: Double = Utils.formatPrice(ds.price, 5)
    /** 成交量 **/
    val volume: Long = ds.all_vol
    /** 外盘量 **/
    val buyVolume: Long = ds.buy_vol
    /** 内盘量 **/
    val sellVolume: Long = ds.sell_vol

    override fun toString(): String {
        return "DealStatistics[$price, $volume, $buyVolume, $sellVolume]"
    }
}
