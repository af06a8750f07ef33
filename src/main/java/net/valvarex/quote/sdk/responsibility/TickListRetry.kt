/*
 * Stores the stock, the tick type, the range type, an index and an optional listener. Each call
 * sends the tick list request again by forwarding all five values and the retry count to
 * QuoteResponsibility.requestTickListImpl.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.TickSet

class TickListRetry(
    private val stock: SimpleStock,
    private val tickType: QuoteClient.TickType,
    private val rangeType: QuoteClient.RangeType,
    private val index: Int,
    private val listener: Updatable<TickSet>?,
) : (Int) -> Unit {
    override fun invoke(retryCount: Int) {
        QuoteResponsibility
            .requestTickListImpl(stock, tickType, rangeType, index, listener, retryCount)
    }
}
