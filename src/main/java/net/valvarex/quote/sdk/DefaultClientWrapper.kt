/*
 * Wrapper settings with SaaS and token checking both off and an empty heartbeat URL.
 */
package net.valvarex.quote.sdk

/**
 * 默认的适配器实现，
 * 不使用SaaS功能
 */
internal class DefaultClientWrapper: ClientWrapperAdapter() {
    override val heartBeatUrl: String get() {
        return ""
    }

    override val isUsingCheckingToken: Boolean get() {
        return false
    }

    override val isUsingSaaS: Boolean get() {
        return false
    }
}
