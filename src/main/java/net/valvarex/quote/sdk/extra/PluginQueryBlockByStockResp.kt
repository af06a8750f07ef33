/*
 * Parses the reply that lists a stock's blocks. Each array entry is read into BaseBlock, wrapped
 * in an IndustryInfo and appended to dataList.
 */
package net.valvarex.quote.sdk.extra

import util.JsonUtils
import net.valvarex.quote.sdk.entity.IndustryInfo
import org.json.JSONObject

/**
 * <pre>
 *     desc    : 查询股票所属板块 反馈
 * </pre>
 */
class PluginQueryBlockByStockResp : PluginTResponse<IndustryInfo>() {

    override fun parseBody(response: JSONObject) {
        // The list is cleared before parsing starts. A missing array leaves it empty, and a parse
        // failure leaves only the entries added before the error.
        dataList.clear()
        try {
            response.optJSONArray("array")?.let { array ->
                JsonUtils.parseList(array, BaseBlock::class.java)
                    .forEach { dataList.add(IndustryInfo(it)) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    data class BaseBlock(
        var BlockMarket: Int? = 0,
        var BlockCode: String? = "",
        var BlockID: String? = "",
        var BlockName_T: String? = "",
        var BlockName: String? = "",
        var AvgRise: Double? = Double.NaN,
        var WeightRise: Double? = Double.NaN
    ) {
        /**
         * Only market, code, ID and name appear in the string. The translated name and both rise
         * values are left out.
         */
        override fun toString(): String {
            return "[$BlockMarket, $BlockCode, $BlockID, $BlockName]"
        }
    }

}
