/*
 * Supplies thirty quote fields: five bid levels followed by five ask levels, with each level given
 * as price, volume and broker.
 */
package net.valvarex.quote.sdk

/**
 *
 * @decs:    实时揭示5档委买委卖field
 */
open class A5BuySellFastField : FastField {

    /**
     * The getter builds a new list on each read. All bid levels 0 to 4 come first, then the ask
     * levels, so index 15 is sellPrice0.
     */
    override val fields: List<Field>
        get() = listOf(
                //买一至买五
                Field.buyPrice0, Field.buyVolume0, Field.buyBroker0,
                Field.buyPrice1, Field.buyVolume1, Field.buyBroker1,
                Field.buyPrice2, Field.buyVolume2, Field.buyBroker2,
                Field.buyPrice3, Field.buyVolume3, Field.buyBroker3,
                Field.buyPrice4, Field.buyVolume4, Field.buyBroker4,
                //卖一至卖五
                Field.sellPrice0, Field.sellVolume0, Field.sellBroker0,
                Field.sellPrice1, Field.sellVolume1, Field.sellBroker1,
                Field.sellPrice2, Field.sellVolume2, Field.sellBroker2,
                Field.sellPrice3, Field.sellVolume3, Field.sellBroker3,
                Field.sellPrice4, Field.sellVolume4, Field.sellBroker4
        )

}
