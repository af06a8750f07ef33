/*
 * Supplies the six best-level quote fields: price, volume and broker for the top bid, then the top
 * ask.
 */
package net.valvarex.quote.sdk

/**
 *
 * @decs:    实时揭示1档委买委卖field
 */
open class A1BuySellFastField : FastField {

    override val fields: List<Field>
        get() = listOf(
                //买档一
                Field.buyPrice0, Field.buyVolume0, Field.buyBroker0,
                //卖档一
                Field.sellPrice0, Field.sellVolume0, Field.sellBroker0
        )

}
