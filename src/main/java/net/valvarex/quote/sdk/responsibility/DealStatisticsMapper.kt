/*
 * Converts a DZDealStats bean into a DealStatisticsSet entity through the DealStatisticsSet
 * constructor.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.bean.DZDealStats
import net.valvarex.quote.sdk.entity.DealStatisticsSet

object DealStatisticsMapper : (DZDealStats) -> DealStatisticsSet {
    override fun invoke(data: DZDealStats): DealStatisticsSet {
        return DealStatisticsSet(data)
    }
}
