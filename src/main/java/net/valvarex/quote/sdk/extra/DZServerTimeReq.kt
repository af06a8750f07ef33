/*
 * Asks for the server time with an empty body, getMf returning 0x0A and getSf returning 1.
 * DZServerTimeResp parses the reply.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZRequest

/**
 * @describle 获取服务器时间
 */
class DZServerTimeReq(url: String, extra: String?) : DZRequest(url, extra) {

    override fun getRespClass(): String = DZServerTimeResp::class.java.name

    override fun getBody(): DZJSONParamsWrapper {
        return DZJSONParamsWrapper()
    }

    override fun getMf(): Int {
        return 0x0A
    }

    override fun getSf(): Int {
        return 1
    }
}
