/*
 * Builds the capital tick statistics request for one stock, identified by market and code, with a
 * time base that defaults to 0.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZRequest
import org.json.JSONArray

class PluginCapitalTickStatisticsReq(
    val url: String,
    @JvmField val reqId: Int,
    @JvmField val stock: DZRequest.DZStockParams,
    @JvmField val timeBase: Int = 0
) : PluginRequest(url) {

    override fun getIntReqId(): Int {
        return reqId
    }

    override fun getReqType(): Int {
        return 1224
    }

    /**
     * No wrapper body is returned here; the payload is built in getObjectWhenGetBodyNull instead.
     */
    override fun getBody(): DZJSONParamsWrapper? {
        return null
    }

    /**
     * The market, code and time base are read through the wrapper's get() and sent as the only
     * element of a JSON array, not as a plain object.
     */
    override fun getObjectWhenGetBodyNull(): Any {
        return DZJSONParamsWrapper().apply {
            put("Market", stock.market_id)
            put("Code", stock.code)
            put("TimeBase", timeBase)
        }.let {
            JSONArray().apply {
                put(it.get())
            }
        }
    }

}
