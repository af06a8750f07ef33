/*
 * Heartbeat callback that runs the given next step only when the client classifies the code as a
 * valid token; any other status stops the flow after logging.
 */
package net.valvarex.quote.sdk

import log.Print

/**
 * 登录前检查token 是否可用
 * 只有验证token成功后，才执行下一步
 */
internal class HeartBeatTokenCheck(private val quoteClient: QuoteClient, private val nextStep: () -> Unit): (Int, String?) -> Unit {

    override fun invoke(code: Int, msg: String?) {
        Print.debugLogger.debugMessage("登录前检测token, $code, $msg")

        // 检查token 是否可用
        // 如果token无效，不再继续
        if (quoteClient.getTokenTypeBy(code) == TokenStatus.VALID) {
            this.nextStep()
        }
    }
}
