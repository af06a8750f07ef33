/*
 * Stores a stock, a US tick type and an optional listener, and each invoke forwards them with the
 * supplied version to QuoteResponsibility.requestUsTrendImpl.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.TrendDaySet

class QuoteResponsibilityRequestUsTrendImpl2 internal constructor(
    private val stock: SimpleStock,
    private val usTickType: QuoteClient.UsTickType,
    private val listener: Updatable<TrendDaySet>?,
) : Function1<Int, Unit> {
    override fun invoke(version: Int) {
        QuoteResponsibility.requestUsTrendImpl(stock, usTickType, listener, version)
    }
}
