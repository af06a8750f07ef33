/*
 * Reports a subscription push result to the optional listener. A code of 0 sends the message as a
 * one-item list, along with the code and the message. Any other code goes to onUpdateError. A null
 * response is reported as error -221216.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.model.DZResultResp
import net.valvarex.quote.sdk.ConnectionClient
import net.valvarex.quote.sdk.Updatable

internal class SubscriptionPushResponseHandler(
    val reqId: String,
    override val listener: Updatable<String>?,
) : ConnectionClient.QuotationResponseOnceAdapter<DZResultResp>(reqId, listener) {

    override fun onNewDataReceived(resp: DZResultResp?) {
        if (resp != null) {
            val code = resp.code
            if (code == 0) {
                listener?.onUpdateDataList(mutableListOf(resp.message), resp.code, resp.message)
            } else {
                listener?.onUpdateError(code, resp.message)
            }
        } else {
            listener?.onUpdateError(-221216, "Error")
        }
    }
}
