/*
 * Converts a DZQueryAhAdr response bean into an AhAdr entity by passing it to the AhAdr
 * constructor.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.bean.DZQueryAhAdr
import net.valvarex.quote.sdk.entity.AhAdr

object AhAdrMapper : (DZQueryAhAdr) -> AhAdr {
    override fun invoke(data: DZQueryAhAdr): AhAdr {
        return AhAdr(data)
    }
}
