/*
 * Wraps a DZMarketInfo in a MarketInfo entity and also stores it in QuoteClient.marketInfoMap
 * under its marketId. A later entry with the same id replaces the earlier one.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.bean.DZMarketInfo
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.entity.MarketInfo

object MarketInfoMapper : (DZMarketInfo) -> MarketInfo {
    override fun invoke(data: DZMarketInfo): MarketInfo {
        return MarketInfo(data).also {
            QuoteClient.marketInfoMap[it.marketId] = it
        }
    }
}
