/*
 * Cached request and response listener, keyed by request and run as a timeout action.
 */
package net.valvarex.quote.sdk

import app.range.KeyedItem
import dz.app.quote.DZRequest
import dz.app.quote.DZResponseListener

data class RequestStackInfo(var request: DZRequest? = null,
                            var responseListener: DZResponseListener? = null): Runnable, KeyedItem {

    /**
     * Fixed at construction; entries without a request all share key "0".
     */
    override val key: String = this.request?.key ?: emptyKey()

    var releaseCallback: Callback<String>? = null

    private fun emptyKey() = 0.toString()

    fun requestBy(sendSync: (DZRequest, DZResponseListener) -> Unit) {
        val req = this.request
        val listener = this.responseListener
        if (req != null && listener != null) {
            sendSync(req, listener)
        }
    }

    /**
     * Clears both references so requestBy sends nothing, then reports the key to the release
     * callback.
     */
    override fun run() {
        this.request = null
        this.responseListener = null

        this.releaseCallback?.callback(key, 0, key)
    }
}
