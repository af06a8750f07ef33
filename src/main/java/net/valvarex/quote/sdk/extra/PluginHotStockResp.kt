/*
 * Parses the hot-stock reply by converting each object in the body's array through HotStockBean
 * into a HotStock. Results are collected in a temporary list and only then moved into dataList. If
 * parsing fails partway, dataList keeps its previous contents, and the exception is logged rather
 * than rethrown.
 */
package net.valvarex.quote.sdk.extra

import util.JsonUtils
import log.Print
import net.valvarex.quote.sdk.entity.HotStock
import org.json.JSONObject

/**
 * <pre>
 *     desc    : 热门股票行情反馈(返回行业板块与VarietyInfo交互类)
 * </pre>
 */
class PluginHotStockResp : PluginTResponse<HotStock>() {

    override fun parseBody(body: JSONObject) {
        try {
            body.optJSONArray("array")?.let { array ->
                val temps: MutableList<HotStock> = mutableListOf()
                for (i in 0 until array.length()) {
                    temps.add(
                        JsonUtils.parseObject(
                            array.optJSONObject(i).toString(),
                            HotStockBean::class.java
                        ).toNewHotStock()
                    )
                }
                // Clearing happens only after every element has converted. If the array key is
                // missing, dataList keeps its old entries.
                dataList.clear()
                dataList.addAll(temps)
            }
        } catch (e: Exception) {
            Print.debugLogger.errorWithThrowable("插件", "解析热门股票异常：$e", e)
        }
    }

    class HotStockBean(
        val Name: String?,
        val Name_T: String?,
        val Market: Int,
        val Code: String?,
        val Remak: String?
    ) {
        fun toNewHotStock() = HotStock(Name, Name_T, Market, Code, Remak)
    }
}
