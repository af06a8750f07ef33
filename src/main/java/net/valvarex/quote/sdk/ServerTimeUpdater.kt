/*
 * Turns a server-time response into a callback, falling back to the client's current serverTime
 * whenever no time arrived.
 */
package net.valvarex.quote.sdk

internal class ServerTimeUpdater(private val result: Callback<String>?, private val quoteClient: QuoteClient) : Updatable<String> {

    override fun onUpdateDataList(data: List<String>?, code: Int, msg: String?) {
        when {
            // An empty list keeps the response code; onUpdateEmptyList instead reports code
            // 221216.
            data.isNullOrEmpty() -> this.result?.callback(this.quoteClient.serverTime, code, msg)
            else -> this.result?.callback(data[0], code, msg)
        }
    }

    override fun onUpdateEmptyList(msg: String?) {
        this.result?.callback(this.quoteClient.serverTime, 221216, msg)
    }

    override fun onUpdateError(code: Int, msg: String?) {
        this.result?.callback(this.quoteClient.serverTime, code, msg)
    }
}
