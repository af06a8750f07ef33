/*
 * Keeps one quote-socket client per URL and routes requests, responses and connection state
 * through the shared DZQuotationReceiverManager. The companion's synchronized map hands out one
 * ConnectionClientImpl per URL. Each impl binds itself to the manager as that URL's global
 * listener, checks every response for permission and token codes, and then passes the response on
 * to its own bound listeners. Problems go to a single state listener. Requests run on the impl's
 * cached thread pool via sendSync. The packaging methods wrap a caller's Updatable in a
 * once-adapter whose onOpen schedules a delayed doAgain while retries remain.
 */
package net.valvarex.quote.sdk

import android.util.Log

import app.util.ThreadUtils

import dz.app.quote.DZQuotationReceiverManager
import dz.app.quote.DZRequest
import dz.app.quote.DZResponse
import dz.app.quote.DZResponseListener
import dz.app.quote.DZResponseOnceAdapter
import dz.app.quote.DZTResponse
import dz.app.quote.DZUnknownResp
import dz.app.quote.model.DZResultResp
import dz.app.quote.network.DZNetWorkOptions

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

import log.Print

import net.valvarex.quote.sdk.extra.DZConnectionReq
import net.valvarex.quote.sdk.extra.PluginResponseOnceAdapter
import net.valvarex.quote.sdk.extra.PluginTResponse

interface ConnectionClient {
    companion object {
        /**
         * Tag for the impl's log helper and for sendSync's message about skipped requests.
         */
        const val TAG = "新行情库>>"
        /**
         * Code that QuotationResponseOnceAdapter passes to onUpdateError on socket errors and on
         * closes with no retries left.
         */
        const val ERROR = -221216
        const val EMPTY = 221216
        const val SUCCESS = 0

        // 行情通道配置错误
        const val INVALID_TOKEN_CODE = 327104  // token不存在或已过期
        const val INVALID_TOKEN_NONE = 327103  // token不存在
        const val INVALID_QUOTE_PERMISSION = 990151 // 无行情权限

        /**
         * One entry per URL, kept in insertion order; every access goes through a method
         * synchronized on the companion. delete leaves a null value under the key rather than
         * removing it.
         */
        private val map: MutableMap<String, ConnectionClient?> = linkedMapOf()
        @Synchronized
        fun get(url: String): ConnectionClient? {
            if (map[url] == null) {
                map[url] = ConnectionClientImpl(url)
            }
            return map[url]
        }

        @Synchronized
        fun getOnly(url: String): ConnectionClient? {
            return map[url]
        }

        @Synchronized
        fun delete(url: String) {
            // The client's listeners are cleared and the manager is asked to disconnect this URL
            // before the entry is nulled.
            val findClient = map[url]
            findClient?.disconnect()
            map[url] = null
        }

        @Synchronized
        fun clear(reKeepListener: Boolean = false) {
            for (url in map.keys) {
                if (reKeepListener) {
                    map[url]?.setOnConnectionStateListener(null)
                }
                map[url]?.disconnect()
            }
            map.clear()
        }
    }

    /**
     * Thin subclass that exposes DZNetWorkOptions' three constructors, so callers can build
     * options for setConnectionOption.
     */
    open class ConnectionOption : DZNetWorkOptions {
        constructor() : super()

        constructor(recInterval: Long) : super(recInterval)

        constructor(
            maxRecTimes: Int,
            recEnabled: Boolean,
            recInterval: Long
        ) : super(maxRecTimes, recEnabled, recInterval)
    }

    /**
     * Once-adapter base that turns socket failures into onUpdateError calls on the wrapped
     * Updatable; subclasses supply onNewDataReceived.
     */
    abstract class QuotationResponseOnceAdapter<T: DZResponse?>(
        url: String?,
        open val listener: Updatable<*>?
    ): DZResponseOnceAdapter<T>(url) {
        /**
         * Retries still allowed for this request. Zero, the default, makes onClose report an
         * error.
         */
        var retryCount = 0
        override fun onError(url: String?, e: Exception?) {
            super.onError(url, e)
            // Prefers the URL over the exception text as the tip; if both are null the tip becomes
            // "response error".
            val tips = url ?: e?.toString()
            listener?.onUpdateError(ConnectionClient.ERROR, tips ?: "response error")
        }

        override fun onClose(url: String?, code: Int, message: String?) {
            super.onClose(url, code, message)
            // Only adapters with no retries left report a close as an error. `requestPackaging`
            // sets `retryCount` from its remaining retries.
            if (retryCount <= 0) {
                listener?.onUpdateError(ConnectionClient.ERROR, "code=$code, msg=$message")
            }
        }
    }

    class ConnectionClientImpl(val url: String): ConnectionClient, DZResponseListener {
        /**
         * Receives the permission, token, binder and error callbacks from onDataReceived; the same
         * object is handed to the manager's state callback.
         */
        private var stateListener: QuoteClient.OnConnectionStateListener? = null
        private var networkOptions: ConnectionOption? = null
        // Copied on each change: the socket's threads walk it while a client binds its listener.
        private val listeners: MutableList<DZResponseListener> = java.util.concurrent.CopyOnWriteArrayList()
        /**
         * Every send and delayed retry runs on this cached pool, whose threads are named by
         * DZDefaultThreadFactory with the "Req" tag.
         */
        val serviceForRequest: ExecutorService =
            Executors.newCachedThreadPool(
                DZDefaultThreadFactory("Req")
            )
        //-----------------------------
        init {
            // Binds at construction so the manager can route this URL's responses to
            // onDataReceived before connect is ever called.
            DZQuotationReceiverManager.get().bindGlobalListener(url, this)
        }

        private fun log(msg: String?) {
            Log.e(TAG, "ThreadName[${Thread.currentThread().name}]，resp=${msg}")
        }

        private fun retry(count: Int, callbackInThread: () -> Unit) {
            retry(count, Runnable {
                callbackInThread()
            })
        }

        /**
         * Maps a response code to the TokenStatus given to onInvalidToken; for example,
         * INVALID_TOKEN_CODE gives INVALID. Any unlisted code counts as VALID.
         */
        private fun getTokenTypeBy(code: Int): TokenStatus {
            return when(code) {
                ConnectionClient.SUCCESS -> TokenStatus.VALID
                // 无token，则token不存在
                ConnectionClient.INVALID_TOKEN_NONE -> TokenStatus.NOTHING
                ConnectionClient.INVALID_TOKEN_CODE -> TokenStatus.INVALID
                ConnectionClient.INVALID_QUOTE_PERMISSION -> TokenStatus.INVALID_QUOTE_PERMISSION
                else -> TokenStatus.VALID
            }
        }

        /**
         * Both token codes give INVALID_TOKEN and the permission code gives INVALID_PERMISSION for
         * onConnectionBinder; every other code gives UNKNOWN.
         */
        private fun getConnectionStatusBy(code: Int): ConnectionStatus {
            return when(code) {
                ConnectionClient.INVALID_TOKEN_NONE,
                ConnectionClient.INVALID_TOKEN_CODE -> ConnectionStatus.INVALID_TOKEN
                ConnectionClient.INVALID_QUOTE_PERMISSION -> ConnectionStatus.INVALID_PERMISSION
                else -> ConnectionStatus.UNKNOWN
            }
        }

        /**
         * Adds a listener at most once and ignores null. disconnect empties the list, so listeners
         * must be bound again afterwards.
         */
        override fun bindGlobalListener(listener: DZResponseListener?) {
            listener?.let {
                if (!listeners.contains(it)) {
                    listeners.add(it)
                    Print.debugLogger.debug("ConnectionClient", "listener=$it")
                }
            }
        }

        /**
         * A null option is stored but not sent, so the options the manager already holds stay in
         * place.
         */
        override fun setConnectionOption(options: ConnectionOption?) {
            networkOptions = options
            options?.let {
                DZQuotationReceiverManager.get().setNetworkOptions(it)
            }
        }

        override fun setOnConnectionStateListener(listener: QuoteClient.OnConnectionStateListener?) { stateListener = listener
            DZQuotationReceiverManager.get().setStateCallback(listener)
        }
        override fun getWsUrl(): String = url
        /**
         * Opens a connection only when the manager reports this URL as neither connected nor
         * connecting; otherwise it just rebinds this client as the URL's listener.
         */
        override fun connect() {
            val mgr = DZQuotationReceiverManager.get()
            if (!mgr.isConnected(url) && !mgr.isConnecting(url)) {
                // 发送连接消息，触发连接
                val req = DZConnectionReq(url)
                // The request's hash serves as the adapter's tag, and the UpdateAdapter discards
                // all data, so this send only triggers the connection.
                val tag = req.hashCode().toString()
                val adapter = object: UpdateAdapter<Any>() {
                    override fun onUpdateDataList(dataList: List<Any>?,code: Int,tips: String?) {}
                }
                val updatable = object: QuotationResponseOnceAdapter<DZResultResp>(tag, adapter) {
                    override fun onNewDataReceived(response: DZResultResp?) {
                    }
                }
                mgr.bindGlobalListener(url, this)
                sendSync(req, updatable)
            } else mgr.let {
                it.bindGlobalListener(url, this)
                Print.debugLogger.debug("ConnectionClient", "已连接：${it.isConnected(url)}，正在连接：${it.isConnecting(url)}")
            }
        }

        override fun disconnect() {
            listeners.clear()
            DZQuotationReceiverManager.get().disconnect(url)
        }

        override fun isConnected(): Boolean {
            return DZQuotationReceiverManager.get().isConnected(url)
        }

        override fun isConnecting(): Boolean {
            return DZQuotationReceiverManager.get().isConnecting(url)
        }

        /**
         * Work is handed to the request pool, so the caller never blocks on the socket.
         */
        override fun sendSync(req: DZRequest, resp: DZResponseListener) {
            requestSync {
                val url = req.targetUrl
                // 目标地址为空或没有主机时不发送
                if (url.isNullOrEmpty() || req.targetUrl.startsWith("ws:///socket")) {
                    Log.e(TAG, "地址为空，不发请求mf=${req.mf2}, sf=${req.sf2}, url=${req.targetUrl}")
                    return@requestSync
                }
                // While the socket is down or still connecting, the request is also pushed onto
                // RequestStackManager. Every request that passes the address check is handed to
                // the manager's send.
                if (!isConnected() || isConnecting()) {
                    RequestStackManager.push(RequestStackInfo(req, resp))
                }
                DZQuotationReceiverManager.get().send(req, resp)
            }
        }

        override fun requestSync(runnable: Runnable?) {
            serviceForRequest.execute(runnable)
        }

        /**
         * Runs for every response on this URL. The state listener first hears about permission
         * replies, token failures and other error codes. The response then goes to each bound
         * listener, even when it is null, and true is always returned.
         */
        override fun onDataReceived(response: DZResponse?): Boolean {
            response?.let {
                log("${response.mf2}/${response.sf2}, code=${response.code}, message=${response.message}, resp=${response}")
                // Replies with mf2 10 and sf2 3 carry the permission result: SUCCESS maps to
                // VALID_PERMISSION and any other code maps to INVALID_PERMISSION.
                if (response.mf2 == 10 &&
                    response.sf2 == 3) {
                    stateListener?.onPermissionResult(url, response.code, response.message)

                    val code = response.code
                    val isValidToken = code == ConnectionClient.SUCCESS
                    val status = if (isValidToken) ConnectionStatus.VALID_PERMISSION else ConnectionStatus.INVALID_PERMISSION
                    val tips = "connection is ${if (isValidToken) "valid" else "invalid"}"
                    stateListener?.onConnectionBinder(status, tips)
                }
                when(response.code) {
                    ConnectionClient.INVALID_TOKEN_NONE,
                    ConnectionClient.INVALID_QUOTE_PERMISSION,
                    ConnectionClient.INVALID_TOKEN_CODE -> {
                        val index = url.indexOf("token=").let { if (it == -1) -1 else it + "token=".length }
                        val token = if (index == -1) "" else url.substring(index).substringBefore('&')
                        stateListener?.onInvalidToken(getTokenTypeBy(response.code), token, response.message)
                        stateListener?.onConnectionBinder(getConnectionStatusBy(response.code), response.message)
                    }
                }
                // Token and permission codes were already reported above, so they are kept out of
                // the generic onResultError path.
                val ignoreConnectionError = response.code in listOf(
                        ConnectionClient.INVALID_TOKEN_NONE,
                        ConnectionClient.INVALID_TOKEN_CODE,
                        ConnectionClient.INVALID_QUOTE_PERMISSION
                    )
                var hasProData = false
                if (!ignoreConnectionError && response.code != ConnectionClient.SUCCESS) {
                    // A non-success reply is still not reported when it has mf2 100 and sf2 0, or
                    // when it is a DZUnknownResp with mf2 0 and sf2 0 whose source object holds
                    // Status 0.
                    val hasLoggedIn = response.mf2 == 100 && response.sf2 == 0
                    if (response.mf2 == 0 && response.sf2 == 0 && response is DZUnknownResp) {
                        val dataJsonObject = response.getSourceObject()
                        if (dataJsonObject != null && !dataJsonObject.isNull("Status")) {
                            hasProData = dataJsonObject.optInt("Status", -1) == 0
                        }
                    }
                    if (!hasLoggedIn && !hasProData) {
                        stateListener?.onResultError(
                            code = response.code,
                            message = response.message,
                            address = url
                        )
                    }
                }
            }
            // Runs after the state checks, so the state listener hears of a failure before the
            // data listeners do.
            listeners.forEach {
                it.onDataReceived(response)
            }
            return true
        }

        /**
         * Sends req with an adapter that holds the remaining retryCount. On each socket open the
         * adapter schedules doAgain with one fewer. With the default of 1, doAgain receives 0; a
         * request sent with that count schedules nothing further, and its close reports an error.
         */
        override fun<T, R> requestPackaging(
            reqId: String?,
            reqTag: String?,
            req: DZRequest,
            listener: Updatable<T>?,
            retryCount: Int,
            tClass: Class<R>,
            doAgain: (doAgain: Int) -> Unit
        ) where R: DZTResponse<T> {
            val restTime = retryCount
            sendSync(req, object: QuotationResponseOnceAdapter<R>(reqId, listener) {
                // Set in init so the count is in place before the adapter can see onClose.
                init { this.retryCount = restTime }
                override fun getTClass(): Class<R> = tClass

                override fun onNewDataReceived(response: R?) {
                    // nextStep copies the list into a new ArrayList and passes it to the listener
                    // along with the response's code and message.
                    ResponseTransfer(reqTag).doResponse(
                        response = response,
                        list = response?.dataList,
                        updatable = listener,
                        nextStep = {
                            responseList, _ ->
                            listener?.onUpdateDataList(ArrayList(responseList), response!!.code, response.message)
                        }
                    )
                }

                override fun onOpen(address: String?) {
                    retry(restTime) {
                        doAgain(restTime - 1)
                    }
                }
            })
        }

        /**
         * Uses the same retry scheme as requestPackaging, but each B payload is converted to T by
         * transfer before it reaches the listener.
         */
        override fun<T, B, R> requestTransferPackaging(
            reqId: String?,
            reqTag: String?,
            req: DZRequest,
            listener: Updatable<T>?,
            retryCount: Int,
            tClass: Class<R>,
            transfer: (datas: B) -> T,
            doAgain: (doAgain: Int) -> Unit
        ) where R : DZTResponse<B> {
            val restTime = retryCount
            val adapter = object: QuotationResponseOnceAdapter<R>(reqId, listener) {
                override fun getTClass(): Class<R> = tClass

                override fun onNewDataReceived(response: R?) {
                    ResponseTransfer(reqTag).doReceive(response, response?.dataList, listener) {
                        transfer(it)
                    }
                }

                override fun onOpen(address: String?) {
                    retry(restTime) {
                        doAgain(restTime - 1)
                    }
                }
            }
            // Set after construction but still before sendSync hands the adapter to the manager.
            adapter.retryCount = restTime
            sendSync(req, adapter)
        }

        /**
         * Here the plugin callback's code, not a socket open, decides whether to retry.
         */
        override fun<T, R> requestPluginPackaging(
            mf: Int,
            reqTag: String?,
            req: DZRequest,
            response: R,
            listener: Updatable<T>?,
            retryCount: Int,
            doAgain: (doAgain: Int) -> Unit
        ) where R: PluginTResponse<T> {
            val restTime = retryCount
            val adapter = PluginResponseOnceAdapter(mf, response, object: Callback<R> {
                override fun callback(resp: R?, code: Int, tips: String?) {
                    log(reqTag)
                    when(code) {
                        // 插件返回该结果码时重试
                        -2022 -> {
                            // With no retries left, nothing is scheduled and the listener gets no
                            // callback for this reply.
                            retry(restTime) {
                                doAgain(restTime - 1)
                            }
                        }
                        ConnectionClient.SUCCESS -> {
                            // A SUCCESS reply with a null response or an empty list reports
                            // onUpdateEmptyList; only a non-empty list reaches onUpdateDataList.
                            if (resp != null) {
                                if (resp.dataList.isEmpty()) {
                                    listener?.onUpdateEmptyList(tips)
                                } else {
                                    listener?.onUpdateDataList(resp.dataList, code, tips)
                                }
                            }
                            if (resp == null) {
                                listener?.onUpdateEmptyList(tips)
                            }
                        }
                        else -> {
                            listener?.onUpdateError(code, tips)
                        }
                    }
                }
            })
            sendSync(req, adapter)
        }

        /**
         * Does nothing when count is zero or below. Otherwise the runnable runs on a pool thread
         * after a one-second sleep, so the calling thread never waits.
         */
        override fun retry(count: Int, runnable: Runnable?) { // 另开线程回调
            if (count > 0) {
                requestSync(Runnable {
                    ThreadUtils.sleep(1000)
                    runnable?.run()
                })
            }
        }

        /**
         * Names threads "pool-N-thread-M-tag". N is taken from the shared poolNumber once per
         * factory, and M counts threads within this factory, so the first factory's first "Req"
         * thread is pool-1-thread-1-Req. A QuoteClient.AbsRunnable supplies its own tag instead.
         */
        class DZDefaultThreadFactory(tag: String): ThreadFactory {
            companion object {
                val poolNumber = AtomicInteger(1)
            }
            private val group: ThreadGroup
            val threadNumber = AtomicInteger(1)
            val namePrefix: String
            val myTag: String = tag

            init {
                val securityManager = System.getSecurityManager()
                // Uses the security manager's thread group when one is installed, otherwise the
                // creating thread's group.
                group = if (securityManager != null) securityManager.getThreadGroup() else Thread.currentThread().getThreadGroup()!!
                namePrefix = "pool-" + poolNumber.andIncrement + "-thread-"
            }

            override fun newThread(r: Runnable): Thread {
                val realTag = if (r is QuoteClient.AbsRunnable) {
                    r.tag
                } else myTag
                val thread = Thread(
                    group,
                    r,
                    namePrefix + threadNumber.andIncrement + "-" + realTag,
                    0
                )
                // A new Thread inherits daemon status and priority from its creator, so both are
                // reset to keep pool threads non-daemon at normal priority.
                if (thread.isDaemon) thread.isDaemon = false
                if (thread.priority != Thread.NORM_PRIORITY) thread.priority = Thread.NORM_PRIORITY
                return thread
            }

        }
    }

    fun getWsUrl(): String
    fun connect()
    fun disconnect()
    fun isConnected(): Boolean
    fun isConnecting(): Boolean

    fun bindGlobalListener(listener: DZResponseListener?)
    fun setConnectionOption(options: ConnectionOption?)
    fun setOnConnectionStateListener(listener: QuoteClient.OnConnectionStateListener?)
    fun retry(count: Int, runnable: Runnable?)

    // 发请求
    fun sendSync(req: DZRequest, resp: DZResponseListener)
    fun requestSync(runnable: Runnable?)
    fun <T, R> requestPackaging(
        reqId: String?,
        reqTag: String?,
        req: DZRequest,
        listener: Updatable<T>? = null,
        retryCount: Int = 1,
        tClass: Class<R>,
        doAgain: (doAgain: Int) -> Unit
    ) where R : DZTResponse<T>
    fun<T, B, R> requestTransferPackaging(
        reqId: String?,
        reqTag: String? = null,
        req: DZRequest,
        listener: Updatable<T>? = null,
        retryCount: Int = 1,
        tClass: Class<R>,
        transfer: (datas: B) -> T,
        doAgain: (doAgain: Int) -> Unit
    ) where R : DZTResponse<B>
    fun<T, R> requestPluginPackaging(
        mf: Int,
        reqTag: String? = "",
        req: DZRequest,
        response: R,
        listener: Updatable<T>? = null,
        retryCount: Int = 1,
        doAgain: (doAgain: Int) -> Unit
    ) where R : PluginTResponse<T>
}
