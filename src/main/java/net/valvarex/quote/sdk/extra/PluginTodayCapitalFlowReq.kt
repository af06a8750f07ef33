/*
 * Requests today's capital flow for one stock. The body holds Market and Code, and
 * PluginRequest.toSendData sends it under Data with REQ_TYPE_TODAY_CAPITAL_FLOW and the given
 * reqId.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZRequest

class PluginTodayCapitalFlowReq(val url: String, val reqId: Int, private val stock: DZRequest.DZStockParams) : PluginRequest(url) {
    override fun getIntReqId(): Int = reqId
    override fun getReqType(): Int = PluginRequestType.REQ_TYPE_TODAY_CAPITAL_FLOW

    override fun getBody(): DZJSONParamsWrapper {
        val param = DZJSONParamsWrapper()
        param.put("Market", stock.market_id)
        param.put("Code", stock.code)
        return param
    }
}
