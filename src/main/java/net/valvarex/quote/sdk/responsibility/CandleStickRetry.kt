/*
 * Stores the stock, the kline parameters, the range type and an optional listener. Each call sends
 * the candlestick request again by forwarding these values and the retry count to
 * QuoteResponsibility.requestCandleStickImpl.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.CandleStickSet

class CandleStickRetry(
    private val stock: SimpleStock,
    private val klineParams: QuoteClient.KlineParams,
    private val klineRangeType: QuoteClient.RangeType,
    private val listener: Updatable<CandleStickSet>?,
) : (Int) -> Unit {
    override fun invoke(retryCount: Int) {
        QuoteResponsibility.requestCandleStickImpl(stock, klineParams, klineRangeType, listener, retryCount)
    }
}
