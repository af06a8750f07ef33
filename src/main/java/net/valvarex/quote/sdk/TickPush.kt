/*
 * Push listener for tick sets; TickHelper keeps only those matching its stock key.
 */
package net.valvarex.quote.sdk

import net.valvarex.quote.sdk.entity.TickSet

interface TickPush : Push {
    fun onTickListPush(tickList: List<TickSet>?)
}
