/*
 * Captures market ids, a trade-time id and an optional listener, then forwards them with the
 * supplied version to QuoteResponsibility.requestTradeTimeImpl on each invoke.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.TradeTime

class QuoteResponsibilityRequestTradeTimeImpl2 internal constructor(
    private val marketId: IntArray,
    private val tradeTimeId: Int,
    private val listener: Updatable<TradeTime>?,
) : Function1<Int, Unit> {
    override fun invoke(version: Int) {
        QuoteResponsibility.requestTradeTimeImpl(marketId, tradeTimeId, listener, version)
    }
}
