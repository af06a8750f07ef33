/*
 * Turns a plugin JSON reply into a list of TodayCapitalFlow entries. parseBody reads the "array"
 * field into PluginTodayCapitalFlow rows through JsonUtils. It then refills the inherited dataList
 * with each row converted by toTodayCapitalFlow, in array order.
 */
package net.valvarex.quote.sdk.extra

import util.JsonUtils
import net.valvarex.quote.sdk.entity.TodayCapitalFlow
import org.json.JSONObject

class PluginTodayCapitalFlowResp : PluginTResponse<TodayCapitalFlow>() {
    override fun parseBody(json: JSONObject?) {
        // A null body is ignored, so dataList keeps whatever it held before.
        json?.let {
            val list = JsonUtils.parseList(it.optJSONArray("array"), PluginTodayCapitalFlow::class.java)
            // Clearing happens only after parsing, so each call replaces the earlier rows instead
            // of appending to them, and a parse that throws leaves the old rows in place.
            dataList.clear()

            list.forEach { flow ->
                dataList.add(flow.toTodayCapitalFlow())
            }
        }
    }

    /**
     * Field names must match the JSON keys exactly, including the capitalised Time. Every numeric
     * field defaults to NaN, so a value left unset stays distinguishable from a real zero.
     */
    data class PluginTodayCapitalFlow(val Time: String? = null,
        val big_ex_amount: Double = Double.NaN,
        val big_ex_amount_buy: Double = Double.NaN,
        val big_ex_amount_sell: Double = Double.NaN,
        val big_amount: Double = Double.NaN,
        val big_amount_buy: Double = Double.NaN,
        val big_amount_sell: Double = Double.NaN,
        val mid_amount: Double = Double.NaN,
        val mid_amount_buy: Double = Double.NaN,
        val mid_amount_sell: Double = Double.NaN,
        val small_amount: Double = Double.NaN,
        val small_amount_buy: Double = Double.NaN,
        val small_amount_sell: Double = Double.NaN,
        val all: Double = Double.NaN,
        val big_ex_vol_buy: Double = Double.NaN,
        val big_ex_vol_sell: Double = Double.NaN,
        val big_vol_buy: Double = Double.NaN,
        val big_vol_sell: Double = Double.NaN,
        val mid_vol_buy: Double = Double.NaN,
        val mid_vol_sell: Double = Double.NaN,
        val small_vol_buy: Double = Double.NaN,
        val small_vol_sell: Double = Double.NaN,
        val amount: Double = Double.NaN,
        val vol: Double = Double.NaN,
        val other_amount: Double = Double.NaN,
        val other_vol: Double = Double.NaN
    ) {
        fun toTodayCapitalFlow(): TodayCapitalFlow{
            // Arguments are passed by position, so their order must match the TodayCapitalFlow
            // constructor. Swapping two Double fields would still compile but would silently
            // mislabel the data.
            return TodayCapitalFlow(
                Time,
                big_ex_amount,
                big_ex_amount_buy,
                big_ex_amount_sell,
                big_amount,
                big_amount_buy,
                big_amount_sell,
                mid_amount,
                mid_amount_buy,
                mid_amount_sell,
                small_amount,
                small_amount_buy,
                small_amount_sell,
                all,
                big_ex_vol_buy,
                big_ex_vol_sell,
                big_vol_buy,
                big_vol_sell,
                mid_vol_buy,
                mid_vol_sell,
                small_vol_buy,
                small_vol_sell,
                amount,
                vol,
                other_amount,
                other_vol
            )
        }
    }
}
