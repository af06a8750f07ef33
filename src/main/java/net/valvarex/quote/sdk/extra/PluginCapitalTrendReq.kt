/*
 * Builds the request body for a stock's capital trend, sending the market and code from the stock
 * params plus a time field. The time is 0 when no trading day is given; otherwise it is that day's
 * midnight in the default time zone, in epoch seconds.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZRequest
import app.util.DateTimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * <pre>
 *     desc    : 资金趋势请求
 * </pre>
 */
class PluginCapitalTrendReq(
    val url: String,
    val reqId: Int,
    val stock: DZRequest.DZStockParams,
    val tradeDay: String? = null
) : PluginRequest(url) {

    override fun getBody(): DZJSONParamsWrapper {
        val body = DZJSONParamsWrapper()
        body.put("market", stock.market_id)
        body.put("code", stock.code)
        if (tradeDay.isNullOrEmpty()) {
            body.put("time", 0)
        } else {
            // Reformatting to yyyyMMdd drops the clock part, so any time on the same day gives the
            // same value.
            val formatDate = DateTimeUtils.convertDateFormat(tradeDay, "yyyy-MM-dd HH:mm:ss", "yyyyMMdd")
            val date = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(formatDate)
            // seconds since epoch
            body.put("time", (date?.time ?: 0L) / 1000)
        }
        return body
    }

    override fun getIntReqId(): Int =  reqId

    override fun getReqType(): Int = 1419

}
