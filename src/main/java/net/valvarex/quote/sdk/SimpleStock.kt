/*
 * Holds a stock's exchange, market and codes, with a key built from market and code and factories
 * that delegate to Utils.
 */
package net.valvarex.quote.sdk

import app.range.KeyedItem
import app.util.UiUtils

data class SimpleStock(
        var exchangeId: Int = -1,
        var marketId: Int = -1,
        var code: String? = "",
        var tradeCode: String? = ""
) : KeyedItem {

    /** Name shown for the stock; getSymbolType reads ETF and "-R" from it */
    var name: String = ""

    /**
     * exchangeId, tradeCode and name play no part in the key, so stocks matching on market and
     * code share a key.
     */
    override val key: String get() = UiUtils.makeKey(marketId, code)

    override fun toString(): String {
        return "SimpleStock[${Utils.getMarketTypeBy(marketId)}, $code]"
    }

    companion object {
        fun create(block: MarketBlock, code: String = "", tradeCode: String = "") = Utils.toSimpleStock(block, code, tradeCode)

        fun create(block: MarketBlock) = Utils.toSimpleStock(block)
    }
}
