/*
 * Stores a stock and an optional listener so that a retry count alone can send the AhAdr query
 * again. Each call passes these values and the count to
 * QuoteResponsibility.requestQueryAhAdrInfoByImpl.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.AhAdr

class AhAdrRetry(
    private val stock: SimpleStock,
    private val listener: Updatable<AhAdr>?,
) : (Int) -> Unit {
    override fun invoke(retryCount: Int) {
        QuoteResponsibility.requestQueryAhAdrInfoByImpl(stock, listener, retryCount)
    }
}
