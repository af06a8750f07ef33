/*
 * Stores a list of stocks and an optional listener. Each call passes both values, unchanged, with
 * the retry count to QuoteResponsibility.requestBrokerQueueListImpl.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.BrokerQueue

class BrokerQueueListRetry(
    private val stocks: List<SimpleStock>,
    private val listener: Updatable<BrokerQueue>?,
) : (Int) -> Unit {
    override fun invoke(retryCount: Int) {
        QuoteResponsibility.requestBrokerQueueListImpl(stocks, listener, retryCount)
    }
}
