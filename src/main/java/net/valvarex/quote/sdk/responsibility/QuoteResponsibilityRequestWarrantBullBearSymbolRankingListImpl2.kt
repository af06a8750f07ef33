/*
 * Turns each DZWarrantCBBC response item into a Quotation by passing it to the Quotation
 * constructor.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.bean.DZWarrantCBBC
import net.valvarex.quote.sdk.entity.Quotation

/**
 * 窝轮牛熊证
 */
object QuoteResponsibilityRequestWarrantBullBearSymbolRankingListImpl2 : Function1<DZWarrantCBBC, Quotation> {
    override fun invoke(cbbc: DZWarrantCBBC): Quotation = Quotation(cbbc)
    }
