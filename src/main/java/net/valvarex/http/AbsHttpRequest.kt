/*
 * Base for requests that build their Retrofit API of type T at construction through DZHttpBuilder,
 * from the given config or, when it is null, from global defaults.
 */
package net.valvarex.http

import net.valvarex.http.callback.DZServiceCallback
import net.valvarex.http.entity.HttpServiceConfig

abstract class AbsHttpRequest<T : DZBaseApi>(
    private val apiClass: Class<T>, private val httpServiceConfig: HttpServiceConfig? = null,
    callback: DZServiceCallback? = null
) : DZHttpService(callback) {

    val api: T? = DZHttpBuilder.create(apiClass, httpServiceConfig)

    /**
     * An absent config yields an empty name, which DZHttpBuilder maps to COMMON_KEY.
     */
    override fun getServiceConfigName() = httpServiceConfig?.name ?: ""

}
