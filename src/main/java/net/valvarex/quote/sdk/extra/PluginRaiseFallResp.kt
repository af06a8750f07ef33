/*
 * Parses a raise/fall distribution reply. parseBody reads the "StaticList" array and maps each
 * element to a RaiseFallBean through JsonUtils. It then wraps each bean in a RaiseFallDistribution
 * and appends it to the inherited dataList. If any exception is thrown during parsing, dataList is
 * left empty rather than partially filled.
 */
package net.valvarex.quote.sdk.extra

import util.JsonUtils
import net.valvarex.quote.sdk.entity.RaiseFallDistribution
import org.json.JSONObject

class PluginRaiseFallResp : PluginTResponse<RaiseFallDistribution>() {
    override fun parseBody(response: JSONObject) {
        try {
            // When "StaticList" is absent, this returns before the clear, so dataList keeps the
            // rows from an earlier parse.
            val jsonArray = response.optJSONArray("StaticList") ?: return
            dataList.clear()
            val pluginStructList = JsonUtils.parseList<RaiseFallBean>(jsonArray, RaiseFallBean::class.java)
            for (pluginStruct in pluginStructList) {
                dataList.add(RaiseFallDistribution(pluginStruct))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Clearing again here stops a failure partway through from leaving only the first few
            // rows.
            dataList.clear()
        }
    }


    /**
     * Every count is nullable with a default of 0, and the whole bean is handed to
     * RaiseFallDistribution.
     */
    data class RaiseFallBean(
            var Time: Long? = 0,
            var RasieLimit: Int? = 0,
            var FallLimit: Int? = 0,
            var Raise: Int? = 0,
            var NoChange: Int? = 0,
            var Fall: Int? = 0,
            var Rasie7ToLimit: Int? = 0,
            var Rasie5To7: Int? = 0,
            var Rasie2To5: Int? = 0,
            var Rasie0To2: Int? = 0,
            var Fall7ToLimit: Int? = 0,
            var Fall5To7: Int? = 0,
            var Fall2To5: Int? = 0,
            var Fall0To2: Int? = 0
    )

}
