/*
 * Supplies a FastField implementation whose field list is a fixed set of 55 Field entries,
 * returned in the order written. It holds no state and takes no input, so every read of fields
 * gives the same contents.
 */
package net.valvarex.quote.sdk

class OtherFastField : FastField {

    /**
     * A custom getter with no backing field, so every read builds a fresh list. Callers that cache
     * it or compare by identity see a new instance on each access.
     */
    override val fields: List<Field> get() {
        // Exposed only as a read-only List. No entry repeats, so its size equals the number of
        // fields listed here.
        return listOf(
            Field.netHold,
            Field.auctionPrice,
            Field.auctionVolume,
            Field.auctionNoMatchVolume,
            Field.auctionRefPrice,
            Field.auctionLowPrice,
            Field.auctionUpPrice,
            Field.fuseBeginTime,
            Field.fuseEndTime,
            Field.fuseRefPrice,
            Field.fuseLowPrice,
            Field.fuseUpPrice,
            Field.tradeCount,
            Field.dayChangeHold,
            Field.showUnit,
            Field.reportDate,
            Field.yearEnd,
            Field.indexName,
            Field.indexWeight,
            Field.indexSp,
            Field.marketCap,
            Field.prevTime,
            Field.prevTradeDay,
            Field.prevPrice,
            Field.prevVolume,
            Field.prevAmount,
            Field.prevCurVolume,
            Field.prevHigh,
            Field.prevLow,
            Field.postTime,
            Field.postTradeDay,
            Field.postPrice,
            Field.postVolume,
            Field.postAmount,
            Field.postCurVolume,
            Field.postHigh,
            Field.postLow,
            Field.ggtState,
            Field.sgtState,
            Field.hgtState,
            Field.mainFuturesExchangeId,
            Field.mainFuturesMarketId,
            Field.mainFuturesCode,
            Field.optionTotalVolume,
            Field.firstDayPriceRiseRate,
            Field.listsDate,
            Field.limitUpStateShow,
            Field.limitUpShape,
            Field.limitUpCause,
            Field.blockNames,
            Field.mainNetAmount,
            Field.mainBuyAmount,
            Field.mainSellAmount,
            Field.isCredit,
            Field.cmTag
        )
    }

}
