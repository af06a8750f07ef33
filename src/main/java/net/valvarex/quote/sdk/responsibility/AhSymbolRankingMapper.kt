/*
 * Converts a DZQueryAh bean into an AhInfo entity through the AhInfo constructor.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.bean.DZQueryAh
import net.valvarex.quote.sdk.entity.AhInfo

object AhSymbolRankingMapper : (DZQueryAh) -> AhInfo {
    override fun invoke(data: DZQueryAh): AhInfo {
        return AhInfo(data)
    }
}
