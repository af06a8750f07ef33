/*
 * Function adapter passing each source value to the model transfer, returning its result.
 */
package net.valvarex.quote.sdk

internal class SymbolRankingTransfer(private val modelTransfer: ModelTransfer<Any?, Any?>): (Any?) -> Any? {

    override fun invoke(source: Any?): Any? {
        return modelTransfer.transfer(source)
    }
}
