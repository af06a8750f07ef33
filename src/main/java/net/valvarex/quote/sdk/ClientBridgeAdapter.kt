/*
 * Implements ClientBridgeListener by passing every request, packaging and retry call unchanged to
 * a ConnectionClient, and exposes the url given at construction. When the client is null, each
 * call does nothing, so nothing is sent and this class never invokes a response listener,
 * Updatable or doAgain.
 */
package net.valvarex.quote.sdk

import dz.app.quote.DZRequest
import dz.app.quote.DZResponseListener
import dz.app.quote.DZTResponse
import net.valvarex.quote.sdk.extra.PluginTResponse

class ClientBridgeAdapter(private val client: ConnectionClient?,
                          override val url: String) : ClientBridgeListener {

    override fun request(req: DZRequest, resp: DZResponseListener) {
        client?.sendSync(req, resp)
    }

    /**
     * Overrides inherit the interface's default values for subName, updatable and count, so
     * callers that omit them still reach the client with those defaults filled in.
     */
    override fun <T, R : DZTResponse<T>> requestPackaging(name: String?, subName: String?, req: DZRequest, updatable: Updatable<T>?, count: Int, tClass: Class<R>, doAgain: (code: Int) -> Unit) {
        client?.requestPackaging(name, subName, req, updatable, count, tClass, doAgain)
    }

    override fun <T, R : PluginTResponse<T>> requestPluginPackaging(type: Int, name: String?, req: DZRequest, response: R, updatable: Updatable<T>?, count: Int, doAgain: (code: Int) -> Unit) {
        client?.requestPluginPackaging(type, name, req, response, updatable, count, doAgain)
    }

    override fun <T, B, R : DZTResponse<B>> requestTransferPackaging(name: String?, subName: String?, req: DZRequest, updatable: Updatable<T>?, count: Int, tClass: Class<R>, transfer: ((t: B) -> T), doAgain: (code: Int) -> Unit) {
        client?.requestTransferPackaging(name, subName, req, updatable, count, tClass, transfer, doAgain)
    }

    override fun retry(times: Int, runnable: Runnable?) {
        client?.retry(times, runnable)
    }
}
