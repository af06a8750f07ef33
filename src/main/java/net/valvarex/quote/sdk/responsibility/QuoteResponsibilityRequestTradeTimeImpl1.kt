/*
 * Converts each DZTradeTime response object into a TradeTime entity by passing it to the TradeTime
 * constructor.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.bean.DZTradeTime
import net.valvarex.quote.sdk.entity.TradeTime

object QuoteResponsibilityRequestTradeTimeImpl1 : Function1<DZTradeTime, TradeTime> {
    override fun invoke(time: DZTradeTime): TradeTime = TradeTime(time)
    }
