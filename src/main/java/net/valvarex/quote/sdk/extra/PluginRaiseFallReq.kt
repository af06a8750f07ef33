/*
 * Builds the rise/fall count request. Every constructor argument except url has a default, so an
 * unset field is sent as 0 or as an empty code.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper

/**
 * <pre>
 *     desc    : 涨跌家数请求
 * </pre>
 */
class PluginRaiseFallReq(
    var url: String,
    var reqId: Int = 0,
    var type: Int = 0,
    var market: Int = 0,
    var code: String = "",
    var time: Long = 0
) : PluginRequest(url) {

    override fun getBody(): DZJSONParamsWrapper {
        val body = DZJSONParamsWrapper()
        body.put("Market", market)
        body.put("Type", type)
        body.put("Code", code)
        // Time is sent exactly as given, and its default of 0 is written like any other value.
        body.put("Time", time)
        return body
    }

    override fun getIntReqId(): Int = reqId

    override fun getReqType(): Int = 1260
}
