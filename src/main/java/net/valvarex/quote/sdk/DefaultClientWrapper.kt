package net.valvarex.quote.sdk

/**
 * 默认的适配器实现，
 * 不使用SaaS功能
 */
internal class DefaultClientWrapper: ClientWrapperAdapter() {
    override fun getHeartBeatUrl(): String {
        // No heartbeat url, and token checking and SaaS are both off.
        return ""
    }

    override fun isUsingCheckingToken(): Boolean {
        return false
    }

    override fun isUsingSaaS(): Boolean {
        return false
    }
}
