/*
 * Wraps a trade-day-list request as a function of a version number, so invoking it forwards the
 * stored arguments with that version.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.Updatable

class QuoteResponsibilityRequestTradeDayListImpl1 internal constructor(
    private val market: Int,
    private val beginDay: String?,
    private val endDay: String?,
    private val listener: Updatable<String>?,
) : Function1<Int, Unit> {
    override fun invoke(version: Int) {
        QuoteResponsibility.requestTradeDayListImpl(market, beginDay, endDay, listener, version)
    }
}
