/*
 * Copies one DZMarketInfo record: exchange and market ids, symbol type, volume display unit, name,
 * trading-time id and settle flag.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZMarketInfo

open class MarketInfo(mi: DZMarketInfo) {

    val exchangeId: Int = mi.big_market_id
    val marketId: Int = mi.market_id
    val symbolType: Int = mi.sym_type
    val showVolumeUnit: Int = mi.show_volume_unit
    val marketName: String? = mi.market_name
    val tradeTimeId: Int = mi.trade_time_id
    val useSettle: Int = mi.use_settle

    /**
     * True only when useSettle is exactly 1. Any other value means settle is not used.
     */
    fun isUsingSettle(): Boolean = useSettle == 1

    /**
     * Prints only the two ids and the name.
     */
    override fun toString(): String {
        return "MarketInfo[$exchangeId, $marketId, $marketName]"
    }
}
