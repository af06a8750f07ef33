/*
 * Builds the request that asks which blocks a stock belongs to, sending its market, code, type and
 * level in the body.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper

/**
 * <pre>
 *     desc    :  查询股票所属板块 请求
 * </pre>
 */
class PluginQueryBlockByStockReq(
    url: String,
    private var reqId: Int,
    private var market: Int,
    private var code: String,
    private var type: Int,
    private var level: Int = 0
) : PluginRequest(url) {


    override fun getBody(): DZJSONParamsWrapper = DZJSONParamsWrapper().apply {
        put("Market", market)
        put("Code", code)
        put("Type", type)
        // Level defaults to 0 when the caller leaves it out, and it is always sent.
        put("Level", level)
    }

    override fun getIntReqId(): Int = reqId

    override fun getReqType(): Int = 1253
}
