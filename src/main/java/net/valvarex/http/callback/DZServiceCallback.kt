/*
 * Declares the hooks an implementer supplies to flag response codes for interception, turn codes
 * into results or messages, handle offline events and return the saved token.
 */
package net.valvarex.http.callback

import net.valvarex.http.entity.Result

interface DZServiceCallback {

    // 是否强制拦截响应中的ResultCode
    fun isInterceptResponse(code: Int): Boolean

    // 错误码 精细
    fun onInterceptEvent(code: Int): Result<Any>

    // 被踢出和token失效 返回true表示拦截处理
    fun onOfflineEvent(code: Int, message: String = ""): Boolean

    // 获取错误消息
    fun getErrorMsg(code: Int): String?

    // 获取缓存token
    fun getSaveToken(): String
}
