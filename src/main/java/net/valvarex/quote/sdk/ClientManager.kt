/*
 * A singleton entry point that builds the gateway HTTP request object and passes the token and a
 * gateway list, stripped of empty urls, to the GatewayManager singleton. bindSaaS first fetches
 * that list with the token and continues into bindClient only on success. client is read from
 * GatewayManager on every access. sslContext only takes effect if it is set before the request
 * object is built, because it is copied into the HTTP config at that point.
 */
package net.valvarex.quote.sdk

import dz.app.quote.DZUtils
import javax.net.ssl.SSLContext
import net.valvarex.http.entity.HttpServiceConfig
import net.valvarex.quote.sdk.GatewayManager.Gateway
import net.valvarex.quote.sdk.QuoteClient.OnConnectionStateListener

/**
 * 单例全局行情服务连接客户端管理器
 */
object ClientManager {

    var sslContext: SSLContext? = null
    private var api: GatewayManager.GatewayRequest? = null

    val client: ConnectionClient?
        get() = GatewayManager.get().getClient()

    private fun removeEmptyUrl(list: List<Gateway>): List<Gateway> {
        val cacheUrls: MutableList<Gateway> = ArrayList()
        for (url in list) {
            if (url.url.isNotEmpty()) {
                cacheUrls.add(url)
            }
        }
        return cacheUrls
    }

    /**
     * 绑定客户端
     *
     * @param url 自定义接口根域
     * @param token 用户登录token
     * @param gateWays 网关
     */
    fun bindClient(url: String, token: String, gateWays: List<Gateway>, listener: OnConnectionStateListener? = null) {
        // The request object is created here only once, and later calls reuse it even when url
        // differs, while bindSaaS always replaces it.
        if (api == null) {
            //行情网关接口
            api = GatewayManager.GatewayRequest(GatewayManager.GatewayApi::class.java, HttpServiceConfig("行情网关", baseUrl = url, isLog = DZUtils.isDebug(), ssl = sslContext))
        }
        val usableGateways = removeEmptyUrl(gateWays)
        GatewayManager.get().bindClient(url, token, api, usableGateways, listener)
    }

    /**
     * 绑定 SaaS 客户端
     *
     * @param url     自定义接口根域
     * @param token   用户登录token
     */
    fun bindSaaS(url: String, token: String, listener: OnConnectionStateListener? = null) {
        //行情网关接口
        api = GatewayManager.GatewayRequest(GatewayManager.GatewayApi::class.java, HttpServiceConfig("行情网关", baseUrl = url, isLog = DZUtils.isDebug(), ssl = sslContext))
        // A null list reports ERR_GATEWAYS and an empty list reports NO_GATEWAYS, each after
        // onResultError. Only a non-empty list reaches bindClient, which then reuses the api built
        // just above.
        api?.getGatewayList(token) { t, status ->
            if (t == null) {
                //获取gateway-list失败
                listener?.onResultError("getting gateway-list error", status, "getting gateway-list error")
                listener?.onConnectionBinder(ConnectionStatus.ERR_GATEWAYS, "getting gateway-list error")
            } else {
                if (t.isEmpty()) {
                    listener?.onResultError("no gateway-list", status, "no gateway-list")
                    listener?.onConnectionBinder(ConnectionStatus.NO_GATEWAYS, "no gateway-list")
                } else {
                    //获取gateway-list成功
                    bindClient(url, token, t, listener)
                }
            }
        }
    }

    fun shutdownAll(isShutdown: Boolean = false) {
        GatewayManager.get().shutdownAll(isShutdown)
    }
    
}
