/*
 * Gives ClientWrapper its defaults: an empty heartbeat url, a 5000 ms delay, a 3000 ms interval,
 * and both token checking and SaaS turned on.
 */
package net.valvarex.quote.sdk

abstract class ClientWrapperAdapter : ClientWrapper {

    override val heartBeatUrl: String
        get() = ""

    override val delayTime: Long
        get() = 5000

    override val intervalTime: Long
        get() = 3000

    override val isUsingCheckingToken: Boolean
        get() = true

    override val isUsingSaaS: Boolean
        get() = true
}
