/*
 * Fetches a list of quote gateways over HTTP, probes every gateway address, and keeps a websocket
 * connection bound to one of them with failover. GatewayRequest fetches the list with retries and
 * sends one probe per URL. IpCheckers fires all probes at once, reports the first probe that
 * returns code 0 early, and weights every reply by its elapsed time. GatewayManagerImpl ties these
 * together: bindClient(url, ...) stores the list, token and listener, connects to the first
 * gateway that answers, and sorts the list once every probe has replied. After that, each close of
 * the bound connection drives loopGateway, which retries the same gateway, then moves to the next
 * one, and reports ALL_LOST when every gateway has used up its retries.
 */
package net.valvarex.quote.sdk

import callback.ResultCallback
import app.util.RateLimiter
import app.util.ThreadUtils
import log.Print
import net.valvarex.http.AbsHttpRequest
import net.valvarex.http.DZBaseApi
import net.valvarex.http.entity.HttpServiceConfig
import net.valvarex.http.entity.Result
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * 获取行情网关接口和连接管理
 */
interface GatewayManager {
    companion object {
        const val TAG = "GatewayManager"
        /**
         * Pause passed to ThreadUtils.sleep before each retry of the list fetch and before
         * switching to the next gateway.
         */
        const val RETRY_DELAY_TIME: Long = 3000
        /**
         * Used twice: as the number of extra list-fetch attempts, so up to four requests in all,
         * and as the number of connection attempts each gateway gets in loopGateway.
         */
        const val RETRY_COUNT: Int = 3
        private var gwm:GatewayManager?=null
        @Synchronized
        public fun get():GatewayManager{
            if(gwm==null){
                gwm = GatewayManagerImpl()
            }
            return gwm!!
        }

    }

    /**
     * Returns null until some gateway has been bound.
     */
    public fun getClient(): ConnectionClient?
    public fun shutdownAll(shutdown: Boolean): Unit
    public fun bindClient(uniformUrl:String, token:String, request:GatewayRequest?, gateWays:List<Gateway>, listener:QuoteClient.OnConnectionStateListener? = null):Unit

    interface GatewayApi : DZBaseApi {
        /**
         * 获取行情网关列表
         */
        @POST("gateway/list")
        fun getGatewayList(@Header("token") token: String,
                @Body body: RequestBody
        ): Call<net.valvarex.http.entity.Result<Any>>
    }

    /**
     * 获取行情网关接口实现对象
     */
    class GatewayRequest(apiClass: Class<GatewayApi>, config: HttpServiceConfig)
        : AbsHttpRequest<GatewayApi>(apiClass, config, null) {

        /**
         * 获取可用的行情网关数据列表
         */
        fun getGatewayList(token: String, onResult: (List<Gateway>?, Int) -> Unit) {
            // The retry loop runs inside ThreadUtils.executeRequest, and onResult is called from
            // within that task, including its sleeps.
            ThreadUtils.executeRequest {
                getGatewayListImpl(token, onResult)
            }
        }

        /**
         * retryCount counts down from RETRY_COUNT. With 3, a request that keeps failing is sent
         * four times, with RETRY_DELAY_TIME between attempts, and then reported as failed.
         */
        private fun getGatewayListImpl(
                token: String,
                onResult: (List<Gateway>?, Int) -> Unit,
                retryCount: Int = RETRY_COUNT
        ) {
            // The list request body is an empty JSON object.
            val jsonReq = JSONObject().toString()
            val call = this.api?.getGatewayList(token, toRequestBody(jsonReq))
            // With no api there is no server code, so the final failure is reported as -1.
            if (call == null) {
                if (retryCount > 0) {
                    ThreadUtils.sleep(RETRY_DELAY_TIME)
                    getGatewayListImpl(token, onResult, retryCount - 1)
                } else {
                    onResult(null, -1)
                }
                return
            }
            val result = this.handleRequest(tag = "请求行情网关", false,Gateway::class.java,  call)
            // A successful response with a null or empty list is treated like a failure and
            // retried; after the last try the server's code is passed on with null.
            if (!result.isSuccessful || result.data.isNullOrEmpty()) {
                if (retryCount > 0) {
                    ThreadUtils.sleep(RETRY_DELAY_TIME)
                    getGatewayListImpl(token, onResult, retryCount - 1)
                } else {
                    onResult(null, result.code)
                }
                return
            }
            // Only reached with a successful, non-empty result.
            onResult(result.data, result.code)
        }

        /**
         * 检测行情网关是否可用
         */
        fun checkIp(
            url:String,
            token: String,
            callback: ResultCallback? = null
        ) {
            ThreadUtils.executeRequest {
                // The probe is posted to the full URL the caller gives, not to a path on the
                // configured service, with these headers and the token.
                val headers: MutableMap<String, String> = mutableMapOf()
                headers["Accept"] = "application/json"
                headers["Content-Type"] = "application/json"
                headers["Accept-Language"] = "zh-Hans"
                headers["Token"] = token

                // Fixed probe envelope with req_id "checkIp" and an empty body.
                val jsonReq = JSONObject()
                jsonReq.put("mf", 10)
                jsonReq.put("sf", 1)
                jsonReq.put("req_id", "checkIp")
                jsonReq.put("body", JSONObject())

                val call = this.api?.postApiCall(url, headers, toRequestBody(jsonReq.toString()))
                // When api is null, no request is made and callback is never called.
                if (call != null) {
                    val result = handleRequest(tag = "检测行情网关", call = call)
                    if (callback != null) {
                        // The result code is what IpCheckers treats as the ping state, where 0
                        // means success.
                        callback.onResult(result.code,result.message)
                    }
                }

            }
        }
    }

    /**
     * 网关数据
     */
    public data class Gateway(
        val code: String? = null,
        val linkCount: Int? = null,
        val regionType: Int? = null,
        val remark: String? = null,
        val updateTime: String? = null,
        val url: String = "",
        var weight: Float? = 10000F,
        var retryCount: Int? = 0
    ){
        /**
         * Short form used when gateways and the sorted list are logged.
         */
        override fun toString(): String {
            return "Gateway[${url},${regionType},${linkCount},${weight},${retryCount}]"
        }
    }

    /**
     * 多ip检测器
     * @param uniformUrl 域名
     * @param token token
     * @param gateWays 网关列表
     * @param nextStep 首个ip检测成功后的回调
     */
    class IpCheckers(
            private val uniformUrl: String,
            private val token: String,
            private val gateWays: List<Gateway>,
            private val nextStep: (loopIndex: Int) -> Unit
    ) {
        /**
         * Set under the checker's lock once the first probe returns code 0, and cleared at the
         * start of each checkAllIps.
         */
        var hasResult = false
        private fun getHttpUrl(url: String): String {
            val http: String
            if (uniformUrl.startsWith("https://")) {
                http = "https://"
            } else {
                http = "http://"
            }
            return "$http$url/http/sv"
        }

        /**
         * 1、全部ip都去检查
         * 2、检查到第一次返回成功的情况则继续其他ip的检测，直到全部都检测完成
         * 3、对全部ip的检测进行排序，从小到大排列，时间越小优先级越高
         */
        fun checkAllIps(request: GatewayRequest?, getResult: (loopIndex: Int, gateway: Gateway) -> Unit) {
            // One start time for the whole run, so each gateway's elapsed time is measured from
            // when probing began.
            val startTime = System.currentTimeMillis()
            synchronized(this) { this.hasResult = false }
            // Advances for empty-url entries too, so an index always matches the position in
            // gateWays.
            var loopIndex = 0
            gateWays.forEach { gateway ->
                if (gateway.url.isNotEmpty()) {
                    // Probes run as separate tasks; their callbacks are serialized by locking on
                    // this checker.
                    checkIpImplOnly(loopIndex, gateway, request) { index, pingState ->
                        synchronized(this@IpCheckers) {
                            // Only the first code-0 reply triggers nextStep. Later successes, and
                            // all failures, only update the weight.
                            if (!this@IpCheckers.hasResult && pingState == 0) {
                                nextStep(index)
                                this@IpCheckers.hasResult = true
                            }
                            val currentTime = System.currentTimeMillis()
                            val space = (currentTime - startTime).toInt()
                            // Weight is elapsed ms × (1 + linkCount). A reply after 120 ms with
                            // linkCount 4 gives 600; with linkCount null it gives 120. Lower sorts
                            // first, and failed probes get a weight too.
                            gateway.weight = space.toFloat() * (1F + (gateway.linkCount ?: 0))
                            getResult(index, gateway)
                        }
                    }
                }
                loopIndex++
            }
        }

        /**
         * Read by GatewayManagerImpl after the last probe reply has arrived.
         */
        fun hasResult(): Boolean {
            return hasResult
        }

        private fun checkIpImplOnly(
            loopIndex: Int, gateway: Gateway, request: GatewayRequest?,
            getResult: (loopIndex: Int, pingState: Int) -> Unit) {
            // If request is null, no probe is sent and getResult is never called for this gateway.
            ThreadUtils.executeRequest {
                request?.checkIp(getHttpUrl(gateway.url), token) { pingState, _ ->
                    getResult(loopIndex, pingState)
                }
            }
        }

    }

    class GatewayManagerImpl :GatewayManager{
        /**
         * Set by bindClient(gateway); getClient derives the websocket URL from it.
         */
        private var currentGateway: Gateway? = null
        /**
         * Set once every probe has replied; a later bindClient does not clear it.
         */
        var finishChecking = false
        private var listener: QuoteClient.OnConnectionStateListener? = null
        /**
         * Kept in input order until checking finishes, then sorted by weight; loopGateway picks
         * the next gateway from the current order.
         */
        private var gatewayList: MutableList<Gateway> = mutableListOf()
        var uniformUrl:String = ""
        var token:String = ""
        val retryDelayInterval = RateLimiter(200)
        private fun getWsUrl(url: String): String {
            val ws = if (uniformUrl.startsWith("https://")) {
                "wss://"
            } else {
                "ws://"
            }
            return "$ws$url/socket?token=${token}"
        }

        /**
         * Uses data class equality, so among entries with identical fields the first one matches.
         * Returns -1 when none match, which loopGateway turns into index 0.
         */
        private fun indexOf(gateway: Gateway): Int {
            for (i in 0 until gatewayList.size) {
                if (gatewayList[i] == gateway) {
                    return i
                }
            }
            return -1
        }

        /**
         * True only when every gateway has retryCount ≥ RETRY_COUNT; true for an empty list.
         */
        private fun isOneLoopFinished(): Boolean {
            var oneLoopFinished = true
            gatewayList.forEach { gateway ->
                if ((gateway.retryCount?:0) < RETRY_COUNT) {
                    oneLoopFinished = false
                    return@forEach
                }
            }
            return oneLoopFinished
        }

        private fun loopGateway(gw: Gateway) {
            // Locks the manager so that closes from different clients do not interleave
            // retry-count updates.
            synchronized(this) {

                val retryCount = gw.retryCount?:0
                // A gateway first bound by the probe step starts at 1; two closes raise it to 2
                // and then 3, and the next close moves on to another gateway.
                if (retryCount < RETRY_COUNT) {
                    gw.retryCount = retryCount + 1
                    listener?.onConnectionBinder(
                        ConnectionStatus.RETRYING,
                        "connection will retry"
                    )
                    // The existing client for this URL is disconnected before bindClient looks it
                    // up again and reconnects.
                    var connectionClient = ConnectionClient.getOnly(getWsUrl(gw.url))
                    connectionClient?.disconnect()
                    bindClient(gw)
                    Print.debugLogger.debug(TAG, "强制重连，retryCount=${gw.retryCount}")
                } else {
                    // The entry after gw; indexOf returning -1 makes this 0.
                    val index = indexOf(gw) + 1
                    var connectionClient = ConnectionClient.getOnly(getWsUrl(gw.url))
                    connectionClient?.disconnect()
                    // Once every gateway is exhausted, counters are reset so a later bind starts
                    // with full budgets, ALL_LOST is reported, and no further connection is tried.
                    var isAll = isOneLoopFinished()
                    if (isAll) {
                        resetRetryCount()
                        listener?.onConnectionBinder(
                            ConnectionStatus.ALL_LOST,
                            "all connections lost"
                        )
                        Print.debugLogger.error(TAG, "all connections lost")
                        return
                    }
                    // Wraps from the last entry back to the first.
                    val nextIndex = if (index >= gatewayList.size) 0 else index
                    if (nextIndex >= 0 && nextIndex < gatewayList.size) {
                        // Runs after the lock is released and after the delay; the list is read at
                        // that moment, so a sort in between changes which gateway sits at
                        // nextIndex.
                        ThreadUtils.executeRequest {
                            ThreadUtils.sleep(RETRY_DELAY_TIME)
                            val nextGw = gatewayList[nextIndex]
                            Print.debugLogger.debug(TAG, "下一个网关：$nextGw")
                            listener?.onConnectionBinder(
                                ConnectionStatus.NEXT_CONNECT,
                                "next connection"
                            )
                            bindClient(nextGw)
                        }
                    } else {
                        listener?.onConnectionBinder(
                            ConnectionStatus.GATEWAY_NOT_FOUND,
                            "index out of bounds"
                        )
                        Print.debugLogger.error(TAG, "index out of bounds")
                    }
                }
            }
        }

        private fun resetRetryCount() {
            gatewayList.forEach { gw ->
                gw.retryCount = 0
            }
        }

        override fun bindClient(url:String, token:String, request:GatewayRequest?, gateWays:List<Gateway>, listener:QuoteClient.OnConnectionStateListener?){
            this.listener = listener
            // Replaces any previous list and drops existing connections before probing starts
            // again.
            this.gatewayList.clear()
            this.gatewayList.addAll(gateWays)
            this.uniformUrl = url
            this.token = token
            // A snapshot for the checker, so its indices keep pointing at the same gateways after
            // gatewayList is sorted.
            val checkedGateways = gatewayList.toList()
            var checkedCount = 0
            ConnectionClient.clear(false)
            var ipChecker = IpCheckers(
                    url,
                    token,
                    checkedGateways,
                    { index ->
                        val gw = checkedGateways[index]
                        // Counts the first connection as one attempt, so this gateway gets two
                        // reconnects before failover moves on.
                        gw.retryCount = 1
                        listener?.onConnectionBinder(
                            ConnectionStatus.FIRST_CONNECT,
                            "first connection"
                        )
                        bindClient(gw)
                        Print.debugLogger.debug(TAG, "首次连接网关：$gw")
                    })

            // The callback runs inside the checker's lock, so checkedCount increments do not race.
            ipChecker.checkAllIps(request) { index, _ ->
                checkedCount++
                if (checkedCount == checkedGateways.count { it.url.isNotEmpty() }) {
                    this.finishChecking = true
                    // IpCheckers holds its own copy, so sorting gatewayList does not change the
                    // gateway its indices refer to.
                    gatewayList.sortBy { it.weight }
                    listener?.onConnectionBinder(
                        ConnectionStatus.FINISH_CHECKING,
                        "finish checking"
                    )
                    Print.debugLogger.debug(TAG, "ip检测完成")
                    Print.printList(TAG,gatewayList)
                    // If no probe returned 0, the first entry of the list as passed in is bound,
                    // not the lowest-weight one.
                    if (!ipChecker.hasResult() && gateWays.isNotEmpty()) {
                        bindClient(gateWays[0])
                    }
                }
            }

        }
        /**
         * Looks up the client by the current gateway's websocket URL.
         */
        override fun getClient(): ConnectionClient? {
            return if (currentGateway == null) {
                null
            } else {
                ConnectionClient.get(getWsUrl(currentGateway!!.url))
            }
        }

        override fun shutdownAll(shutdown: Boolean) {
            ConnectionClient.clear(shutdown)
        }

        /**
         * The adapter receives the manager's listener as it is at this call; super calls pass
         * events on to it before the failover logic runs.
         */
        fun bindClient(gateway: Gateway) {
            this.currentGateway = gateway
            val url = getWsUrl(gateway.url)
            val client = ConnectionClient.get(
                    url
            )
            client?.setOnConnectionStateListener(object :
                QuoteClient.NewStateCallbackAdapter(this@GatewayManagerImpl.listener) {
                override fun onClose(address: String?, code: Int, message: String?) {
                    super.onClose(address, code, message)
                    // A close the limiter rejects does not trigger loopGateway; the captured
                    // gateway is the one retried or stepped past.
                    if(retryDelayInterval.tryAcquire()){
                        loopGateway(gateway)
                    }
                }

                override fun onConnectionBinder(status: ConnectionStatus, reason: String) {
                    super.onConnectionBinder(status, reason)
                    // Successful authentication resets every gateway's retry count, so the next
                    // drop starts with full budgets.
                    if (ConnectionStatus.VALID_PERMISSION == status) {
                        resetRetryCount()
                        Print.debugLogger.debug(TAG, "鉴权成功，重置当前网关数据，当前网关${currentGateway}")
                    }
                }
            })
            // GOTO_CONNECT is reported before connect() is called.
            listener?.onConnectionBinder(
                ConnectionStatus.GOTO_CONNECT,
                "ready to connect"
            )
            client?.connect()
            Print.debugLogger.debug(TAG, "连接网关：$gateway")
        }
    }
}
