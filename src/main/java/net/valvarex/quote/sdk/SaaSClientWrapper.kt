package net.valvarex.quote.sdk

/**
 * Heartbeat goes to the given url, with token checking and SaaS always on.
 */
internal class SaaSClientWrapper(private val url: String): ClientWrapperAdapter() {

    override fun getHeartBeatUrl(): String {
        return this.url
    }

    override fun isUsingCheckingToken(): Boolean {
        return true
    }

    override fun isUsingSaaS(): Boolean {
        return true
    }
}
