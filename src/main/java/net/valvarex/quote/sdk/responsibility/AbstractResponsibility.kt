/*
 * Base class that keeps the bound client and copies its url, using an empty string when the client
 * is null.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.ClientBinder
import net.valvarex.quote.sdk.ClientBridgeListener
import net.valvarex.quote.sdk.Utils

abstract class AbstractResponsibility : ClientBinder {
    var client: ClientBridgeListener? = null
    var url: String = ""
    override fun bindClient(client: ClientBridgeListener?) {
        this.client = client
        this.url = client?.url ?: ""
    }

    /**
     * Recomputed on every read; the value is never cached.
     */
    val reqId: String get() = Utils.getReqId()
    companion object {
        const val RETRY_COUNT = 1
    }
}
