/*
 * Parses the capital trend reply by reading each entry of the body's array into PluginCapitalTrend
 * and converting it to a CapitalTrend. The results replace the earlier contents of dataList.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZBaseBean
import util.JsonUtils
import net.valvarex.quote.sdk.entity.CapitalTrend
import org.json.JSONObject

/**
 * <pre>
 *     desc    : 当日资金净买入
 * </pre>
 */
class PluginCapitalTrendResp : PluginTResponse<CapitalTrend>() {

    override fun parseBody(json: JSONObject?) {
        // A null body returns before the list is cleared, so the previous results stay in place.
        json ?: return
        dataList.clear()
        JsonUtils.parseList(json.optJSONArray("array"), PluginCapitalTrend::class.java)
            .forEach { dataList.add(it.toCapitalTrend()) }
    }

    class PluginCapitalTrend : DZBaseBean() {
        var time: String? = ""
        /**
         * The NaN defaults mark amounts that were never set, which keeps them apart from a real
         * zero.
         */
        var buy_amount: Double? = Double.NaN
        var sell_amount: Double? = Double.NaN
        var net_amount: Double? = Double.NaN
        var transaction_amount: Double? = Double.NaN

        fun toCapitalTrend(): CapitalTrend =
            CapitalTrend(time, buy_amount, sell_amount, net_amount, transaction_amount)
    }
}
