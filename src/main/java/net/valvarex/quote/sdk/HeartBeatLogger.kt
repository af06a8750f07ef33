/*
 * Heartbeat callback that only writes the code and message to the debug log.
 */
package net.valvarex.quote.sdk

import log.Print

internal object HeartBeatLogger: (Int, String?) -> Unit {

    override fun invoke(code: Int, msg: String?) {
        Print.debugLogger.debugMessage("heart beat : $code, $msg")
    }
}
