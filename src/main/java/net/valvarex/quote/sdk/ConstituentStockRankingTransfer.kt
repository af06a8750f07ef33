package net.valvarex.quote.sdk

internal class ConstituentStockRankingTransfer(private val modelTransfer: ModelTransfer<Any?, Any?>): (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        // Pure delegation, with all conversion done by ModelTransfer.
        return modelTransfer.transfer(p1)
    }
}
