package net.valvarex.http.entity

import javax.net.ssl.SSLContext

/**
 * Holds the same settings as HttpConfig under a name; here every field is publicly mutable, and
 * sslConfig and ssl are kept separately.
 */
data class HttpServiceConfig(
    var name: String,
    //请求超时时间 10s超时
    var connectTimeOut: Long = 10L,
    //获取响应超时时间 10s超时
    var readTimeOut: Long = 10L,
    //写入超时时间 10s超时
    var writeTimeOut: Long = 10L,
    //基础地址
    var baseUrl: String = "",

    // 是否开启日志
    var isLog: Boolean = false,

    //请求头
    val headerMap: MutableMap<String, String> = mutableMapOf(),

    //对应语言
    var language: String = "",

    //是否加密
    var isEncEnable: Boolean = false,

    //加密key
    var encKey: String = "_enc",

    //SSL提供者
    var sslConfig: DzSSLConfig? = null,
    var ssl: SSLContext? = null
)
