package net.valvarex.quote.sdk

/**
 *
 * @decs:    ConnectionClient 的所有参数配置接口
 */
interface ClientWrapper {
    /**
     * 申请行情权限验证回调地址
     * 注意不要有其它参数，注意路由不要有 / 结尾
     */
    val heartBeatUrl: String

    /**
     * 默认5000ms
     * 程序无响应时（例如正在读取大量离线数据）的超时时间(单位毫秒)
     */
    val delayTime: Long

    /**
     * 默认3000ms
     * 在程序无响应的情况下，重连间隔(单位毫秒)
     */
    val intervalTime: Long

    /**
     * 请求行情权限的接口，是否使用token验证权限，SaaS 场景使用
     */
    val isUsingCheckingToken: Boolean

    /**
     * 是否是 SaaS 环境
     */
    val isUsingSaaS: Boolean
}
