/*
 * Builds a SimpleStock from a DZSymbol. The exchange id comes from Utils.getExchangeIdBy applied
 * to the market id, and the symbol code fills both the third and fourth arguments.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.bean.DZSymbol
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.Utils

object DerivativeStockMapper : (DZSymbol) -> SimpleStock {
    override fun invoke(data: DZSymbol): SimpleStock {
        return Utils.run {
            data.code.let { SimpleStock(getExchangeIdBy(data.market_id), data.market_id, it, it) }
        }
    }
}
