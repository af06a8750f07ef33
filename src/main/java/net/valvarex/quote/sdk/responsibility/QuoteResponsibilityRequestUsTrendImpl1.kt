/*
 * Builds a TrendDaySet from a DZQuoteTrend response, then stamps it with the US tick type fixed at
 * construction.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.bean.DZQuoteTrend
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.entity.TrendDaySet

class QuoteResponsibilityRequestUsTrendImpl1 internal constructor(private val usTickType: QuoteClient.UsTickType) : Function1<DZQuoteTrend, TrendDaySet> {
    /**
     * The qualified this is needed because, inside apply, a bare usTickType names the
     * TrendDaySet's own property.
     */
    override fun invoke(resp: DZQuoteTrend): TrendDaySet = TrendDaySet(resp).apply { usTickType = this@QuoteResponsibilityRequestUsTrendImpl1.usTickType }
}
