/*
 * Push listener for real-time quotation lists; the list passed in may be null.
 */
package net.valvarex.quote.sdk

import net.valvarex.quote.sdk.entity.Quotation

interface QuotePush: Push {

    /**
     * 实时报价
     */
    fun onQuoteListPush(data: List<Quotation>?)
}
