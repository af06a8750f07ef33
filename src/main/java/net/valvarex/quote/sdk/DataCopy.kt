package net.valvarex.quote.sdk

import net.valvarex.quote.sdk.entity.Quotation
import net.valvarex.quote.sdk.entity.VolumePrice

/**
 * Merges a pushed quote into the held Quotation in place. A pushed Quotation marks each field it
 * does not carry as missing, so every copy below is guarded. A missing field leaves the held value
 * as it was.
 */
internal object DataCopy {
    /**
     * Copies one order-book level. If either side is null the level is skipped, so a level that is
     * absent from the held or pushed book is never created here. A NaN price or volume, or a
     * broker of zero or less, counts as missing.
     */
    private fun copyBuySell(target: VolumePrice?, source: VolumePrice?) {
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
     * The decimal count is raised to at least 5 before formatting. For example, dec 2 becomes 5
     * and dec 7 stays 7, so a held dec below 5, including 0 or a negative, still formats with 5
     * decimals.
     */
    private fun formatPrice(price: Double, dec: Int): Double {
        val validDec = dec.coerceAtLeast(5)
        return Utils.formatPrice(price, validDec)
    }

    /**
     * 实时推送数据实体拷贝
     */
    fun copyPush(source: Quotation, pushQuotation: Quotation) {
        // dec is read from the held quote, not the push. This method never changes it, so every
        // formatted price below uses the same precision.
        val dec: Int = source.dec

        // A string counts as missing when it is null or empty, so a push cannot clear a held time
        // back to empty.
        if (!pushQuotation.time.isNullOrEmpty()) {
            source.time = pushQuotation.time
        }
        if (!pushQuotation.tradeDay.isNullOrEmpty()) {
            source.tradeDay = pushQuotation.tradeDay
        }

        // Only price, open, close, high, low, guidePrice, avg and settle pass through formatPrice.
        // Rises, rates, amounts and the other prices below are copied exactly as pushed.
        if (!pushQuotation.price.isNaN()) {
            source.price = formatPrice(pushQuotation.price, dec)
        }

        if (!pushQuotation.priceRise.isNaN()) {
            source.priceRise = pushQuotation.priceRise
        }

        if (!pushQuotation.priceRiseRate.isNaN()) {
            source.priceRiseRate = pushQuotation.priceRiseRate
        }

        if (!pushQuotation.open.isNaN()) {
            source.open = formatPrice(pushQuotation.open, dec)
        }

        if (!pushQuotation.close.isNaN()) {
            source.close = formatPrice(pushQuotation.close, dec)
        }

        if (!pushQuotation.high.isNaN()) {
            source.high = formatPrice(pushQuotation.high, dec)
        }
        if (!pushQuotation.low.isNaN()) {
            source.low = formatPrice(pushQuotation.low, dec)
        }

        if (!pushQuotation.guidePrice.isNaN()) {
            source.guidePrice = formatPrice(pushQuotation.guidePrice, dec)
        }

        if (!pushQuotation.avg.isNaN()) {
            source.avg = formatPrice(pushQuotation.avg, dec)
        }
        if (!pushQuotation.settle.isNaN()) {
            source.settle = formatPrice(pushQuotation.settle, dec)
        }

        // Zero is a valid current volume and is copied. The total volume below must be above zero,
        // so a zero total never replaces an earlier one.
        if (!pushQuotation.currentVolume.isNaN() && pushQuotation.currentVolume >= 0) {
            source.currentVolume = pushQuotation.currentVolume
        }

        if (!pushQuotation.volume.isNaN() && pushQuotation.volume > 0) {
            source.volume = pushQuotation.volume
        }

        if (!pushQuotation.amount.isNaN()) {
            source.amount = pushQuotation.amount
        }

        // prevHold must be positive as well as not NaN. Zero leaves the held value in place.
        if (!pushQuotation.prevHold.isNaN() && pushQuotation.prevHold > 0) {
            source.prevHold = pushQuotation.prevHold
        }

        // Only a positive hold is copied; zero and negatives leave the held value.
        if (pushQuotation.hold > 0) {
            source.hold = pushQuotation.hold
        }

        if (pushQuotation.netHold > 0) {
            source.netHold = pushQuotation.netHold
        }

        if (!pushQuotation.volumeRate.isNaN()) {
            source.volumeRate = pushQuotation.volumeRate
        }

        if (!pushQuotation.strongRate.isNaN()) {
            source.strongRate = pushQuotation.strongRate
        }

        if (!pushQuotation.buyVolume.isNaN()) {
            source.buyVolume = pushQuotation.buyVolume
        }

        if (!pushQuotation.sellVolume.isNaN()) {
            source.sellVolume = pushQuotation.sellVolume
        }

        if (!pushQuotation.sellAmount.isNaN()) {
            source.sellAmount = pushQuotation.sellAmount
        }
        if (!pushQuotation.buyAmount.isNaN()) {
            source.buyAmount = pushQuotation.buyAmount
        }

        if (!pushQuotation.tradeRate.isNaN()) {
            source.tradeRate = pushQuotation.tradeRate
        }

        if (!pushQuotation.moneyIn.isNaN()) {
            source.moneyIn = pushQuotation.moneyIn
        }

        if (!pushQuotation.riseRate.isNaN()) {
            source.riseRate = pushQuotation.riseRate
        }

        if (!pushQuotation.netHold.isNaN()) {
            source.netHold = pushQuotation.netHold
        }

        if (!pushQuotation.auctionPrice.isNaN()) {
            source.auctionPrice = pushQuotation.auctionPrice
        }

        if (!pushQuotation.auctionVolume.isNaN()) {
            source.auctionVolume = pushQuotation.auctionVolume
        }

        if (!pushQuotation.auctionNoMatchVolume.isNaN()) {
            source.auctionNoMatchVolume = pushQuotation.auctionNoMatchVolume
        }

        if (!pushQuotation.auctionRefPrice.isNaN()) {
            source.auctionRefPrice = pushQuotation.auctionRefPrice
        }

        if (!pushQuotation.auctionLowPrice.isNaN()) {
            source.auctionLowPrice = pushQuotation.auctionLowPrice
        }

        if (!pushQuotation.auctionUpPrice.isNaN()) {
            source.auctionUpPrice = pushQuotation.auctionUpPrice
        }

        if (!pushQuotation.fuseBeginTime.isNullOrEmpty()) {
            source.fuseBeginTime = pushQuotation.fuseBeginTime
        }

        if (!pushQuotation.fuseEndTime.isNullOrEmpty()) {
            source.fuseEndTime = pushQuotation.fuseEndTime
        }

        if (!pushQuotation.fuseRefPrice.isNaN()) {
            source.fuseRefPrice = pushQuotation.fuseRefPrice
        }

        if (!pushQuotation.fuseLowPrice.isNaN()) {
            source.fuseLowPrice = pushQuotation.fuseLowPrice
        }

        if (!pushQuotation.fuseUpPrice.isNaN()) {
            source.fuseUpPrice = pushQuotation.fuseUpPrice
        }

        // -1 is the missing marker for tradeCount. Any other value, including 0, is copied.
        if (pushQuotation.tradeCount != -1L) {
            source.tradeCount = pushQuotation.tradeCount
        }

        if (!pushQuotation.riseLimit.isNaN()) {
            source.riseLimit = pushQuotation.riseLimit
        }

        if (!pushQuotation.fallLimit.isNaN()) {
            source.fallLimit = pushQuotation.fallLimit
        }

        if (!pushQuotation.priceAmplitude.isNaN()) {
            source.priceAmplitude = pushQuotation.priceAmplitude
        }

        if (!pushQuotation.orderRate.isNaN()) {
            source.orderRate = pushQuotation.orderRate
        }

        if (!pushQuotation.orderDiff.isNaN()) {
            source.orderDiff = pushQuotation.orderDiff
        }

        if (!pushQuotation.circValue.isNaN()) {
            source.circValue = pushQuotation.circValue
        }

        if (!pushQuotation.circCapital.isNaN()) {
            source.circCapital = pushQuotation.circCapital
        }

        if (!pushQuotation.marketValue.isNaN()) {
            source.marketValue = pushQuotation.marketValue
        }

        if (!pushQuotation.historyHigh.isNaN()) {
            source.historyHigh = pushQuotation.historyHigh
        }

        if (!pushQuotation.historyLow.isNaN()) {
            source.historyLow = pushQuotation.historyLow
        }

        if (!pushQuotation.dayChangeHold.isNaN()) {
            source.dayChangeHold = pushQuotation.dayChangeHold
        }

        // For these integer states and counts, -1 marks missing. 0 is a real value and is copied.
        if (pushQuotation.quoteState != -1) {
            source.quoteState = pushQuotation.quoteState
        }

        if (pushQuotation.tradeState != -1) {
            source.tradeState = pushQuotation.tradeState
        }

        if (pushQuotation.up != -1) {
            source.up = pushQuotation.up
        }

        if (pushQuotation.down != -1) {
            source.down = pushQuotation.down
        }

        if (pushQuotation.even != -1) {
            source.even = pushQuotation.even
        }

        if (!pushQuotation.subscriptionRate.isNaN()) {
            source.subscriptionRate = pushQuotation.subscriptionRate
        }

        if (!pushQuotation.leverageRatio.isNaN()) {
            source.leverageRatio = pushQuotation.leverageRatio
        }

        if (!pushQuotation.premium.isNaN()) {
            source.premium = pushQuotation.premium
        }

        if (!pushQuotation.warrantInMarket.isNaN()) {
            source.warrantInMarket = pushQuotation.warrantInMarket
        }

        if (!pushQuotation.warrantInMarketPercent.isNaN()) {
            source.warrantInMarketPercent = pushQuotation.warrantInMarketPercent
        }


        if (!pushQuotation.provisionForBadDebt.isNaN()) {
            source.provisionForBadDebt = pushQuotation.provisionForBadDebt
        }

        if (!pushQuotation.leverage.isNaN()) {
            source.leverage = pushQuotation.leverage
        }

        if (!pushQuotation.delta.isNaN()) {
            source.delta = pushQuotation.delta
        }

        if (!pushQuotation.breakEven.isNaN()) {
            source.breakEven = pushQuotation.breakEven
        }

        if (!pushQuotation.stretchBand.isNaN()) {
            source.stretchBand = pushQuotation.stretchBand
        }

        if (!pushQuotation.financePeTTM.isNaN()) {
            source.financePeTTM = pushQuotation.financePeTTM
        }

        if (!pushQuotation.financePeStatic.isNaN()) {
            source.financePeStatic = pushQuotation.financePeStatic
        }

        if (!pushQuotation.financePe.isNaN()) {
            source.financePe = pushQuotation.financePe
        }

        if (!pushQuotation.peTTM.isNaN()) {
            source.peTTM = pushQuotation.peTTM
        }

        if (!pushQuotation.peStatic.isNaN()) {
            source.peStatic = pushQuotation.peStatic
        }

        if (!pushQuotation.pb.isNaN()) {
            source.pb = pushQuotation.pb
        }

        if (!pushQuotation.divTTM.isNaN()) {
            source.divTTM = pushQuotation.divTTM
        }

        if (!pushQuotation.divLFY.isNaN()) {
            source.divLFY = pushQuotation.divLFY
        }

        if (!pushQuotation.divYieldTTM.isNaN()) {
            source.divYieldTTM = pushQuotation.divYieldTTM
        }
        if (!pushQuotation.divYieldLFY.isNaN()) {
            source.divYieldLFY = pushQuotation.divYieldLFY
        }

        if (!pushQuotation.adrExchangeRate.isNaN()) {
            source.adrExchangeRate = pushQuotation.adrExchangeRate
        }

        if (!pushQuotation.warrantPremium.isNaN()) {
            source.warrantPremium = pushQuotation.warrantPremium
        }

        if (!pushQuotation.warrantExchangePrice.isNaN()) {
            source.warrantExchangePrice = pushQuotation.warrantExchangePrice
        }

        if (!pushQuotation.warrantBreakEvenPrice.isNaN()) {
            source.warrantBreakEvenPrice = pushQuotation.warrantBreakEvenPrice
        }

        if (!pushQuotation.warrantPriceInOut.isNaN()) {
            source.warrantPriceInOut = pushQuotation.warrantPriceInOut
        }

        if (!pushQuotation.warrantLeverageRatio.isNaN()) {
            source.warrantLeverageRatio = pushQuotation.warrantLeverageRatio
        }

        if (!pushQuotation.warrantDiffRecyclePriceRate.isNaN()) {
            source.warrantDiffRecyclePriceRate =
                pushQuotation.warrantDiffRecyclePriceRate
        }

        if (!pushQuotation.warrantDelta.isNaN()) {
            source.warrantDelta = pushQuotation.warrantDelta
        }

        if (!pushQuotation.warrantEffLeverageRatio.isNaN()) {
            source.warrantEffLeverageRatio =
                pushQuotation.warrantEffLeverageRatio
        }

        if (!pushQuotation.futureHighLowWater.isNaN()) {
            source.futureHighLowWater = pushQuotation.futureHighLowWater
        }

        if (!pushQuotation.optionMidPrice.isNaN()) {
            source.optionMidPrice = pushQuotation.optionMidPrice
        }

        if (!pushQuotation.optionOptIv.isNaN()) {
            source.optionOptIv = pushQuotation.optionOptIv
        }

        if (!pushQuotation.optionContractSize.isNullOrEmpty()) {
            source.optionContractSize = pushQuotation.optionContractSize
        }

        if (!pushQuotation.optionTimeValue.isNaN()) {
            source.optionTimeValue = pushQuotation.optionTimeValue
        }

        if (!pushQuotation.optionIntrinsicValue.isNaN()) {
            source.optionIntrinsicValue = pushQuotation.optionIntrinsicValue
        }

        if (!pushQuotation.optionTotalVolume.isNaN()) {
            source.optionTotalVolume = pushQuotation.optionTotalVolume
        }

        if (!pushQuotation.fundAvgPrice.isNaN()) {
            source.fundAvgPrice = pushQuotation.fundAvgPrice
        }

        if (!pushQuotation.fundAssetSize.isNaN()) {
            source.fundAssetSize = pushQuotation.fundAssetSize
        }

        if (!pushQuotation.fundIssueSize.isNaN()) {
            source.fundIssueSize = pushQuotation.fundIssueSize
        }

        if (!pushQuotation.fundDivY.isNaN()) {
            source.fundDivY = pushQuotation.fundDivY
        }

        if (!pushQuotation.fundNetValue.isNaN()) {
            source.fundNetValue = pushQuotation.fundNetValue
        }

        if (!pushQuotation.regularPay.isNaN()) {
            source.regularPay = pushQuotation.regularPay
        }
        if (!pushQuotation.prevTime.isNullOrEmpty()) {
            source.prevTime = pushQuotation.prevTime
        }
        if (!pushQuotation.postTime.isNullOrEmpty()) {
            source.postTime = pushQuotation.postTime
        }
        if (!pushQuotation.prevTradeDay.isNullOrEmpty()) {
            source.prevTradeDay = pushQuotation.prevTradeDay
        }
        if (!pushQuotation.postTradeDay.isNullOrEmpty()) {
            source.postTradeDay = pushQuotation.postTradeDay
        }
        if (!pushQuotation.prevPrice.isNaN()) {
            source.prevPrice = pushQuotation.prevPrice
        }
        if (!pushQuotation.postPrice.isNaN()) {
            source.postPrice = pushQuotation.postPrice
        }
        if (!pushQuotation.prevVolume.isNaN()) {
            source.prevVolume = pushQuotation.prevVolume
        }
        if (!pushQuotation.postVolume.isNaN()) {
            source.postVolume = pushQuotation.postVolume
        }
        if (!pushQuotation.prevAmount.isNaN()) {
            source.prevAmount = pushQuotation.prevAmount
        }
        if (!pushQuotation.postAmount.isNaN()) {
            source.postAmount = pushQuotation.postAmount
        }
        if (!pushQuotation.postAmount.isNaN()) {
            source.postAmount = pushQuotation.postAmount
        }
        if (!pushQuotation.prevCurVolume.isNaN()) {
            source.prevCurVolume = pushQuotation.prevCurVolume
        }
        if (!pushQuotation.postCurVolume.isNaN()) {
            source.postCurVolume = pushQuotation.postCurVolume
        }

        if(!pushQuotation.prevHigh.isNaN()) {
            source.prevHigh = pushQuotation.prevHigh
        }

        if(!pushQuotation.postHigh.isNaN()) {
            source.postHigh = pushQuotation.postHigh
        }

        if(!pushQuotation.prevLow.isNaN()) {
            source.prevLow = pushQuotation.prevLow
        }

        if(!pushQuotation.postLow.isNaN()) {
            source.postLow = pushQuotation.postLow
        }

        if(!pushQuotation.strikeRatio.isNaN()){
            source.strikeRatio = pushQuotation.strikeRatio
        }

        if(!pushQuotation.strikePrice.isNaN()){
            source.strikePrice = pushQuotation.strikePrice
        }

        if(!pushQuotation.mainNetAmount.isNaN()){
            source.mainNetAmount = pushQuotation.mainNetAmount
        }

        if(!pushQuotation.mainBuyAmount.isNaN()){
            source.mainBuyAmount = pushQuotation.mainBuyAmount
        }

        if(!pushQuotation.mainSellAmount.isNaN()){
            source.mainSellAmount = pushQuotation.mainSellAmount
        }

        if(!pushQuotation.limitUpCause.isNullOrEmpty()){
            source.limitUpCause = pushQuotation.limitUpCause
        }

        if(!pushQuotation.blockNames.isNullOrEmpty()){
            source.blockNames = pushQuotation.blockNames
        }

        // These use the same -1 missing marker for the limit-up state, the limit-up shape and
        // cmTag.
        if(pushQuotation.limitUpStateShow != -1){
            source.limitUpStateShow = pushQuotation.limitUpStateShow
        }

        if(pushQuotation.limitUpShape != -1){
            source.limitUpShape = pushQuotation.limitUpShape
        }

        if(pushQuotation.cmTag != -1){
            source.cmTag = pushQuotation.cmTag
        }

        if(!pushQuotation.limitUpObAmount.isNaN()){
            source.limitUpObAmount = pushQuotation.limitUpObAmount
        }

        // Walks 12 depth levels per side for the regular, prev and post books. The arguments are
        // (held, pushed), so the held level is always the target. A null level on either side is
        // skipped by copyBuySell.
        for(index in 0 until 12){
            copyBuySell(source.buy(index),pushQuotation.buy(index))
            copyBuySell(source.sell(index),pushQuotation.sell(index))
            copyBuySell(source.prevSell(index),pushQuotation.prevSell(index))
            copyBuySell(source.prevBuy(index),pushQuotation.prevBuy(index))
            copyBuySell(source.postBuy(index),pushQuotation.postBuy(index))
            copyBuySell(source.postSell(index),pushQuotation.postSell(index))
        }

        // These run only after every field and book level has been merged, so they act on the
        // updated quote. Moving them earlier would let them read pre-push values.
        source.formatChange()
        source.formatChangePct()
    }
}
