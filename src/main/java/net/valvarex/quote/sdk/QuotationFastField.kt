/*
 * Lists the quote fields requested for a quotation in a fixed order, made of 40 general quote
 * fields followed by the fields of HK10BuySellFastField.
 */
package net.valvarex.quote.sdk

class QuotationFastField : FastField {
    override val fields: List<Field>
        get() {
            // A new list is built on every read, so callers may change it without affecting later
            // reads.
            val qf = arrayListOf(
                Field.time,
                Field.tradeDay,
                Field.price,
                Field.priceRise,
                Field.priceRiseRate,
                Field.open2,
                Field.close,
                Field.high,
                Field.low,
                Field.avg,
                Field.settle,
                Field.prevClose,
                Field.prevSettle,
                Field.prevReferPrice,
                Field.guidePrice,
                Field.currentVolume,
                Field.volume,
                Field.amount,
                Field.prevHold,
                Field.hold,
                Field.volumeRate,
                Field.strongRate,
                Field.buyVolume,
                Field.sellVolume,
                Field.tradeRate,
                Field.moneyIn,
                Field.riseRate,
                Field.sellAmount,
                Field.buyAmount,
                Field.riseLimit,
                Field.fallLimit,
                Field.priceAmplitude,
                Field.orderRate,
                Field.orderDiff,
                Field.marketValue,
                Field.tradeState,
                Field.quoteState,
                Field.mainBuy,
                Field.historyHigh,
                Field.historyLow,
                )
            val list = mutableListOf<Field>()
            list.addAll(qf)
            // The buy and sell fields come after the quote fields, and the two sets are joined
            // without removing duplicates.
            list.addAll(HK10BuySellFastField().fields)
            return list
        }
}
