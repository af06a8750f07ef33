/*
 * Holds one stock's capital-flow figures, split by order size (extra-big, big, mid, small and
 * mid-small) into buy and sell volumes in shares and amounts in yuan. It also holds totals,
 * per-transaction averages, the latest price, turnover rates, the trade count and a buy ratio.
 * Every Double defaults to NaN and tradeCount defaults to -1, so a value that was never set stays
 * distinguishable from a real zero. All fields are mutable, so callers can fill them in any order
 * after construction.
 */
package net.valvarex.quote.sdk.entity

import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.Utils

/**
 * 资金Tick统计
 */
data class CapitalTickStatistics(
    var stock: SimpleStock? = null,
    //超大单买入(单位：股)
    var exBigVolumeBuy: Double = Double.NaN,
    //超大单卖出(单位：股)
    var exBigVolumeSell: Double = Double.NaN,
    //大单买入(单位：股)
    var bigVolumeBuy: Double = Double.NaN,
    //大单卖出(单位：股)
    var bigVolumeSell: Double = Double.NaN,
    //中单买入(单位：股)
    var midVolumeBuy: Double = Double.NaN,
    //中单卖出(单位：股)
    var midVolumeSell: Double = Double.NaN,
    //小单买入(单位：股)
    var smallVolumeBuy: Double = Double.NaN,
    //小单卖出(单位：股)
    var smallVolumeSell: Double = Double.NaN,
    //中小单买入(单位：股)
    var midSmallVolumeBuy: Double = Double.NaN,
    //中小单卖出(单位：股)
    var midSmallVolumeSell: Double = Double.NaN,
    //超大单买入(单位元)
    var exBigAmountBuy: Double = Double.NaN,
    //超大单卖出(单位元)
    var exBigAmountSell: Double = Double.NaN,
    //大单买入(单位元)
    var bigAmountBuy: Double = Double.NaN,
    //大单卖出(单位元)
    var bigAmountSell: Double = Double.NaN,
    //中单买入(单位元)
    var midAmountBuy: Double = Double.NaN,
    //中单卖出(单位元)
    var midAmountSell: Double = Double.NaN,
    //小单买入(单位元)
    var smallAmountBuy: Double = Double.NaN,
    //小单卖出(单位元)
    var smallAmountSell: Double = Double.NaN,
    //总买入
    var allAmountBuy: Double = Double.NaN,
    //总卖出
    var allAmountSell: Double = Double.NaN,
    //每笔交易金额
    var amountPerTransaction: Double = Double.NaN,
    //每笔交易股数
    var volumePerTransaction: Double = Double.NaN,
    //最新价
    var price: Double = Double.NaN,
    //超大单换手率
    var exBigChange: Double = Double.NaN,
    //大单换手率
    var bigChange: Double = Double.NaN,
    //大单买入换手率
    var bigBuyChange: Double = Double.NaN,
    //成交笔数
    var tradeCount: Int = -1,
    //买入比例
    var buyRate: Double = Double.NaN
) {
    /**
     * Replaces the data-class default and prints only part of the state: the amount pairs, the
     * totals and the derived figures; the share-volume, mid-small and bigBuyChange fields are left
     * out.
     */
    override fun toString(): String {
        // Amounts and totals print raw, so unset ones show as NaN. Utils.formatStringPrice gets 2
        // for the per-transaction values and 5 for price, turnover and buy rate.
        return "CapitalTickStatistics[关联商品：$stock，超大单：$exBigAmountBuy/$exBigAmountSell，大单：$bigAmountBuy/$bigAmountSell，中单：$midAmountBuy/$midAmountSell，小单：$smallAmountBuy/$smallAmountSell，每笔金额：${Utils.formatStringPrice(amountPerTransaction, 2)}，每笔股数：${Utils.formatStringPrice(volumePerTransaction, 2)}，最新价：${Utils.formatStringPrice(price, 5)}，超大单换手率：${Utils.formatStringPrice(exBigChange, 5)}，大单换手率：${Utils.formatStringPrice(bigChange, 5)}，成交笔数：$tradeCount，买入比例：${Utils.formatStringPrice(buyRate, 5)}，买入总额：${allAmountBuy}，卖出总额：$allAmountSell]"
    }
}
