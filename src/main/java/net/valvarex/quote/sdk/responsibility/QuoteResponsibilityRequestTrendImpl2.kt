/*
 * Holds a stock, last day, day count and optional listener; each invoke passes these same stored
 * arguments, plus the given version, to QuoteResponsibility.requestTrendImpl.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.TrendDaySet

class QuoteResponsibilityRequestTrendImpl2 internal constructor(
    private val stock: SimpleStock,
    private val lastDay: String?,
    private val dayCount: Int,
    private val listener: Updatable<TrendDaySet>?,
) : Function1<Int, Unit> {
    override fun invoke(version: Int) {
        QuoteResponsibility.requestTrendImpl(stock, lastDay, dayCount, listener, version)
    }
}
