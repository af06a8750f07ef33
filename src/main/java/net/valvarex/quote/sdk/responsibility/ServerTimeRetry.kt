/*
 * Stores an optional listener and sends the server time request again with the given retry count.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.Updatable

class ServerTimeRetry(
    private val listener: Updatable<String>?,
) : (Int) -> Unit {
    override fun invoke(retryCount: Int) {
        QuoteResponsibility.requestServerTimeImpl(listener, retryCount)
    }
}
