package net.valvarex.quote.sdk

/**
 * 港股10档委买委卖field: price, volume and broker of each level, buy levels before sell levels.
 */
open class HK10BuySellFastField : FastField {

    override val fields: List<Field>
        get() = listOf(
                Field.buyPrice0, Field.buyVolume0, Field.buyBroker0,
                Field.buyPrice1, Field.buyVolume1, Field.buyBroker1,
                Field.buyPrice2, Field.buyVolume2, Field.buyBroker2,
                Field.buyPrice3, Field.buyVolume3, Field.buyBroker3,
                Field.buyPrice4, Field.buyVolume4, Field.buyBroker4,
                Field.buyPrice5, Field.buyVolume5, Field.buyBroker5,
                Field.buyPrice6, Field.buyVolume6, Field.buyBroker6,
                Field.buyPrice7, Field.buyVolume7, Field.buyBroker7,
                Field.buyPrice8, Field.buyVolume8, Field.buyBroker8,
                Field.buyPrice9, Field.buyVolume9, Field.buyBroker9,
                Field.sellPrice0, Field.sellVolume0, Field.sellBroker0,
                Field.sellPrice1, Field.sellVolume1, Field.sellBroker1,
                Field.sellPrice2, Field.sellVolume2, Field.sellBroker2,
                Field.sellPrice3, Field.sellVolume3, Field.sellBroker3,
                Field.sellPrice4, Field.sellVolume4, Field.sellBroker4,
                Field.sellPrice5, Field.sellVolume5, Field.sellBroker5,
                Field.sellPrice6, Field.sellVolume6, Field.sellBroker6,
                Field.sellPrice7, Field.sellVolume7, Field.sellBroker7,
                Field.sellPrice8, Field.sellVolume8, Field.sellBroker8,
                Field.sellPrice9, Field.sellVolume9, Field.sellBroker9
        )
}
