/*
 * Builds the hot-stock request, whose body carries the ID string and a Count.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper

/**
 * <pre>
 *     desc    : 热门股票行情请求 市场动态的股票数据交互类
 * </pre>
 */
class PluginHotStockReq(
    url: String,
    var reqIntId: Int,
    var ids: String?,
    var count: Int
) : PluginRequest(url) {

    override fun getBody(): DZJSONParamsWrapper {
        return DZJSONParamsWrapper().apply {
            // A null ids is sent as an empty string, so the ID key is always present.
            put("ID", ids ?: "")
            put("Count", count)
        }
    }

    override fun getIntReqId(): Int = reqIntId

    override fun getReqType(): Int = 1278

}
