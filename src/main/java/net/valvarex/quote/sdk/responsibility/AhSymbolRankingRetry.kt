/*
 * Stores the AH type, the requested fields, the sort parameters and an optional listener, so that
 * the ranking request can be sent again from a retry count alone. Each call forwards all four
 * values and the count, unchanged, to QuoteResponsibility.requestAhSymbolRankingImpl.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.Field
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.AhInfo

class AhSymbolRankingRetry(
    private val type: QuoteClient.AhType,
    private val fields: List<Field>,
    private val sortParams: QuoteClient.SortParams,
    private val listener: Updatable<AhInfo>?,
) : (Int) -> Unit {
    override fun invoke(retryCount: Int) {
        QuoteResponsibility.requestAhSymbolRankingImpl(type, fields, sortParams, listener, retryCount)
    }
}
