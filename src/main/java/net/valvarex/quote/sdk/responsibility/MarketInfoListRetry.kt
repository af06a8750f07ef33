/*
 * Stores the exchange and market id arrays and an optional listener. The arrays may be null and
 * are forwarded unchanged, with the retry count, to requestMarketInfoListImpl.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.MarketInfo

class MarketInfoListRetry(
    private val exchanges: IntArray?,
    private val markets: IntArray?,
    private val listener: Updatable<MarketInfo>?,
) : (Int) -> Unit {
    override fun invoke(retryCount: Int) {
        QuoteResponsibility.requestMarketInfoListImpl(exchanges, markets, listener, retryCount)
    }
}
