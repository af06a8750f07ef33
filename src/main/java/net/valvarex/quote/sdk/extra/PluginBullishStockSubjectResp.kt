/*
 * Parses a response body into BullishStockSubject entries, replacing the inherited dataList with
 * the items of the body's "array" field.
 */
package net.valvarex.quote.sdk.extra

import util.JsonUtils
import net.valvarex.quote.sdk.entity.BullishStockSubject
import org.json.JSONObject

class PluginBullishStockSubjectResp : PluginTResponse<BullishStockSubject>(){
    override fun parseBody(bodyJson: JSONObject?) {
        // A null body leaves dataList unchanged, so earlier results stay in place.
        bodyJson?.let {
            val array =
                JsonUtils.parseArray(it.optJSONArray("array"), BullishStockSubject::class.java)
            dataList.let { subjectList ->
                subjectList.clear()
                subjectList.addAll(array)
            }
        }
    }
}
