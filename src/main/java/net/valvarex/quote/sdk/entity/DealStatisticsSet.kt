/*
 * Turns a DZDealStats response into a market id, a code and a list of DealStatistics. Each price
 * row becomes one entry, kept in the response's order.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZDealStats

open class DealStatisticsSet(set: DZDealStats) {

    val marketId: Int = set.market_id
    val code: String? = set.code
    /**
     * Zero when the response has no row list. Otherwise it is the row count, which equals
     * deals.size.
     */
    val dealCount: Int = set.deal_count?.size ?: 0
    val deals: List<DealStatistics> = getDeals(set.deal_count)

    override fun toString(): String {
        return "DealStatisticsSet[$marketId, $code, $dealCount, $deals]"
    }

    private fun getDeals(dealStatList: List<DZDealStats.DZDealStatsItem>?): List<DealStatistics> {
        // Null and empty input both give an empty list, so deals is never null.
        if (dealStatList == null || dealStatList.isEmpty()) return emptyList()
        val deals = ArrayList<DealStatistics>()
        for (it in dealStatList) {
            deals.add(DealStatistics(it))
        }
        return deals
    }
}
