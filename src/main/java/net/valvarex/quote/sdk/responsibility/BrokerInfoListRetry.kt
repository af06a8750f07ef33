/*
 * Stores an optional listener and sends the broker info list request again with a given retry
 * count.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.BrokerInfo

class BrokerInfoListRetry(
    private val listener: Updatable<BrokerInfo>?,
) : (Int) -> Unit {
    override fun invoke(retryCount: Int) {
        QuoteResponsibility.requestBrokerInfoListImpl(listener, retryCount)
    }
}
