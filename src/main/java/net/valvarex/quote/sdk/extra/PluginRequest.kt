/*
 * Base for plugin requests. The main function number is fixed, and the sub function number is the
 * request type. toSendData builds the JSON root from ReqType, ReqID and Data. Subclasses supply
 * the type, an integer id and optionally a body.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZRequest
import org.json.JSONObject

abstract class PluginRequest(url: String) : DZRequest(url) {

    /**
     * 插件的主功能号都是 0x0400
     */
    final override fun getMf(): Int {
        return 0x0400
    }

    /**
     * 子功能号都是 ReqType
     */
    override fun getSf(): Int {
        return getReqType()
    }
    /**
     * 请求类型
     */
    abstract fun getReqType(): Int

    /**
     * Called in toSendData after the three standard keys are put and before serialization.
     */
    open fun appendMoreIntoRootParamsWrapper(root: DZJSONParamsWrapper) {}

    abstract fun getIntReqId(): Int

    override fun getRespClass(): String {
        return ""
    }

    final override fun toSendData(): String {
        val rootParamsWrapper = DZJSONParamsWrapper()
        rootParamsWrapper.put("ReqType", getReqType())
        rootParamsWrapper.put("ReqID", getIntReqId())
        // Data falls back from the body to getObjectWhenGetBodyNull and then to an empty object,
        // so it is never null.
        rootParamsWrapper.put("Data", body?.get() ?: getObjectWhenGetBodyNull() ?: JSONObject())
        appendMoreIntoRootParamsWrapper(rootParamsWrapper)
        return rootParamsWrapper.get().toString()
    }
}
