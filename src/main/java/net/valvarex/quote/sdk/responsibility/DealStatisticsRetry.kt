/*
 * Stores a stock and an optional listener. Each call sends the deal statistics request again
 * through QuoteResponsibility.requestDealStatisticsImpl with the given retry count.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.DealStatisticsSet

class DealStatisticsRetry(
    private val stock: SimpleStock,
    private val listener: Updatable<DealStatisticsSet>?,
) : (Int) -> Unit {
    override fun invoke(retryCount: Int) {
        QuoteResponsibility.requestDealStatisticsImpl(stock, listener, retryCount)
    }
}
