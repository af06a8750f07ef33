/*
 * Holds one capital-flow point: a time label with buy, sell, net and turnover amounts. Each amount
 * defaults to NaN, so an unset value is not read as zero.
 */
package net.valvarex.quote.sdk.entity

data class CapitalTrend(
        /**资金流入时间*/
        var time: String? = "",
        /**本时存量买入资金*/
        var buyAmount: Double? = Double.NaN,
        /**本时存量卖出资金*/
        var sellAmount: Double? = Double.NaN,
        /**本时存量资金净额*/
        var netAmount: Double? = Double.NaN,
        /**本时存量成交额*/
        var transactionAmount: Double? = Double.NaN) {

    override fun toString(): String {
        return "CapitalTrend[时间：$time，买入：$buyAmount，卖出：$sellAmount，净额：$netAmount，成交额：$transactionAmount]"
    }
}
