/*
 * Declares what a bridge offers. This is a raw request with a response listener, three typed
 * packaging variants that deliver to an optional Updatable and take a doAgain callback receiving a
 * code, and a retry hook.
 */
package net.valvarex.quote.sdk

import dz.app.quote.DZRequest
import dz.app.quote.DZResponseListener
import dz.app.quote.DZTResponse
import net.valvarex.quote.sdk.extra.PluginTResponse

interface ClientBridgeListener {

    val url: String

    fun request(req: DZRequest, resp: DZResponseListener)

    /**
     * subName, updatable and count default to null, null and 1, while name, req, tClass and
     * doAgain must always be supplied.
     */
    fun <T, R : DZTResponse<T>> requestPackaging(name: String?, subName: String? = null, req: DZRequest, updatable: Updatable<T>? = null, count: Int = 1, tClass: Class<R>, doAgain: (code: Int) -> Unit)

    /**
     * 请求插件数据，使用该接口
     */
    fun <T, R : PluginTResponse<T>> requestPluginPackaging(type: Int, name: String? = "", req: DZRequest, response: R, updatable: Updatable<T>? = null, count: Int = 1, doAgain: (code: Int) -> Unit)

    /**
     * 使用转换器，先将返回数据转一下类型（B），再转为结果类型T
     */
    fun <T, B, R : DZTResponse<B>> requestTransferPackaging(name: String?, subName: String? = null, req: DZRequest, updatable: Updatable<T>? = null, count: Int = 1, tClass: Class<R>, transfer: (t: B) -> T, doAgain: (code: Int) -> Unit)

    /**
     * 重试行为
     */
    fun retry(times: Int, runnable: Runnable?)
}
