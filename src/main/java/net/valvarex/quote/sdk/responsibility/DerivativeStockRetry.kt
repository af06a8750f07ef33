/*
 * Stores a stock and an optional listener. Each call sends the derivative stock query again with
 * the given retry count.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.Updatable

class DerivativeStockRetry(
    private val stock: SimpleStock,
    private val listener: Updatable<SimpleStock>?,
) : (Int) -> Unit {
    override fun invoke(retryCount: Int) {
        QuoteResponsibility.requestQueryStockByDerivativeImpl(stock, listener, retryCount)
    }
}
