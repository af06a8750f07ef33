/*
 * Builds a CandleStickSet from a kline response, using the weight mode and period from the
 * KlineParams given at construction. It then fills in prevClose for each candle in order, so the
 * candles must be walked from first to last.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.bean.DZQuoteKline
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.entity.CandleStick
import net.valvarex.quote.sdk.entity.CandleStickSet

class CandleStickSetMapper(private val klineParams: QuoteClient.KlineParams) : (DZQuoteKline) -> CandleStickSet {
    override fun invoke(quoteKline: DZQuoteKline): CandleStickSet {
        val candleStickSet = CandleStickSet(
            quoteKline,
            klineParams.weightMode.mode,
            klineParams.period
        )
        // The first candle takes its own open; later ones take the preceding candle's close
        var last: CandleStick? = null
        // Example: candles that open at 10, 12 and 13 and close at 11, 12.5 and 14 get prevClose
        // values of 10, 11 and 12.5.
        for ((index, kline) in candleStickSet.klines.withIndex()) {
            kline.prevClose = if (index == 0) {
                kline.open
            } else {
                // From the second candle on, last is always set. The fallback to the candle's own
                // open applies only when the preceding close has no value.
                last?.close ?: kline.open
            }
            last = kline
        }
        return candleStickSet
    }
}
