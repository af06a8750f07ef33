/*
 * Generic parser for sort-list replies. Entries under symbols are built with the subclass's
 * createBaseBean factory and replace dataList, while a null body leaves dataList unchanged.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZBaseBean
import dz.app.quote.DZTResponse
import dz.app.quote.DZUtils
import org.json.JSONObject

/**
 * @describle 服务器回复：排序列表
 */
abstract class DZSortServiceResp<T : DZBaseBean> : DZTResponse<T>() {

    override fun parseBody(json: JSONObject?) {
        if (json == null) return
        val list: List<T> = DZUtils.parseSnapshots(json, "symbols") { createBaseBean() }
        dataList.clear()
        dataList.addAll(list)
    }

    /**
     * 创建单条数据的实体对象
     */
    abstract fun createBaseBean(): T


}
