/*
 * Wrapper settings with SaaS and token checking on, using the constructor URL as heartbeat URL.
 */
package net.valvarex.quote.sdk

internal class SaaSClientWrapper(private val url: String): ClientWrapperAdapter() {

    override val heartBeatUrl: String get() {
        return this.url
    }

    override val isUsingCheckingToken: Boolean get() {
        return true
    }

    override val isUsingSaaS: Boolean get() {
        return true
    }
}
