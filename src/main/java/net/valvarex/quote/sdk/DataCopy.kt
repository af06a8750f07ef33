/*
 * Merges an incremental quotation push into an existing Quotation in place, so any field the push
 * leaves unset keeps its earlier value. copyPush walks the push field by field and overwrites the
 * target only when the pushed value counts as present. For doubles that means not NaN, for strings
 * not null or empty, and for state codes and counts not -1. A few quantities must also be
 * positive. Eight price fields are routed through formatPrice using the target's own dec, depth
 * levels are merged one entry at a time by copyBuySell, and the target's change values are
 * reformatted only after every other field is written.
 */
package net.valvarex.quote.sdk

import net.valvarex.quote.sdk.entity.Quotation
import net.valvarex.quote.sdk.entity.VolumePrice

/**
 * Holds no state of its own: each call works only on the two quotations passed in and mutates the
 * target directly, so the caller keeps the same Quotation instance across pushes.
 */
internal object DataCopy {
    /**
     * Merges one depth level under the same presence rule as the main fields: price and volume are
     * taken when not NaN, broker only when greater than zero. For example, a level pushed with
     * price 10.5, volume NaN and broker 0 updates only the price and keeps the stored volume and
     * broker.
     */
    private fun copyBuySell(target: VolumePrice?, source: VolumePrice?) {
        // When either side yields null for a level, that level is skipped instead of failing, so
        // the fixed-size loop in copyPush can ask for levels that one quotation does not carry.
        target ?: return
        source ?: return

        if (!source.price.isNaN()) {
            target.price = source.price
        }
        if (!source.volume.isNaN()) {
            target.volume = source.volume
        }
        if (source.broker > 0) {
            target.broker = source.broker
        }
    }

    /**
     * Wraps Utils.formatPrice with a lower bound on precision and is used only for the eight
     * headline price fields: price, open, close, high, low, guidePrice, avg and settle.
     */
    private fun formatPrice(price: Double, dec: Int): Double {
        // The precision passed on is never below 5: a dec of 2 becomes 5, while a dec of 6 stays
        // 6.
        val validDec = dec.coerceAtLeast(5)
        return Utils.formatPrice(price, validDec)
    }

    /**
     * 实时推送数据实体拷贝
     */
    fun copyPush(target: Quotation, pushQuotation: Quotation) {
        // Precision comes from the target, not the push, and is read once before any field is
        // written; the push's own dec is never copied, so the stored instrument's precision
        // governs every formatted price.
        val dec: Int = target.dec

        // Null or empty strings are treated as absent, so a push that omits the time cannot blank
        // out the value already shown.
        if (!pushQuotation.time.isNullOrEmpty()) {
            target.time = pushQuotation.time
        }
        if (!pushQuotation.tradeDay.isNullOrEmpty()) {
            target.tradeDay = pushQuotation.tradeDay
        }

        // NaN marks a field the push does not carry; only a real number replaces the stored price,
        // and it is first passed through formatPrice with the target's precision.
        if (!pushQuotation.price.isNaN()) {
            target.price = formatPrice(pushQuotation.price, dec)
        }

        // Change values, unlike the headline prices, are copied without going through formatPrice;
        // formatChange and formatChangePct at the end of this method act on the target after the
        // merge.
        if (!pushQuotation.priceRise.isNaN()) {
            target.priceRise = pushQuotation.priceRise
        }

        if (!pushQuotation.priceRiseRate.isNaN()) {
            target.priceRiseRate = pushQuotation.priceRiseRate
        }

        if (!pushQuotation.open.isNaN()) {
            target.open = formatPrice(pushQuotation.open, dec)
        }

        if (!pushQuotation.close.isNaN()) {
            target.close = formatPrice(pushQuotation.close, dec)
        }

        if (!pushQuotation.high.isNaN()) {
            target.high = formatPrice(pushQuotation.high, dec)
        }
        if (!pushQuotation.low.isNaN()) {
            target.low = formatPrice(pushQuotation.low, dec)
        }

        if (!pushQuotation.guidePrice.isNaN()) {
            target.guidePrice = formatPrice(pushQuotation.guidePrice, dec)
        }

        if (!pushQuotation.avg.isNaN()) {
            target.avg = formatPrice(pushQuotation.avg, dec)
        }
        if (!pushQuotation.settle.isNaN()) {
            target.settle = formatPrice(pushQuotation.settle, dec)
        }

        // Current volume accepts zero but rejects negatives and NaN, so a push whose latest trade
        // volume is 0 does overwrite the previous value.
        if (!pushQuotation.currentVolume.isNaN() && pushQuotation.currentVolume >= 0) {
            target.currentVolume = pushQuotation.currentVolume
        }

        // Total volume must be strictly positive: a push carrying 0 leaves the earlier cumulative
        // volume in place, unlike currentVolume just above.
        if (!pushQuotation.volume.isNaN() && pushQuotation.volume > 0) {
            target.volume = pushQuotation.volume
        }

        if (!pushQuotation.amount.isNaN()) {
            target.amount = pushQuotation.amount
        }

        // Previous hold is likewise taken only when positive, so 0 or a negative value keeps the
        // stored figure.
        if (!pushQuotation.prevHold.isNaN() && pushQuotation.prevHold > 0) {
            target.prevHold = pushQuotation.prevHold
        }

        // No NaN check here: the comparison alone filters the value. Zero and negatives are
        // skipped, and if the field is a Double, NaN is skipped too because NaN > 0 is false.
        if (pushQuotation.hold > 0) {
            target.hold = pushQuotation.hold
        }

        // First of two writes to netHold in this method; this one accepts only positive values.
        if (pushQuotation.netHold > 0) {
            target.netHold = pushQuotation.netHold
        }

        if (!pushQuotation.volumeRate.isNaN()) {
            target.volumeRate = pushQuotation.volumeRate
        }

        if (!pushQuotation.strongRate.isNaN()) {
            target.strongRate = pushQuotation.strongRate
        }

        if (!pushQuotation.buyVolume.isNaN()) {
            target.buyVolume = pushQuotation.buyVolume
        }

        if (!pushQuotation.sellVolume.isNaN()) {
            target.sellVolume = pushQuotation.sellVolume
        }

        if (!pushQuotation.sellAmount.isNaN()) {
            target.sellAmount = pushQuotation.sellAmount
        }
        if (!pushQuotation.buyAmount.isNaN()) {
            target.buyAmount = pushQuotation.buyAmount
        }

        if (!pushQuotation.tradeRate.isNaN()) {
            target.tradeRate = pushQuotation.tradeRate
        }

        if (!pushQuotation.moneyIn.isNaN()) {
            target.moneyIn = pushQuotation.moneyIn
        }

        if (!pushQuotation.riseRate.isNaN()) {
            target.riseRate = pushQuotation.riseRate
        }

        // Second write of netHold: it accepts any non-NaN number, including zero and negatives,
        // and runs after the positive-only check above, so it sets the final value whenever the
        // push carries a number.
        if (!pushQuotation.netHold.isNaN()) {
            target.netHold = pushQuotation.netHold
        }

        if (!pushQuotation.auctionPrice.isNaN()) {
            target.auctionPrice = pushQuotation.auctionPrice
        }

        if (!pushQuotation.auctionVolume.isNaN()) {
            target.auctionVolume = pushQuotation.auctionVolume
        }

        if (!pushQuotation.auctionNoMatchVolume.isNaN()) {
            target.auctionNoMatchVolume = pushQuotation.auctionNoMatchVolume
        }

        if (!pushQuotation.auctionRefPrice.isNaN()) {
            target.auctionRefPrice = pushQuotation.auctionRefPrice
        }

        if (!pushQuotation.auctionLowPrice.isNaN()) {
            target.auctionLowPrice = pushQuotation.auctionLowPrice
        }

        if (!pushQuotation.auctionUpPrice.isNaN()) {
            target.auctionUpPrice = pushQuotation.auctionUpPrice
        }

        if (!pushQuotation.fuseBeginTime.isNullOrEmpty()) {
            target.fuseBeginTime = pushQuotation.fuseBeginTime
        }

        if (!pushQuotation.fuseEndTime.isNullOrEmpty()) {
            target.fuseEndTime = pushQuotation.fuseEndTime
        }

        if (!pushQuotation.fuseRefPrice.isNaN()) {
            target.fuseRefPrice = pushQuotation.fuseRefPrice
        }

        if (!pushQuotation.fuseLowPrice.isNaN()) {
            target.fuseLowPrice = pushQuotation.fuseLowPrice
        }

        if (!pushQuotation.fuseUpPrice.isNaN()) {
            target.fuseUpPrice = pushQuotation.fuseUpPrice
        }

        // -1 marks an absent trade count; any other value, including 0, is copied.
        if (pushQuotation.tradeCount != -1L) {
            target.tradeCount = pushQuotation.tradeCount
        }

        if (!pushQuotation.riseLimit.isNaN()) {
            target.riseLimit = pushQuotation.riseLimit
        }

        if (!pushQuotation.fallLimit.isNaN()) {
            target.fallLimit = pushQuotation.fallLimit
        }

        if (!pushQuotation.priceAmplitude.isNaN()) {
            target.priceAmplitude = pushQuotation.priceAmplitude
        }

        if (!pushQuotation.orderRate.isNaN()) {
            target.orderRate = pushQuotation.orderRate
        }

        if (!pushQuotation.orderDiff.isNaN()) {
            target.orderDiff = pushQuotation.orderDiff
        }

        if (!pushQuotation.circValue.isNaN()) {
            target.circValue = pushQuotation.circValue
        }

        if (!pushQuotation.circCapital.isNaN()) {
            target.circCapital = pushQuotation.circCapital
        }

        if (!pushQuotation.marketValue.isNaN()) {
            target.marketValue = pushQuotation.marketValue
        }

        if (!pushQuotation.historyHigh.isNaN()) {
            target.historyHigh = pushQuotation.historyHigh
        }

        if (!pushQuotation.historyLow.isNaN()) {
            target.historyLow = pushQuotation.historyLow
        }

        if (!pushQuotation.dayChangeHold.isNaN()) {
            target.dayChangeHold = pushQuotation.dayChangeHold
        }

        // State codes use -1 as the absent marker, so 0 is a real state and is copied like any
        // other code.
        if (pushQuotation.quoteState != -1) {
            target.quoteState = pushQuotation.quoteState
        }

        if (pushQuotation.tradeState != -1) {
            target.tradeState = pushQuotation.tradeState
        }

        // The up, down and even counts follow the same -1 absent rule, so a pushed count of 0
        // replaces the stored one.
        if (pushQuotation.up != -1) {
            target.up = pushQuotation.up
        }

        if (pushQuotation.down != -1) {
            target.down = pushQuotation.down
        }

        if (pushQuotation.even != -1) {
            target.even = pushQuotation.even
        }

        if (!pushQuotation.subscriptionRate.isNaN()) {
            target.subscriptionRate = pushQuotation.subscriptionRate
        }

        if (!pushQuotation.leverageRatio.isNaN()) {
            target.leverageRatio = pushQuotation.leverageRatio
        }

        if (!pushQuotation.premium.isNaN()) {
            target.premium = pushQuotation.premium
        }

        if (!pushQuotation.warrantInMarket.isNaN()) {
            target.warrantInMarket = pushQuotation.warrantInMarket
        }

        if (!pushQuotation.warrantInMarketPercent.isNaN()) {
            target.warrantInMarketPercent = pushQuotation.warrantInMarketPercent
        }


        if (!pushQuotation.provisionForBadDebt.isNaN()) {
            target.provisionForBadDebt = pushQuotation.provisionForBadDebt
        }

        if (!pushQuotation.leverage.isNaN()) {
            target.leverage = pushQuotation.leverage
        }

        if (!pushQuotation.delta.isNaN()) {
            target.delta = pushQuotation.delta
        }

        if (!pushQuotation.breakEven.isNaN()) {
            target.breakEven = pushQuotation.breakEven
        }

        if (!pushQuotation.stretchBand.isNaN()) {
            target.stretchBand = pushQuotation.stretchBand
        }

        if (!pushQuotation.financePeTTM.isNaN()) {
            target.financePeTTM = pushQuotation.financePeTTM
        }

        if (!pushQuotation.financePeStatic.isNaN()) {
            target.financePeStatic = pushQuotation.financePeStatic
        }

        if (!pushQuotation.financePe.isNaN()) {
            target.financePe = pushQuotation.financePe
        }

        if (!pushQuotation.peTTM.isNaN()) {
            target.peTTM = pushQuotation.peTTM
        }

        if (!pushQuotation.peStatic.isNaN()) {
            target.peStatic = pushQuotation.peStatic
        }

        if (!pushQuotation.pb.isNaN()) {
            target.pb = pushQuotation.pb
        }

        if (!pushQuotation.divTTM.isNaN()) {
            target.divTTM = pushQuotation.divTTM
        }

        if (!pushQuotation.divLFY.isNaN()) {
            target.divLFY = pushQuotation.divLFY
        }

        if (!pushQuotation.divYieldTTM.isNaN()) {
            target.divYieldTTM = pushQuotation.divYieldTTM
        }
        if (!pushQuotation.divYieldLFY.isNaN()) {
            target.divYieldLFY = pushQuotation.divYieldLFY
        }

        if (!pushQuotation.adrExchangeRate.isNaN()) {
            target.adrExchangeRate = pushQuotation.adrExchangeRate
        }

        if (!pushQuotation.warrantPremium.isNaN()) {
            target.warrantPremium = pushQuotation.warrantPremium
        }

        if (!pushQuotation.warrantExchangePrice.isNaN()) {
            target.warrantExchangePrice = pushQuotation.warrantExchangePrice
        }

        if (!pushQuotation.warrantBreakEvenPrice.isNaN()) {
            target.warrantBreakEvenPrice = pushQuotation.warrantBreakEvenPrice
        }

        if (!pushQuotation.warrantPriceInOut.isNaN()) {
            target.warrantPriceInOut = pushQuotation.warrantPriceInOut
        }

        if (!pushQuotation.warrantLeverageRatio.isNaN()) {
            target.warrantLeverageRatio = pushQuotation.warrantLeverageRatio
        }

        if (!pushQuotation.warrantDiffRecyclePriceRate.isNaN()) {
            target.warrantDiffRecyclePriceRate =
                pushQuotation.warrantDiffRecyclePriceRate
        }

        if (!pushQuotation.warrantDelta.isNaN()) {
            target.warrantDelta = pushQuotation.warrantDelta
        }

        if (!pushQuotation.warrantEffLeverageRatio.isNaN()) {
            target.warrantEffLeverageRatio =
                pushQuotation.warrantEffLeverageRatio
        }

        if (!pushQuotation.futureHighLowWater.isNaN()) {
            target.futureHighLowWater = pushQuotation.futureHighLowWater
        }

        if (!pushQuotation.optionMidPrice.isNaN()) {
            target.optionMidPrice = pushQuotation.optionMidPrice
        }

        if (!pushQuotation.optionOptIv.isNaN()) {
            target.optionOptIv = pushQuotation.optionOptIv
        }

        // The contract size is a string here, so emptiness rather than NaN decides whether it is
        // taken.
        if (!pushQuotation.optionContractSize.isNullOrEmpty()) {
            target.optionContractSize = pushQuotation.optionContractSize
        }

        if (!pushQuotation.optionTimeValue.isNaN()) {
            target.optionTimeValue = pushQuotation.optionTimeValue
        }

        if (!pushQuotation.optionIntrinsicValue.isNaN()) {
            target.optionIntrinsicValue = pushQuotation.optionIntrinsicValue
        }

        if (!pushQuotation.optionTotalVolume.isNaN()) {
            target.optionTotalVolume = pushQuotation.optionTotalVolume
        }

        if (!pushQuotation.fundAvgPrice.isNaN()) {
            target.fundAvgPrice = pushQuotation.fundAvgPrice
        }

        if (!pushQuotation.fundAssetSize.isNaN()) {
            target.fundAssetSize = pushQuotation.fundAssetSize
        }

        if (!pushQuotation.fundIssueSize.isNaN()) {
            target.fundIssueSize = pushQuotation.fundIssueSize
        }

        if (!pushQuotation.fundDivY.isNaN()) {
            target.fundDivY = pushQuotation.fundDivY
        }

        if (!pushQuotation.fundNetValue.isNaN()) {
            target.fundNetValue = pushQuotation.fundNetValue
        }

        if (!pushQuotation.regularPay.isNaN()) {
            target.regularPay = pushQuotation.regularPay
        }
        // Pre-session and post-session times and trade days follow the same non-empty rule as time
        // and tradeDay above.
        if (!pushQuotation.prevTime.isNullOrEmpty()) {
            target.prevTime = pushQuotation.prevTime
        }
        if (!pushQuotation.postTime.isNullOrEmpty()) {
            target.postTime = pushQuotation.postTime
        }
        if (!pushQuotation.prevTradeDay.isNullOrEmpty()) {
            target.prevTradeDay = pushQuotation.prevTradeDay
        }
        if (!pushQuotation.postTradeDay.isNullOrEmpty()) {
            target.postTradeDay = pushQuotation.postTradeDay
        }
        // Pre-session and post-session prices are copied as pushed, without formatPrice, so their
        // precision is whatever the push delivered.
        if (!pushQuotation.prevPrice.isNaN()) {
            target.prevPrice = pushQuotation.prevPrice
        }
        if (!pushQuotation.postPrice.isNaN()) {
            target.postPrice = pushQuotation.postPrice
        }
        if (!pushQuotation.prevVolume.isNaN()) {
            target.prevVolume = pushQuotation.prevVolume
        }
        if (!pushQuotation.postVolume.isNaN()) {
            target.postVolume = pushQuotation.postVolume
        }
        if (!pushQuotation.prevAmount.isNaN()) {
            target.prevAmount = pushQuotation.prevAmount
        }
        if (!pushQuotation.postAmount.isNaN()) {
            target.postAmount = pushQuotation.postAmount
        }
        if (!pushQuotation.postAmount.isNaN()) {
            target.postAmount = pushQuotation.postAmount
        }
        if (!pushQuotation.prevCurVolume.isNaN()) {
            target.prevCurVolume = pushQuotation.prevCurVolume
        }
        if (!pushQuotation.postCurVolume.isNaN()) {
            target.postCurVolume = pushQuotation.postCurVolume
        }

        if(!pushQuotation.prevHigh.isNaN()) {
            target.prevHigh = pushQuotation.prevHigh
        }

        if(!pushQuotation.postHigh.isNaN()) {
            target.postHigh = pushQuotation.postHigh
        }

        if(!pushQuotation.prevLow.isNaN()) {
            target.prevLow = pushQuotation.prevLow
        }

        if(!pushQuotation.postLow.isNaN()) {
            target.postLow = pushQuotation.postLow
        }

        if(!pushQuotation.strikeRatio.isNaN()){
            target.strikeRatio = pushQuotation.strikeRatio
        }

        if(!pushQuotation.strikePrice.isNaN()){
            target.strikePrice = pushQuotation.strikePrice
        }

        if(!pushQuotation.mainNetAmount.isNaN()){
            target.mainNetAmount = pushQuotation.mainNetAmount
        }

        if(!pushQuotation.mainBuyAmount.isNaN()){
            target.mainBuyAmount = pushQuotation.mainBuyAmount
        }

        if(!pushQuotation.mainSellAmount.isNaN()){
            target.mainSellAmount = pushQuotation.mainSellAmount
        }

        // A null or empty cause or block list keeps the stored one, so a later push cannot clear
        // these fields by sending nothing.
        if(!pushQuotation.limitUpCause.isNullOrEmpty()){
            target.limitUpCause = pushQuotation.limitUpCause
        }

        if(!pushQuotation.blockNames.isNullOrEmpty()){
            target.blockNames = pushQuotation.blockNames
        }

        // Limit-up display state, shape and cmTag use -1 as the absent marker, like the other
        // integer codes above.
        if(pushQuotation.limitUpStateShow != -1){
            target.limitUpStateShow = pushQuotation.limitUpStateShow
        }

        if(pushQuotation.limitUpShape != -1){
            target.limitUpShape = pushQuotation.limitUpShape
        }

        if(pushQuotation.cmTag != -1){
            target.cmTag = pushQuotation.cmTag
        }

        if(!pushQuotation.limitUpObAmount.isNaN()){
            target.limitUpObAmount = pushQuotation.limitUpObAmount
        }

        // Twelve depth levels are merged for each of the six books: regular buy and sell,
        // pre-session buy and sell, and post-session buy and sell. Levels beyond what a quotation
        // holds return null and are skipped inside copyBuySell.
        for(index in 0 until 12){
            // Each level is merged field by field rather than replaced, so a push that updates
            // only the price at level 0 keeps that level's stored volume and broker.
            copyBuySell(target.buy(index),pushQuotation.buy(index))
            copyBuySell(target.sell(index),pushQuotation.sell(index))
            copyBuySell(target.prevSell(index),pushQuotation.prevSell(index))
            copyBuySell(target.prevBuy(index),pushQuotation.prevBuy(index))
            copyBuySell(target.postBuy(index),pushQuotation.postBuy(index))
            copyBuySell(target.postSell(index),pushQuotation.postSell(index))
        }

        // Runs only after every field and depth level has been merged, so whatever it reads from
        // the target reflects this whole push.
        target.formatChange()
        // Called after formatChange, still on the fully merged target, so both formatting steps
        // see the same merged values.
        target.formatChangePct()
    }
}
