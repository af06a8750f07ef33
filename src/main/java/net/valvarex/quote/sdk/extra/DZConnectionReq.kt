/*
 * Sends a request with an empty body to the given URL, with getSf returning 0, and expects the
 * reply to be parsed as DZResultResp.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZRequest
import dz.app.quote.model.DZResultResp

class DZConnectionReq(url: String) : DZRequest(url) {
    override fun getRespClass(): String {
        return DZResultResp::class.java.name
    }

    override fun getBody(): DZJSONParamsWrapper {
        return DZJSONParamsWrapper()
    }

    override fun getSf(): Int {
        return 0
    }

}
