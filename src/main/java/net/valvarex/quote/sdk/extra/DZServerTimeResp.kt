/*
 * Keeps the time string as the single dataList entry. A null body, or a missing or empty time,
 * leaves the earlier data in place.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZTResponse
import org.json.JSONObject

/**
 * @describle 服务器回复：获取服务器时间
 */
class DZServerTimeResp : DZTResponse<String>() {

    override fun parseBody(json: JSONObject?) {
        json?.let {
            val time=it.optString("time")
            if(!time.isNullOrEmpty()){
                dataList.clear()
                dataList.add(time)
            }
        }
    }

}
