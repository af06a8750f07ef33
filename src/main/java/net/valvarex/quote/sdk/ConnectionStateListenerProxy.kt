/*
 * Wraps a connection-state listener: each status reaches the wrapped listener first, then the
 * client rebinds before connecting, registers this proxy once open, and starts requests and pushes
 * once permission is valid.
 */
package net.valvarex.quote.sdk

internal open class ConnectionStateListenerProxy(connectionStateListener: QuoteClient.OnConnectionStateListener?, private val quoteClient: QuoteClient): QuoteClient.ConnectionStateProxy(connectionStateListener) {

    override fun onConnectionBinder(status: ConnectionStatus, reason: String) {
        super.onConnectionBinder(status, reason)

        // 如果连接状态是准备连接，那么重新开始分配管理类
        if (status == ConnectionStatus.GOTO_CONNECT) {
            this.quoteClient.bindResponsibilities(quoteClient.getWsUrl())
        }

        // 连接状态变更成'打开'状态时，将自身注册到连接管理类中
        if (status == ConnectionStatus.OPEN) {
            this.quoteClient.connectionClientImpl?.setOnConnectionStateListener(this)
        }

        // 权限验证成功，处理掉缓存的请求并订阅推送
        if (status == ConnectionStatus.VALID_PERMISSION) {
            // Queued requests go out before push subscriptions start.
            RequestStackManager.pops()
            PushManager.subscribe()
        }
    }
}
