/*
 * Parses the entries under symbols into DZIndexSnapshots objects and replaces dataList with them.
 * A null body leaves the earlier data untouched.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZTResponse
import dz.app.quote.DZUtils
import org.json.JSONObject

/**
 * @describle 服务器回复：返回指数和自选数据
 * 回复包请参考:DZIndexSnapshots
 */
class DZIndexResp : DZTResponse<DZIndexSnapshots>() {

    override fun parseBody(json: JSONObject?) {
        if (json == null) return
        val list: List<DZIndexSnapshots> = DZUtils.parseSnapshots(json, "symbols") {
            DZIndexSnapshots()
        }
        dataList.clear()
        dataList.addAll(list)
    }

}
