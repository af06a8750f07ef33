/*
 * Plugin request for block sorting, with request type 1203. Every body value comes from a
 * constructor parameter that has a default.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper

class PluginBlockSortReq(var url: String, var reqId: Int = 0, var blockId: Int = 76, var sortType: Int = 201, var desc: Int = 1, var level: Int = 0, var begin: Int = 0, var count: Int = 20) : PluginRequest(url) {


    override fun getReqType(): Int {
        return 1203
    }

    /**
     * The keys are written with these exact capitalised names. With the defaults, StartPos is 0
     * and Count is 20.
     */
    override fun getBody(): DZJSONParamsWrapper {
        val wrapper = DZJSONParamsWrapper()
        wrapper.put("BlockID", blockId)
        wrapper.put("Type", sortType)
        wrapper.put("Desc", desc)
        wrapper.put("Level", level)
        wrapper.put("StartPos", begin)
        wrapper.put("Count", count)
        return wrapper
    }

    override fun getIntReqId(): Int {
        return reqId
    }
}
