/*
 * Converts a DZQuoteTick bean into a TickSet entity through the TickSet constructor.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.bean.DZQuoteTick
import net.valvarex.quote.sdk.entity.TickSet

object TickSetMapper : (DZQuoteTick) -> TickSet {
    override fun invoke(data: DZQuoteTick): TickSet {
        return TickSet(data)
    }
}
