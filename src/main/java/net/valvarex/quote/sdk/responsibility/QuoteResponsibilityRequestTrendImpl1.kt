/*
 * Maps a DZQuoteTrend response to a TrendDaySet by handing it to the TrendDaySet constructor.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.bean.DZQuoteTrend
import net.valvarex.quote.sdk.entity.TrendDaySet

object QuoteResponsibilityRequestTrendImpl1 : Function1<DZQuoteTrend, TrendDaySet> {
    override fun invoke(trend: DZQuoteTrend): TrendDaySet = TrendDaySet(trend)
    }
