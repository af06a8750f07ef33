package net.valvarex.http

import android.content.Context
import android.util.Log
import javax.net.ssl.SSLContext
import net.valvarex.http.entity.DzSSLConfig

/**
 * 网络配置
 */
object HttpConfig {

    //请求超时时间 10s超时
    var connectTimeOut: Long = 10L
        /**
         * Only init can change this; the unit is seconds.
         */
        private set

    //获取响应超时时间 10s超时
    var readTimeOut: Long = 10L
        private set

    //写入超时时间 10s超时
    var writeTimeOut: Long = 10L
        private set

    //基础地址
    var baseUrl: String = ""

    //是否开启日志
    var isLog: Boolean = false

    //是否自定义拓展日志
    var isCustomLog: Boolean = false
        private set

    //请求头
    val headerMap: MutableMap<String, String> = mutableMapOf()

    //对应语言
    var language: String = ""
        private set

    //是否加密
    var isEncEnable: Boolean = false
        private set

    //加密key
    var encKey: String = "_enc"
        /**
         * init never sets this, so it stays "_enc".
         */
        private set

    //SSL提供者
    var ssl: SSLContext? = null
        private set

    // 过滤
    var filterReq: MutableList<String> = mutableListOf()
        private set

    /**
     * 初始化服务
     * @param context
     * @param url 基本地址
     * @param lan 本地语言
     * @param isLog 是否开启日志
     * @param headers 请求头
     * @param isEncEnable 是否数据加密
     * @param pfxName 证书文件名
     * @param keyStoreType 证书类型
     * @param rs1
     * @param rs2
     * @param sslParamLen
     * @param connectTimeOut 请求超时 s
     * @param readTimeOut 响应超时 s
     * @param writeTimeOut 写入超时 s
     * @param isCustomLog 是否自定义拓展日志
     * @param protocol 协议类型
     */
    fun init(
        context: Context,
        url: String,
        lan: String = "zh-CN",
        isLog: Boolean = false,
        headers: Map<String, String> = mutableMapOf(),
        isEncEnable: Boolean = false,
        pfxName: String = "",
        keyStoreType: String = "",
        rs1: String = "",
        rs2: String = "",
        sslParamLen: Int = 8,

        connectTimeOut: Int? = null,
        readTimeOut: Int? = null,
        writeTimeOut: Int? = null,
        isCustomLog: Boolean? = null,
        filterReq: List<String>? = null,
        protocol: String = "TLSv1.2"
    ) {
        this.baseUrl = url
        this.isLog = isLog
        this.language = lan
        // Merges into the existing headers, so a repeated init keeps earlier keys and overwrites
        // equal ones.
        this.headerMap.putAll(headers)
        this.isEncEnable = isEncEnable
        // A null timeout keeps the current value (10 s unless set before), not the default.
        if (connectTimeOut != null) {
            this.connectTimeOut = connectTimeOut.toLong()
        }
        if (readTimeOut != null) {
            this.readTimeOut = readTimeOut.toLong()
        }
        if (writeTimeOut != null) {
            this.writeTimeOut = writeTimeOut.toLong()
        }
        if (isCustomLog != null) {
            this.isCustomLog = isCustomLog
        }
        // Null keeps the previous filter list; otherwise it is replaced in place, keeping the same
        // list instance.
        if (filterReq != null) {
            this.filterReq.clear()
            this.filterReq.addAll(filterReq)
        }
        // The SSL context is rebuilt on every call, even when pfxName is empty.
        val config = DzSSLConfig(pfxName, keyStoreType, rs1, rs2, protocol, sslParamLen)
        this.ssl = DZHttpBuilder.run { config.getSSLContext(context) }
        Log.e("HttpConfig", "ssl=$ssl")
    }

}
