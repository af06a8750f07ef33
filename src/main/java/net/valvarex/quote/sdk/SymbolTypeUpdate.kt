/*
 * Reports a symbol's type: the first quotation's type with code 0 when data arrives, otherwise a
 * type derived from the stock's market id.
 */
package net.valvarex.quote.sdk

import net.valvarex.quote.sdk.entity.Quotation

internal class SymbolTypeUpdate(private val result: Callback<SymbolType>?, private val stock: SimpleStock) : UpdateAdapter<Quotation>() {

    /**
     * Both this fallback and the success path send the type's text as the message.
     */
    private fun callback(code: Int) {
        val type = Utils.getSymbolType(stock.marketId, null, 0)
        this.result?.callback(type, code, type.toString())
    }

    override fun onUpdateDataList(data: List<Quotation>?, code: Int, msg: String?) {
        if (data.isNullOrEmpty()) {
            // Empty data and empty lists use code -1; errors pass their own code through.
            this.callback(-1)
        }
        else {
            val type = data[0].symbolType
            this.result?.callback(type, 0, type.toString())
        }
    }

    override fun onUpdateEmptyList(msg: String?) {
        this.callback(-1)
    }

    override fun onUpdateError(code: Int, msg: String?) {
        this.callback(code)
    }
}
