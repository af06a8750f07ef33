/*
 * Builds the request for bullish stock subjects on one date: a subject-type filter plus paging and
 * sort settings from PluginSortParams go into the JSON body, tagged with the caller's reqId and a
 * fixed request type.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SubjectType

class PluginBullishStockSubjectReq(
    url: String,
    @JvmField var reqId: Int,
    @JvmField var date: Long,
    @JvmField var subjectType: SubjectType = SubjectType.All,
    /**
     * 排序参数
     */
    @JvmField var pluginSortParams: QuoteClient.PluginSortParams
) : PluginRequest(url) {

    override fun getBody(): DZJSONParamsWrapper {
        return DZJSONParamsWrapper().apply {
            put("Date", date)
            put("Type", subjectType.type)
            put("SortType", pluginSortParams.sortType)
            put("StartPos", pluginSortParams.begin)
            put("Count", pluginSortParams.count)
            // The boolean sort direction is sent as an integer flag, 1 when descending and 0
            // otherwise.
            put("Desc", if (pluginSortParams.desc) 1 else 0)
        }
    }

    override fun getIntReqId(): Int {
        return reqId
    }

    override fun getReqType(): Int {
        return 1276
    }


}
