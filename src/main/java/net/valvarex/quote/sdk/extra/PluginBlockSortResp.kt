/*
 * Parses the array key of a plugin reply into DZBlockSort items and wraps each one in a BlockSort.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.bean.DZBlockSort
import util.JsonUtils
import net.valvarex.quote.sdk.entity.BlockSort
import org.json.JSONObject

//板块排序数据解析回复
class PluginBlockSortResp : PluginTResponse<BlockSort>() {

    override fun parseBody(json: JSONObject?) {
        json?.let {
            // Any non-null body clears the old data first, so if parseArray returns null, dataList
            // ends up empty.
            dataList.clear()
            val list = JsonUtils.parseArray(it.optJSONArray("array"), DZBlockSort::class.java)
            list?.forEach { sort ->
                dataList.add(BlockSort(sort))
            }
        }
    }
}
