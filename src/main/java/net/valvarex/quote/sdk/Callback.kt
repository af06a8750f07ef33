/*
 * A generic callback that carries a possibly null result with a status code and message.
 */
package net.valvarex.quote.sdk

/**
 *
 * @decs: 通用泛型自定义回调
 */
interface Callback<T> {

    fun callback(t: T?, code: Int, msg: String?)

}
