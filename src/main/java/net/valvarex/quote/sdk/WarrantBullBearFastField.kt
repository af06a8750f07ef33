/*
 * Describes the set of quote fields requested for warrant and bull/bear symbols. It covers
 * identity and names, price and change figures, best bid and ask, volume and turnover, dates,
 * strike and band, and warrant-specific metrics such as leverage, delta, break-even, outstanding
 * share and bad-debt provision.
 */
package net.valvarex.quote.sdk

class WarrantBullBearFastField: FastField {
    /**
     * The getter builds a new list on every access. The order of entries follows the listing
     * shown.
     */
    override val fields: List<Field> get() = listOf(
        Field.time,
        Field.exchangeId,
        Field.marketId,
        Field.code,
        Field.name2,
        Field.traditionalName,
        Field.englishName,
        Field.symbolFlag,
        Field.dec,
        Field.price,
        Field.prevClose,
        Field.prevSettle,
        Field.priceRiseRate,
        Field.priceRise,
        Field.priceAmplitude,

        Field.buyPrice0,
        Field.sellPrice0,
        Field.volume,
        Field.amount,
        Field.expireDate,
        Field.lastTradeDay,
        Field.strikePrice,
        Field.stretchBand,
        Field.listingDate,
        Field.premium,
        Field.warrantExchangePrice,
        Field.warrantBreakEvenPrice,
        Field.warrantPriceInOut,
        Field.warrantLeverageRatio,
        Field.warrantDiffRecyclePriceRate,
        Field.warrantDelta,
        Field.warrantEffLeverageRatio,
        Field.warrantInMarket,
        Field.warrantInMarketPercent,
        Field.provisionForBadDebt,
        Field.subscriptionRate
    )
}
