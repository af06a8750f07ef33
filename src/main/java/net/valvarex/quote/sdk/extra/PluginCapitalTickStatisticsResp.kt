package net.valvarex.quote.sdk.extra

import util.JsonUtils
import net.valvarex.quote.sdk.entity.CapitalTickStatistics
import org.json.JSONObject

/**
 * 股票资金分笔统计（按周期）: the rows under "array", keyed by the CapitalTickStatistics names.
 */
class PluginCapitalTickStatisticsResp : PluginTResponse<CapitalTickStatistics>() {
    override fun parseBody(json: JSONObject?) {
        json?.let {
            val list = JsonUtils.parseList(it.optJSONArray("array"), CapitalTickStatistics::class.java)
            dataList.clear()
            dataList.addAll(list)
        }
    }
}
