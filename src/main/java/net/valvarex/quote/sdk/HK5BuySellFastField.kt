package net.valvarex.quote.sdk

/**
 * 港股5档委买委卖field: price, volume and broker of each level, buy levels before sell levels.
 */
open class HK5BuySellFastField : FastField {

    override val fields: List<Field>
        get() = listOf(
                Field.buyPrice0, Field.buyVolume0, Field.buyBroker0,
                Field.buyPrice1, Field.buyVolume1, Field.buyBroker1,
                Field.buyPrice2, Field.buyVolume2, Field.buyBroker2,
                Field.buyPrice3, Field.buyVolume3, Field.buyBroker3,
                Field.buyPrice4, Field.buyVolume4, Field.buyBroker4,
                Field.sellPrice0, Field.sellVolume0, Field.sellBroker0,
                Field.sellPrice1, Field.sellVolume1, Field.sellBroker1,
                Field.sellPrice2, Field.sellVolume2, Field.sellBroker2,
                Field.sellPrice3, Field.sellVolume3, Field.sellBroker3,
                Field.sellPrice4, Field.sellVolume4, Field.sellBroker4
        )
}
