package net.valvarex.quote.sdk

/**
 * 港股1档委买委卖field: price, volume and broker of each level, buy levels before sell levels.
 */
open class HK1BuySellFastField : FastField {

    override val fields: List<Field>
        get() = listOf(
                Field.buyPrice0, Field.buyVolume0, Field.buyBroker0,
                Field.sellPrice0, Field.sellVolume0, Field.sellBroker0
        )
}
