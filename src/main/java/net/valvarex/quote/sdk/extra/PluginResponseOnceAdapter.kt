/*
 * Bridges one plugin request to a Callback. onOpen reports OPEN with the address and no response.
 * onNewDataReceived fills the supplied PluginResponse, then passes it to the callback with its
 * code and message. The same response object is reused on every delivery.
 */
package net.valvarex.quote.sdk.extra

import android.util.Log
import dz.app.quote.DZResponseOnceAdapter
import dz.app.quote.DZUnknownResp
import net.valvarex.quote.sdk.Callback

/**
 * 为一次性请求来包装最终结果
 */
open class PluginResponseOnceAdapter<R : PluginResponse> internal constructor(
        requestId: Int,
        private val pluginResponse: R,
        private val callback: Callback<R>? = null
) : DZResponseOnceAdapter<DZUnknownResp>(requestId.toString()) {

    companion object {
        const val OPEN = -2020 - 2
    }

    override fun onOpen(address: String?) {
        callback?.callback(null, OPEN, address)
    }

    override fun onNewDataReceived(response: DZUnknownResp) {
        try {
            // Without raw JSON, fields are copied from the received response; otherwise the raw
            // JSON is parsed.
            if (response.sourceObject == null) {
                pluginResponse.copy(response)
            } else {
                pluginResponse.parse(response.sourceObject)
            }
        } catch (e: Exception) {
            // A parsing failure becomes ERROR with the exception text, so the callback still
            // fires.
            pluginResponse.code = PluginResponse.ERROR
            pluginResponse.message = e.toString()
        }

        callback?.callback(pluginResponse, pluginResponse.code, pluginResponse.message)
        Log.i("插件", "${pluginResponse.code}, ${pluginResponse.message}, ${pluginResponse.reqType}, 接收到插件数据：${response.sourceObject}")
    }
}
