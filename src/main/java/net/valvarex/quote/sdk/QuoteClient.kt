/*
 * Gives the app one quote client over a socket connection, in one of two modes. In SaaS mode the
 * connection comes from ClientManager and is rebound on each connect. Otherwise the connection is
 * looked up by URL. The request methods only forward to the responsibility singletons; on the
 * first non-SaaS connect, bindResponsibilities gives those singletons an adapter back to this
 * client, and their requests come back through requestPackaging and its sibling methods. When
 * token checking is on, an HTTP heartbeat must report a valid token before the socket is opened,
 * and a Timer repeats that heartbeat. Responses reach onDataReceived through
 * ResponseListenerProxy, which records the permission result and spreads subscription pushes to
 * PushManager and the registered receivers.
 */
package net.valvarex.quote.sdk

import android.util.Log

import app.util.BuildConfig
import app.util.ThreadUtils

import dz.app.quote.DZRequest
import dz.app.quote.DZResponse
import dz.app.quote.DZResponseListener
import dz.app.quote.DZTResponse
import dz.app.quote.DZUtils
import dz.app.quote.model.DZSubscribePushResp
import dz.app.quote.network.DZStateCallback

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import javax.net.ssl.SSLContext

import net.valvarex.http.AbsHttpRequest
import net.valvarex.http.DZBaseApi
import net.valvarex.http.entity.HttpServiceConfig
import net.valvarex.quote.sdk.entity.AhAdr
import net.valvarex.quote.sdk.entity.AhInfo
import net.valvarex.quote.sdk.entity.BlockSort
import net.valvarex.quote.sdk.entity.BrokerInfo
import net.valvarex.quote.sdk.entity.BrokerQueue
import net.valvarex.quote.sdk.entity.BullishStockSubject
import net.valvarex.quote.sdk.entity.CandleStickSet
import net.valvarex.quote.sdk.entity.CapitalTickStatistics
import net.valvarex.quote.sdk.entity.CapitalTrend
import net.valvarex.quote.sdk.entity.DealStatisticsSet
import net.valvarex.quote.sdk.entity.HotStock
import net.valvarex.quote.sdk.entity.IndustryInfo
import net.valvarex.quote.sdk.entity.MarketInfo
import net.valvarex.quote.sdk.entity.Quotation
import net.valvarex.quote.sdk.entity.RaiseFallDistribution
import net.valvarex.quote.sdk.entity.SearchInfo
import net.valvarex.quote.sdk.entity.TickSet
import net.valvarex.quote.sdk.entity.TodayCapitalFlow
import net.valvarex.quote.sdk.entity.TradeTime
import net.valvarex.quote.sdk.entity.TrendDaySet
import net.valvarex.quote.sdk.extra.PluginTResponse
import net.valvarex.quote.sdk.responsibility.PluginResponsibility
import net.valvarex.quote.sdk.responsibility.QuoteResponsibility
import net.valvarex.quote.sdk.responsibility.SearchResponsibility
import net.valvarex.quote.sdk.responsibility.SortServiceResponsibility

/**
 * 新行情之行情客户端API
 */
class QuoteClient : DZResponseListener, DZStateCallback, ConnectionClient {

	/**
	 * These codes are shared by every instance. getTokenTypeBy maps the three INVALID_* codes to a
	 * TokenStatus. SUCCESS and ERROR are the result codes that getSymbolType and requestServerTime
	 * hand to their callbacks.
	 */
	companion object {
		const val CAN_RETRY: Boolean = true
		const val TAG: String = "新行情库>>"
		/**
		 * heartBeat appends this directly to the wrapper's heartBeatUrl with no separator, so
		 * heartBeatUrl must carry its own trailing slash.
		 */
		const val HEART_BEAT_URI = "user/heartbeat"
		const val RETRY_COUNT = 1
		/**
		 * Only this code and the next two count as token problems. Every other code, including -1
		 * and server errors, maps to TokenStatus.VALID.
		 */
		const val INVALID_TOKEN_NONE = 327103    // 未携带Token字段
		const val INVALID_TOKEN_CODE = 327104    // token无效码
		const val INVALID_QUOTE_PERMISSION = 990151     // 无行情权限
		const val EMPTY = 221216   // 无数据
		const val SUCCESS = 0
		const val ERROR = -221216

		/** 市场缓存信息 */
		val marketInfoMap: MutableMap<Int, MarketInfo> = LinkedHashMap()
	}

	/** 连接地址 */
	private var url: String = ""

	/** 此连接是否是 SaaS 行情 */
	private var isUsingSaaS: Boolean

	/** SaaS端Token信息 */
	private var token: String? = null

	/** 心跳超时定时器 */
	private var heartBeatTimer: Timer? = null

	/** 服务端时间 */
	internal var serverTime: String? = null

	/** 连接状态监听代理类 */
	private var connectionStateProxy: OnConnectionStateListener? = null

	/** 心跳请求 */
	private var heartBeatRequest: HeartBeatRequest? = null

	/**
	 * connectionClientImpl applies this option to the resolved connection on every access, so a
	 * later change reaches whichever connection is current.
	 */
	private var connectionOption: ConnectionClient.ConnectionOption? = null

	/** 权限检查是否成功 */
	private var afterCheckingPermission: Boolean = false

	/**
	 * Makes sure bindResponsibilities runs only once, on the first non-SaaS connect. Later
	 * connects reuse the adapters that were bound then.
	 */
	private var isBoundResponsibility: Boolean = false

	/** 默认的客户端连接上下文封装 */
	private val defaultClientWrapper: ClientWrapper = DefaultClientWrapper()

	/** 注册回调更新列表监听器 */
	private val pushReceiverMap: MutableMap<Int, Push> = java.util.Collections.synchronizedMap(LinkedHashMap())

	/**
	 * 响应列表监听器
	 */
	private val responseListenerProxy: ResponseListenerProxy = ResponseListenerProxy()

	/**
	 * 目标ClientWrapper的默认实现
	 */
	private val clientWrapperImpl: ClientWrapper
		get() = clientWrapper ?: defaultClientWrapper

	/**
	 * The connection is resolved anew on every access and never cached. SaaS mode takes
	 * ClientManager.client, and the other mode takes the connection registered for url. A change
	 * on either side therefore shows up on the next call.
	 */
	internal val connectionClientImpl: ConnectionClient?
		get() {
			val client = if (isUsingSaaS) {
				ClientManager.client
			} else {
				ConnectionClient.get(url)
			}?.also {
				// The option is pushed onto the connection on each access, not only when the
				// connection is created.
				if (null != connectionOption) {
					it.setConnectionOption(connectionOption!!)
				}
			}
			// When no connection is found, each access reports NO_CONNECTION to the state proxy.
			// Even isConnected() therefore fires that callback before any connection exists.
			if (null == client) {
				connectionStateProxy?.onConnectionBinder(ConnectionStatus.NO_CONNECTION, "connection is null")
			}

			return client
		}

	/**
	 * 客户端上下文操作封装体（提供灵活的方式去支持不同环境的环境路由）
	 */
	private var clientWrapper: ClientWrapper? = null
		set(value) {
			// Keeps isUsingSaaS in step with the wrapper. Assigning null leaves the previous mode
			// in place, and the getter then falls back to defaultClientWrapper.
			field = value
			if (null != value) {
				isUsingSaaS = value.isUsingSaaS
			}
		}

	/**
	 * 获取当前使用的客户端上下文封装体
	 */
	fun getClientWrapper(): ClientWrapper {
		return clientWrapperImpl
	}

	/**
	 * 获取当前使用的连接客户端
	 */
	fun getConnectionClient(): ConnectionClient? {
		return connectionClientImpl
	}

	/**
	 * 此客户端是否处于连接中状态
	 * @return true：正在连接中，否则false
	 */
	override fun isConnecting(): Boolean {
		// Gives false when no connection can be resolved, rather than throwing.
		return connectionClientImpl?.isConnecting() ?: false
	}

	/**
	 * 此客户端是否处于已连接状态
	 * @return true：已连接，否则false
	 */
	override fun isConnected(): Boolean {
		return connectionClientImpl?.isConnected() ?: false
	}

	/**
	 * 检查是否通过了权限验证
	 * @return true:是否通过
	 */
	fun isCheckingPermissionSuccess(): Boolean {
		// Only onDataReceived changes this flag, from the code of the permission response. It is
		// false until that response arrives.
		return afterCheckingPermission
	}

	/**
	 * 配置客户端网络底层连接配置信息
	 * @param connectionOption 连接配置信息
	 */
	override fun setConnectionOption(connectionOption: ConnectionClient.ConnectionOption?) {
		// Null clears any option stored before, including one that setSSLContext created.
		this.connectionOption = connectionOption
		// The shared ClientManager.sslContext is copied onto each option set here. Builder calls
		// setSSLContext first so that a context is already stored when this runs.
		this.connectionOption?.setSSLContext(ClientManager.sslContext)
	}

	/**
	 * 配置客户端连接的状态监听器
	 * @param listener 连接状态监听器
	 */
	override fun setOnConnectionStateListener(listener: OnConnectionStateListener?) {
		// Each call wraps the listener in a new proxy, which replaces the old one. heartBeat and
		// shutdownAndRebind use the same field.
		createConnectionStateProxy(listener)
		// Only the connection that resolves now gets the proxy. SaaS connections receive it again
		// in shutdownAndRebind.
		connectionClientImpl?.setOnConnectionStateListener(connectionStateProxy)
	}

	/**
	 * 获取目标WebSocket的URL连接地址
	 * @return WebSocket地址
	 */
	override fun getWsUrl(): String {
		// Gives an empty string when there is no connection.
		return connectionClientImpl?.getWsUrl() ?: ""
	}

	/**
	 * 初始化调试开关、客户端上下文及心跳请求
	 */
	init {
		// Debug logging is on for every build type except "release".
		DZUtils.setPushDebug(!BuildConfig.BUILD_TYPE.equals("release"))
		DZUtils.setDebug(!BuildConfig.BUILD_TYPE.equals("release"))

		// isUsingSaaS has no initializer, so it must be set here. The init block runs after the
		// property initializers declared above it, and clientWrapper's null initializer has
		// already run, so the assignment below is not overwritten.
		val isUsingSaaS = defaultClientWrapper.isUsingSaaS
		this.isUsingSaaS = isUsingSaaS

		// The clientWrapper setter copies isUsingSaaS from the wrapper again.
		this.clientWrapper = defaultClientWrapper

		// The heartbeat request is built from the wrapper in place now. The (url, token)
		// constructor swaps the wrapper later, but heartBeat still reads the URL from the current
		// wrapper on each call.
		checkHeartBeatRequest()
	}

	/**
	 * 初始化行情客户端的连接地址，token从连接地址中提取
	 * @param url 连接地址
	 */
	private constructor(url: String) {
		this.url = url
		// The token is everything after the first "token=" up to the next "&" or the end of the
		// URL. For "...?token=abc&x=1" it is "abc". Without "token=" it is "".
		token = splitUrlForToken()
		// Goes back to the default wrapper, whose isUsingSaaS decides the mode for a URL-only
		// client.
		this.clientWrapper = defaultClientWrapper
	}

	/**
	 * 初始化行情客户端的连接地址及token
	 * @param url 连接地址
	 * @param token SaaS 令牌
	 */
	private constructor(url: String, token: String) {
		// This constructor forces SaaS mode. Its wrapper reports isUsingSaaS as true, and the
		// setter copies that into the field.
		this.url = url
		this.token = token
		this.clientWrapper = object : ClientWrapperAdapter() {
			override val isUsingSaaS: Boolean
				get() = true
		}
	}

	/**
	 * 绑定处理分发器的回调监听器，这里需要考虑此客户端的重连和通用请求之间的监听关联
	 */
	fun bindSelfGlobalListener() {
		// Makes this client one of the proxy's listeners, so onDataReceived sees every response,
		// including permission results and pushes.
		bindGlobalListener(this)
	}

	/**
	 * 绑定处理分发器的回调监听器，这里需要考虑此客户端的重连和通用请求之间的监听关联
	 * @param listener 协议回调监听器
	 */
	override fun bindGlobalListener(listener: DZResponseListener?) {
		// 需要在更换连接客户端时把监听事件代理给新的连接客户端
		responseListenerProxy.addListener(listener)
		// The proxy, not the listener itself, is what gets bound, so listeners added later are
		// reached without binding again. A listener with the same hash code as an earlier one
		// replaces it.
		connectionClientImpl?.bindGlobalListener(responseListenerProxy)
	}

	/**
	 * 解绑处理分发器的回调监听器
	 * @param listener 协议回调监听器
	 */
	fun unbindGlobalListener(listener: DZResponseListener?) {
		// Removes the listener from the proxy only. The connection keeps the proxy bound.
		responseListenerProxy.removeListener(listener)
	}

	/**
	 * 设置用于登录SaaS的令牌
	 * @param token SaaS令牌，用于自动重连等
	 */
	fun setToken(token: String) {
		// A client not in SaaS mode ignores the token, because connect() reads its token from the
		// URL.
		if (isUsingSaaS) {
			this.connect(token)
		}
	}

	/**
	 * 建立连接(请注意，误用此方法可能会造成无用的消耗，应用时需要注意)
	 * @param token SaaS 令牌
	 */
	fun connect(token: String) {
		// In non-SaaS mode connect() overwrites this again with the token taken from the URL. For
		// example, connect("abc") on a URL ending "?token=xyz" connects with "xyz".
		this.token = token
		connect()
	}

	/**
	 * 主动断开连接
	 */
	override fun disconnect() {
		// Non-SaaS mode closes only this URL's connection. SaaS mode shuts down every connection
		// that ClientManager holds.
		if (!isUsingSaaS) {
			connectionClientImpl?.disconnect()
		} else {
			ClientManager.shutdownAll()
		}
		stopHeartBeatTimer()
	}

	/**
	 * 关闭连接(关闭连接后，将不会自动重连)
	 */
	fun disconnectWithoutRetrying() {
		// Acts only in SaaS mode. For a URL client this call does nothing, and its heartbeat timer
		// keeps running.
		if (isUsingSaaS) {
			ClientManager.shutdownAll(true)
			stopHeartBeatTimer()
		}
	}

	/**
	 * 建立连接(请注意，误用此方法可能会造成无用的消耗，应用时需要注意)
	 */
	override fun connect() {
		// In non-SaaS mode the responsibilities are bound and the token is read from the URL
		// before connecting. In SaaS mode a token is required. The URL token takes precedence, and
		// all connections are shut down and rebound.
		if (!isUsingSaaS) {
			if (!isBoundResponsibility) {
				isBoundResponsibility = true
				bindResponsibilities(url)
			}
			// The token is read again from the URL on each connect. Without "token=" in the URL it
			// becomes "", and heartBeat then reports -1.
			this.token = splitUrlForToken()
			if (clientWrapperImpl.isUsingCheckingToken) {
				// The socket is opened only if the heartbeat result maps to TokenStatus.VALID. On
				// an invalid token nothing connects, and heartBeat has already reported
				// onInvalidToken.
				heartBeatInThread {
					connectionClientImpl?.connect()
				}
			} else {
				connectionClientImpl?.connect()
			}
		} else {
			// SaaS mode needs a token before connecting. A null or empty token fails here, before
			// any shutdown.
			if (null == token || token!!.isEmpty()) {
				throw NullPointerException("token is null or empty.")
			}
			// A token in the URL overrides the one given to connect(token).
			if (url.contains("token=")) {
				this.token = splitUrlForToken()
			}

			if (clientWrapperImpl.isUsingCheckingToken) {
				heartBeatInThread {
					shutdownAndRebind()
				}
			} else {
				shutdownAndRebind()
			}
		}
		// The timer starts at once, even when the heartbeat check above is still running on
		// another thread or later fails.
		startHeartBeatTimer()
	}

	/**
	 * 向服务端发送组装好的请求数据
	 * @param req 组装好的请求数据
	 * @param resp 处理特定请求的监听器
	 */
	fun request(req: DZRequest, resp: DZResponseListener) {
		// The request is dropped when no connection resolves, apart from the NO_CONNECTION report.
		sendSync(req, resp)
	}

	/**
	 * 释放客户端资源操作接口
	 */
	fun release() {
		// Subscriptions are cleared while PushManager is still bound, and only then is it unbound.
		// The listener and receiver maps are emptied last.
		unsubscribeAllPush()
		PushManager.unbindClient()
		responseListenerProxy.clear()
		pushReceiverMap.clear()
	}

	fun setRequestCacheTimeout(milliseconds: Long) {
		// The timeout is set on RequestStackManager itself, not on this client.
		RequestStackManager.setTimeout(milliseconds)
	}

	/**
	 * 配置SSLContext，用于连接特定的SSL服务
	 * @param sslContext SSLContext上下文配置
	 * @see SSLContext
	 */
	fun setSSLContext(sslContext: SSLContext?) {
		// The context is stored in ClientManager, so every connection that ClientManager creates
		// afterwards uses it. An option is created here only when there is no option yet.
		ClientManager.sslContext = sslContext
		if (null != sslContext) {
			if (null == connectionOption) {
				connectionOption = ConnectionClient.ConnectionOption()
			}
			connectionOption?.setSSLContext(sslContext)
		}
	}

	/**
	 * Quotes for a fixed stock list, mapped to Quotation objects through the Field list.
	 */
	fun requestSymbolQuotation(
		fields: List<Field>?,
		stocks: List<SimpleStock>,
		updatable: Updatable<Quotation>? = null
	) {
		SortServiceResponsibility.requestSymbolQuotation(fields, stocks, updatable)
	}

	/**
	 * The ModelTransfer is wrapped in a lambda, so the responsibility turns each parsed S into the
	 * caller's T.
	 */
	fun <R : DZTResponse<S>, S, T> requestSymbolQuotation(
		fields: List<String>?,
		stocks: List<SimpleStock>,
		responseClass: Class<R>,
		modelTransfer: ModelTransfer<S, T>,
		updatable: Updatable<T>?
	) {
		SortServiceResponsibility.requestSymbolQuotation(
			fields, stocks, responseClass,
			{ modelTransfer.transfer(it) }, updatable
		)
	}

	fun requestSymbolRanking(
		fields: List<Field>?, stocks: List<SimpleStock>,
		sortParams: SortParams?, updatable: Updatable<Quotation>?
	) {
		// 未指定排序参数时，默认取全部股票
		val params = sortParams ?: SortParams(null, false, 0, stocks.size)
		SortServiceResponsibility.requestSymbolRanking(fields, stocks, params, updatable)
	}

	/**
	 * Unlike the overload above, this one passes a null sortParams on unchanged.
	 */
	fun <R : DZTResponse<S>, S, T> requestSymbolRanking(
		fields: List<String>?,
		stocks: List<SimpleStock>,
		tag: String?,
		sortParams: SortParams?,
		responseClass: Class<R>,
		modelTransfer: ModelTransfer<S, T>,
		updatable: Updatable<T>?
	) {
		SortServiceResponsibility.requestSymbolRanking(
			fields, stocks, tag, sortParams, responseClass,
			{ modelTransfer.transfer(it) }, updatable
		)
	}

	/**
	 * Ranks the stocks of the given block codes by sortParams.
	 */
	fun requestSymbolRankingByBlock(
		fields: List<Field>?,
		blocks: Array<String>,
		sortParams: SortParams,
		updatable: Updatable<Quotation>? = null
	) {
		SortServiceResponsibility.requestSymbolRankingByBlock(fields, blocks, sortParams, updatable)
	}

	fun <R : DZTResponse<S>, S, T> requestSymbolRankingByBlock(
		fields: List<String>?,
		blocks: Array<String>,
		tag: String?,
		sortParams: SortParams,
		responseClass: Class<R>,
		modelTransfer: ModelTransfer<S, T>,
		updatable: Updatable<T>?
	) {
		SortServiceResponsibility.requestSymbolRankingByBlock(
			fields, blocks, tag, sortParams, responseClass,
			{ modelTransfer.transfer(it) }, updatable
		)
	}

	/**
	 * Ranks the stocks of the given market ids by sortParams.
	 */
	fun requestSymbolRankingByMarket(
		fields: List<Field>?,
		markets: IntArray,
		sortParams: SortParams,
		updatable: Updatable<Quotation>? = null
	) {
		SortServiceResponsibility.requestSymbolRankingByMarket(fields, markets, sortParams, updatable)
	}

	fun <R : DZTResponse<S>, S, T> requestSymbolRankingByMarket(
		fields: List<String>?,
		markets: IntArray,
		tag: String?,
		sortParams: SortParams,
		responseClass: Class<R>,
		modelTransfer: ModelTransfer<S, T>,
		updatable: Updatable<T>?
	) {
		SortServiceResponsibility.requestSymbolRankingByMarket(
			fields, markets, tag, sortParams, responseClass,
			{ modelTransfer.transfer(it) }, updatable
		)
	}

	/**
	 * Ranks the constituents of the given stock by sortParams.
	 */
	fun requestConstituentStockRanking(
		fields: List<Field>?, stock: SimpleStock, sortParams: SortParams,
		updatable: Updatable<Quotation>?
	) {
		SortServiceResponsibility.requestConstituentStockRanking(fields, stock, sortParams, updatable)
	}

	fun <R : DZTResponse<S>, S, T> requestConstituentStockRanking(
		fields: List<String>?,
		stock: SimpleStock,
		tag: String?,
		sortParams: SortParams,
		responseClass: Class<R>,
		modelTransfer: ModelTransfer<S, T>,
		updatable: Updatable<T>?
	) {
		SortServiceResponsibility.requestConstituentStockRanking(
			fields, stock, tag, sortParams, responseClass,
			{ modelTransfer.transfer(it) }, updatable
		)
	}

	/**
	 * Works out a SymbolType from a one-off quote of five fields. The exchangeId is joined with
	 * the desc of the type parsed from symbolFlag, and the result is refined by the stock's name.
	 * For example, exchangeId "HK" and desc "S+" give "HKS+", and the name "ABC ETF-R" then gives
	 * HK_MAINETFRMB.
	 */
	fun getSymbolType(stock: SimpleStock, callback: Callback<SymbolType>?) {

		SortServiceResponsibility.requestSymbolQuotation(arrayListOf(
			Field.exchangeId,
			Field.marketId,
			Field.code,
			Field.name2,
			Field.symbolFlag
			),
			arrayListOf(stock),
			object : UpdateAdapter<Quotation>() {
				override fun onUpdateDataList(dataList: List<Quotation>?, resCode: Int, message: String?) {
					// Only the first quote is used. With an empty or null list, model is null.
					val model = dataList?.firstOrNull()
					// Stays NONE when the quote has no symbolFlag.
					var stockSymbolType = StockType.NONE
					model?.symbolFlag?.let {
						stockSymbolType = StockParser.parseDealStatus(it)
					}

					// Without a model the exchange part is empty, so only the desc part forms the
					// code.
					val code = "${model?.exchangeId ?: ""}${stockSymbolType?.desc ?: ""}"
					// The name comes from the caller's stock, not from the name2 field in the
					// reply. It is uppercased in the English locale so that "etf" matches "ETF".
					val stockName = stock.name.uppercase(Locale.ENGLISH)
					var symbolType: SymbolType? = null
					if (code == "SHA") {
						symbolType = if (stockName.contains("ETF")) SymbolType.CNETF else SymbolType.CNA
					} else if (code == "SZA") {
						// An SZA stock whose name lacks "ETF" is an A-share.
						symbolType = if (stockName.contains("ETF")) SymbolType.CNETF else SymbolType.CNA
					} else if (code.startsWith("HK")) {
						// This table is worked out for every HK code but is used only in the final
						// else below. The special cases first take HKS+, HKSE with ETF, and HKWF.
						val hkType: SymbolType? = when (code) {
							"HKC" -> SymbolType.HK_AH
							"HKC+" -> SymbolType.HK_CN
							"HKM" -> SymbolType.HK_MAIN
							"HKO" -> SymbolType.HK_OPTION
							"HKR" -> SymbolType.HK_RIGHT
							"HKS" -> SymbolType.HK
							"HKSS" -> SymbolType.HK_IDX
							"HKSTAR" -> SymbolType.HK_STAR
							"HKU" -> SymbolType.HK_US
							"HKW" -> SymbolType.HK_WARRANT
							"HKWA" -> SymbolType.HK_USDWARRANT
							"HKWC" -> SymbolType.HK_RMBWARRANT
							"HKWU" -> SymbolType.HK_USWARRANT
							"HKWDRA" -> SymbolType.HK_RMBRELATED
							"HKWUS" -> SymbolType.HK_USRELATED
							"HKWL" -> SymbolType.HK_WARRANTLANDING
							else -> null
						}
						// An HKS+ name without "ETF" leaves symbolType null, and the callback gets
						// ERROR.
						if (code == "HKS+") {
							if (stockName.contains("ETF")) {
								symbolType = if (stockName.contains("-R")) {
									SymbolType.HK_MAINETFRMB
								} else {
									SymbolType.HK_MAINETF
								}
							}
						} else if (code == "HKSE" && stockName.contains("ETF")) {
							symbolType = if (stockName.contains("-R")) SymbolType.HK_ETFRMB else SymbolType.HK_ETF
						} else if (code == "HKWF") {
							symbolType = if (stockName.contains("牛")) {
								SymbolType.HK_CBBCBULL
							} else if (stockName.contains("熊")) {
								SymbolType.HK_CBBCBEAR
							} else {
								SymbolType.HK_CBBC
							}
						} else {
							symbolType = hkType
						}
					}
					// With no callback the whole result is dropped.
					if (callback == null) {
						return
					} else if (symbolType != null) {
						callback.callback(symbolType, SUCCESS, "success")
					} else {
						callback.callback(null, ERROR, "未知市场标记信息")
					}
				}

				// An empty or failed answer goes the same way with no model.
				override fun onUpdateEmptyList(message: String?) = onUpdateDataList(null, SUCCESS, message)
				// The error code passed in does not affect the result. With no model the callback
				// gets ERROR.
				override fun onUpdateError(code: Int, message: String?) = onUpdateDataList(null, code, message)
			})
	}

	/**
	 * 请求分笔成交详情
	 * @param stock 股票标识
	 * @param tickType 分时类型
	 * @param rangeType 请求的范围
	 * @param updatable 请求回调
	 */
	fun requestTickList(
		stock: SimpleStock, tickType: TickType = TickType.TRADING, rangeType: RangeType,
		updatable: Updatable<TickSet>? = null
	) {
		// Tick details for the given session type over the requested range.
		QuoteResponsibility.requestTickList(stock, tickType, rangeType, updatable)
	}

	/**
	 * 请求逐笔成交列表
	 * @param stock 股票标识
	 * @param time 起始时间
	 * @param offset 偏移量
	 * @param count 拉取的条数
	 * @param desc 是否逆序
	 * @param updatable 询问回调方法
	 */
	fun requestLatestTickList(
		stock: SimpleStock,
		time: String?,
		offset: Int = 0,
		count: Int = 50,
		desc: Boolean = true,
		updatable: Updatable<TickSet>? = null
	) {
		// Always asks for the regular trading session, with no range, starting at the given time.
		QuoteResponsibility.requestLatestTickList(
			stock, TickType.TRADING, null, time,
			offset, count, desc, updatable
		)
	}

	/**
	 * 请求逐笔成交列表
	 * @param stock 股票标识
	 * @param count 拉取的条数
	 * @param desc 是否逆序
	 * @param updatable 询问回调方法
	 */
	fun requestLatestTickList(
		stock: SimpleStock,
		count: Int = 50,
		desc: Boolean = true,
		updatable: Updatable<TickSet>? = null
	) {
		// Same as the overload above, but starts at offset 0 with no start time.
		QuoteResponsibility.requestLatestTickList(
			stock, TickType.TRADING, null, null,
			0, count, desc, updatable
		)
	}

	/**
	 * 请求成交统计数据（持续连接守护）
	 * @param stock 股票标识 [SimpleStock]
	 * @param updatable 询问回调方法
	 */
	fun requestDealStatistics(stock: SimpleStock, updatable: Updatable<DealStatisticsSet>? = null) {
		// Deal statistics for one stock.
		QuoteResponsibility.requestDealStatistics(stock, updatable)
	}

	/**
	 * 请求K线数据
	 * @param stock 股票标识 [SimpleStock]
	 * @param klineParams K线参数 [KlineParams]
	 * @param klineRangeType K线范围 [RangeType]
	 * @param updatable 询问回调方法
	 */
	fun requestCandleStick(stock: SimpleStock, klineParams: KlineParams,
		                   klineRangeType: RangeType, updatable: Updatable<CandleStickSet>? = null) {
		// Candlesticks for the given period, weighting and range.
		QuoteResponsibility.requestCandleStick(stock, klineParams, klineRangeType, updatable)
	}

	/**
	 * 上市信息列表请求
	 * @param marketIds 指定市场
	 * @param blockCodes 指定市场下的板块
	 * @param updatable 数据回调
	 */
	fun requestMarketInfoList(marketIds: IntArray?, blockCodes: IntArray?,
		                      updatable: Updatable<MarketInfo>? = null) {
		// Listing info, optionally narrowed by market ids and block codes.
		QuoteResponsibility.requestMarketInfoList(marketIds, blockCodes, updatable)
	}

	/**
	 * 订阅附加订阅项
	 * @param pushParamList 订阅推送配置对象 [PushParams]
	 * @param updatable 询问回调方法
	 */
	fun requestAddingSubscriptionPush(pushParamList: List<PushParams>,
		                              updatable: Updatable<String>? = null) {
		// Adds to the current subscription set.
		QuoteResponsibility.requestAddingSubscriptionPush(pushParamList, updatable)
	}

	/**
	 * 设置订阅项
	 * @param pushParamList 订阅推送配置对象 [PushParams]
	 * @param updatable 询问回调方法
	 */
	fun requestSettingSubscriptionPush(pushParamList: List<PushParams>, updatable: Updatable<String>? = null) {
		// Replaces the whole subscription set. unsubscribeAllPush sends an empty list through
		// this.
		QuoteResponsibility.requestSettingSubscriptionPush(pushParamList, updatable)
	}

	/**
	 * 解除附加订阅项
	 * @param pushParams 订阅推送配置对象 [PushParams]
	 * @param updatable 询问回调方法
	 */
	fun requestRemovingSubscriptionPush(pushParams: List<PushParams>?, updatable: Updatable<String>? = null) {
		// Removes the given items from the subscription set.
		QuoteResponsibility.requestRemovingSubscriptionPush(pushParams, updatable)
	}

	/**
	 * 请求港股正股信息
	 * @param stock 股票标识 [SimpleStock]
	 * @param updatable 询问回调方法
	 */
	fun requestQueryStockByDerivative(stock: SimpleStock, updatable: Updatable<SimpleStock>?) {
		QuoteResponsibility.requestQueryStockByDerivative(stock, updatable)
	}

	/**
	 * 请求segment板块排序列表(涨跌幅)
	 * @param type [Int] 请求类型
	 * @param offset 偏移度
	 * @param limit 条数
	 * @param sortParams 排序规则
	 * @param updatable 询问回调方法
	 * @param option 请求选项
	 */
	fun requestBlockSortList(type: Int = 0x4C, offset: Int = 0, limit: Int = 201,
		                     sortParams: SortParams, updatable: Updatable<BlockSort>? = null,
					         option: Int = 1) {
		// The numeric defaults are passed through to PluginResponsibility unchanged.
		PluginResponsibility.requestBlockSortList(type, offset, limit, sortParams, updatable, option)
	}

	fun requestTrend(stock: SimpleStock, date: String?, count: Int = 1, usTickType: UsTickType = UsTickType.NONE,
	                 updatable: Updatable<TrendDaySet>? = null) {
		// Trend data for count days back from date, filtered by the US session type.
		QuoteResponsibility.requestTrend(stock, date, count, usTickType, updatable)
	}

	/**
	 * 请求经纪席位详情
	 * @param updatable 询问回调方法
	 */
	fun requestBrokerInfoList(updatable: Updatable<BrokerInfo>? = null) {
		QuoteResponsibility.requestBrokerInfoList(updatable)
	}

	/**
	 * 请求经纪买盘档排队信息
	 * @param stocks 股票列表
	 * @param updatable 询问回调方法
	 */
	fun requestBrokerQueueList(stocks: List<SimpleStock>, updatable: Updatable<BrokerQueue>?) {
		QuoteResponsibility.requestBrokerQueueList(stocks, updatable)
	}

	/**
	 * 请求港股市场warrant涨跌排名列表
	 * @param stock 股票对象 [SimpleStock]
	 * @param warrantTypeList 窝轮分类 [List<WarrantType>]
	 * @param fields 字段 [List<Field>]
	 * @param sortParams 排序信息
	 * @param updatable 询问回调方法
	 */
	fun requestWarrantBullBearSymbolRankingList(
		stock: SimpleStock?, warrantTypeList: List<WarrantType>? = null,
		fields: List<Field>?, sortParams: SortParams?,
		updatable: Updatable<Quotation>? = null) {
		QuoteResponsibility.requestWarrantBullBearSymbolRankingList(
			stock, warrantTypeList, fields, sortParams, updatable)
	}

	/**
	 * 港股AH联动排名查询
	 * @param type [AhType] ah类型
	 * @param fields [List] 字段列表
	 * @param sortParams 请求参数
	 * @param updatable 询问回调方法
	 */
	fun requestAhSymbolRanking(
		type: AhType, fields: List<Field>?,
		sortParams: SortParams, updatable: Updatable<AhInfo>? = null
	) {
		QuoteResponsibility.requestAhSymbolRanking(type, fields, sortParams, updatable)
	}

	/**
	 * 请求AH对应其联动市场的详细信息列表
	 * @param stock 股票对象 [SimpleStock]
	 * @param updatable 询问回调方法
	 */
	fun requestQueryAhAdrInfoBy(stock: SimpleStock, updatable: Updatable<AhAdr>? = null) {
		QuoteResponsibility.requestQueryAhAdrInfoBy(stock, updatable)
	}

	/**
	 * 请求服务器节点时间
	 * @param callback 结果回调
	 */
	fun requestServerTime(callback: Callback<String>?) {
		// The result is kept only if the code is 0 and the first item is exactly 8 characters
		// long. Those characters are logged split 4-2-2. On any other result serverTime keeps its
		// old value, and that old value is what the callback receives. The message is always
		// "success".
		QuoteResponsibility.requestServerTime(object : UpdateAdapter<String>() {
			override fun onUpdateDataList(dataList: List<String>?, code: Int, message: String?) {
				val data = dataList?.firstOrNull()
				var resCode = code
				if (code == 0) {
					// With code 0 and no data this block is skipped and resCode stays 0. An empty
					// answer therefore reports SUCCESS together with the previous serverTime.
					data?.run {
						if (!isNullOrEmpty() && length == 8) {
							serverTime = data
							resCode = SUCCESS
							log("日期：${this.substring(0, 4)}-${this.substring(4, 6)}-" +
									this.substring(6, 8)
							)
						} else {
							resCode = ERROR
						}
					}
				} else {
					// Any nonzero code becomes ERROR.
					resCode = ERROR
				}
				callback?.callback(serverTime, resCode, "success")
			}

			override fun onUpdateEmptyList(message: String?) = onUpdateDataList(null, SUCCESS, message)
			override fun onUpdateError(code: Int, message: String?) = onUpdateDataList(null, code, message)
		})
	}

	/**
	 * 请求热门人气榜列表
	 * @param ids 请求类型 [HotStockType]
	 * @param version 版本
	 * @param updatable 询问回调方法
	 * @param sortType 排序类型
	 */
	fun requestHotStockList(ids: List<HotStockType>, version: Int,
		                    updatable: Updatable<HotStock>? = null, sortType: Int = 1) {
		// Hot-stock lists for the given ids and version.
		PluginResponsibility.requestHotStockList(ids, version, updatable, sortType)
	}

	/**
	 * 美/港 请求股票对应的交易行业列表
	 * @param stock 股票对象
	 * @param type 板块类型
	 * @param cursor [Int] 游标
	 * @param updatable 询问回调方法
	 */
	fun requestIndustryListByStock(
		stock: SimpleStock,
		type: IndustryType = IndustryType.ALL,
		cursor: Int = 0,
		updatable: Updatable<IndustryInfo>? = null) {
		// Industries or concepts of one stock, paged by cursor.
		PluginResponsibility.requestIndustryListByStock(stock, type, cursor, updatable)
	}

	/**
	 * 请求多空排名
	 * @param id 标识
	 * @param subjectType 主题类型
	 * @param sortParams 排序参数
	 * @param updatable 询问回调方法
	 */
	fun requestBullishStockSubjectList(
		id: Long = 0L, subjectType: SubjectType = SubjectType.All,
		sortParams: PluginSortParams, updatable: Updatable<BullishStockSubject>? = null) {
		// The trailing option is fixed at 1 for this call.
		PluginResponsibility.requestBullishStockSubjectList(id, subjectType, sortParams, updatable, 1)
	}

	/**
	 * 请求当日资金流详情数据
	 * @param stock 股票对象 [SimpleStock]
	 * @param updatable 询问回调方法
	 */
	fun requestTodayCapitalFlow(stock: SimpleStock, updatable: Updatable<TodayCapitalFlow>? = null) {
		// Today's capital flow detail for one stock.
		PluginResponsibility.requestTodayCapitalFlow(stock, updatable)
	}

	/**
	 * 获取某一股票的当日涨跌分布
	 * @param stock [SimpleStock] 股票对象
	 * @param updatable 询问回调方法
	 */
	fun requestRaiseFallDistribution(
		stock: SimpleStock,
		updatable: Updatable<RaiseFallDistribution>? = null) {
		// Today's rise and fall distribution for one stock.
		PluginResponsibility.requestRaiseFallDistribution(stock, updatable)
	}

	/**
	 * 请求资金趋势图
	 * @param stock [SimpleStock] 股票对象
	 * @param date 日期
	 * @param updatable 询问回调方法
	 */
	fun requestCapitalTrend(
		stock: SimpleStock,
		date: String? = null,
		updatable: Updatable<CapitalTrend>? = null) {
		// Capital trend; a null date is passed on as null.
		PluginResponsibility.requestCapitalTrend(stock, date, updatable)
	}

	/**
	 * 请求资金流向统计
	 * @param stock [SimpleStock] 股票对象
	 * @param capitalTickCycle [CapitalTickCycle] 资金统计周期
	 * @param updatable 询问回调方法
	 */
	fun requestCapitalTickStatistics(
		stock: SimpleStock,
		capitalTickCycle: CapitalTickCycle = CapitalTickCycle.TODAY,
		updatable: Updatable<CapitalTickStatistics>? = null) {
		// Capital tick statistics over the given cycle.
		PluginResponsibility.requestCapitalTickStatistics(stock, capitalTickCycle, updatable)
	}

	/**
	 * 请求交易时间
	 * @param marketIds 市场ID列表
	 * @param date 日期
	 * @param updatable 询问回调方法
	 */
	fun requestTradeTime(marketIds: IntArray, date: Int = 0, updatable: Updatable<TradeTime>? = null) {
		// Trade times for market ids on a date, where 0 is the default.
		QuoteResponsibility.requestTradeTime(marketIds, date, updatable)
	}

	/**
	 * 请求交易时间
	 * @param marketBlocks MarketBlock列表
	 * @param updatable 询问回调方法
	 */
	fun requestTradeTime(marketBlocks: List<MarketBlock>, updatable: Updatable<TradeTime>? = null) {
		// Trade times for explicit market blocks.
		QuoteResponsibility.requestTradeTime(marketBlocks, updatable)
	}

	/**
	 * 请求交易日列表
	 * @param marketId 市场ID
	 * @param beginDate 开始日期
	 * @param endDate 结束日期
	 * @param updatable 询问回调方法
	 */
	fun requestTradeDayList(marketId: Int, beginDate: String? = null, endDate: String? = null,
		                    updatable: Updatable<String>?) {
		// Trade days between two optional dates.
		QuoteResponsibility.requestTradeDayList(marketId, beginDate, endDate, updatable)
	}

	/**
	 * 搜索股票
	 * @param content 搜索内容
	 * @param marketIds 指定市场
	 * @param blockCodes 指定板块
	 * @param count 条数
	 * @param updatable 询问回调方法
	 */
	fun requestSearching(content: String, marketIds: IntArray?, blockCodes: IntArray?, count: Int = 100,
		                 updatable: Updatable<SearchInfo>? = null) {
		// Stock search, capped at count results.
		SearchResponsibility.requestSearching(content, marketIds, blockCodes, count, updatable)
	}

	/**
	 * 搜索期权
	 * @param content 搜索内容
	 * @param marketIds 指定市场
	 * @param blockCodes 指定板块
	 * @param count 条数
	 * @param updatable 询问回调方法
	 */
	fun requestSearchingForOption(content: String, marketIds: IntArray?, blockCodes: IntArray?, count: Int = 100,
		                          updatable: Updatable<SearchInfo>? = null) {
		// Same as requestSearching, but for options.
		SearchResponsibility.requestSearchingForOption(content, marketIds, blockCodes, count, updatable)
	}

	/**
	 * 搜索窝轮牛熊证
	 * @param content 搜索内容
	 * @param marketIds 指定市场
	 * @param blockCodes 指定板块
	 * @param count 条数
	 * @param updatable 询问回调方法
	 */
	fun requestSearchingForWarrantCbbc(content: String, marketIds: IntArray?, blockCodes: IntArray?,
		                               count: Int = 100, updatable: Updatable<SearchInfo>? = null) {
		// Same as requestSearching, but for warrants and CBBCs.
		SearchResponsibility.requestSearchingForWarrantCbbc(content, marketIds, blockCodes, count, updatable)
	}

	/**
	 * 根据自由参数的方式来透传打包目标数据,并进行数据后续处理,返回打包后的数据给 updatable
	 * @param reqId [String] 请求ID
	 * @param reqTag [String] 数据的标记
	 * @param req [DZRequest] 请求对象
	 * @param updatable [Updatable<T>] 打包完数据后的回调对象
	 * @param retryCount [Int] 重试次数
	 * @param tClass [Class<R>] 响应数据类型
	 * @param doAgain 再度请求操作
	 */
	override fun <T, R : DZTResponse<T>> requestPackaging(
		reqId: String?,
		reqTag: String?,
		req: DZRequest,
		updatable: Updatable<T>?,
		retryCount: Int,
		tClass: Class<R>,
		doAgain: (Int) -> Unit
	) {
		// Responsibilities call this through the bridge adapter. With no connection the request is
		// silently dropped and updatable is never called.
		connectionClientImpl?.requestPackaging(
			reqId, reqTag,
			req,
			updatable,
			retryCount,
			tClass,
			doAgain
		)
	}

	/**
	 * 根据自由参数打包插件请求,并将数据进行后续处理,返回打包后的数据给 updatable
	 * @param type [Int] 获取数据的类型
	 * @param tag [String] 数据的标记
	 * @param req [DZRequest] 请求对象
	 * @param response [R] 插件响应对象
	 * @param updatable [Updatable<T>] 打包完数据后的回调对象
	 * @param retryCount [Int] 重试次数
	 * @param doAgain 再度请求操作
	 */
	override fun <T, R : PluginTResponse<T>> requestPluginPackaging(
		type: Int,
		tag: String?,
		req: DZRequest,
		response: R,
		updatable: Updatable<T>?,
		retryCount: Int,
		doAgain: (Int) -> Unit
	) {
		// Same forwarding for plugin requests. With no connection, updatable is never called.
		connectionClientImpl?.requestPluginPackaging(
			type,
			tag,
			req,
			response,
			updatable,
			retryCount,
			doAgain
		)
	}

	/**
	 * 根据自定义转化器来打包并返回数据，在中间转化数据的基础上继续转化为业务数据
	 * @param reqId [String] 请求ID
	 * @param reqTag [String] 数据的标记
	 * @param req [DZRequest] 请求对象
	 * @param updatable [Updatable<T>] 打包完数据后的回调对象
	 * @param retryCount [Int] 重试次数
	 * @param tClass [Class<R>] 响应数据类型
	 * @param transfer 数据转化器，将B数据转化为T数据
	 * @param doAgain 再度请求操作
	 */
	override fun <T, B, R : DZTResponse<B>> requestTransferPackaging(
		reqId: String?,
		reqTag: String?,
		req: DZRequest,
		updatable: Updatable<T>?,
		retryCount: Int,
		tClass: Class<R>,
		transfer: (B) -> T,
		doAgain: (Int) -> Unit
	) {
		// Same forwarding, with the transfer that turns B into T applied by the connection.
		connectionClientImpl?.requestTransferPackaging(
			reqId, reqTag,
			req,
			updatable,
			retryCount,
			tClass,
			transfer,
			doAgain
		)
	}

	/**
	 * Retry, sync requests and raw sends all need a live connection. Without one they do nothing.
	 */
	override fun retry(count: Int, runnable: Runnable?) {
		connectionClientImpl?.retry(count, runnable)
	}

	override fun requestSync(runnable: Runnable?) {
		connectionClientImpl?.requestSync(runnable)
	}

	override fun sendSync(req: DZRequest, resp: DZResponseListener) {
		connectionClientImpl?.sendSync(req, resp)
	}

	/**
	 * 提供SAAS模式下的TOKEN类型
	 */
	internal fun getTokenTypeBy(code: Int): TokenStatus {
		// Only three codes are token problems. For example, the -1 that heartBeat reports for a
		// missing token maps to VALID.
		return when (code) {
			INVALID_TOKEN_NONE -> TokenStatus.NOTHING
			INVALID_TOKEN_CODE -> TokenStatus.INVALID
			INVALID_QUOTE_PERMISSION -> TokenStatus.INVALID_QUOTE_PERMISSION
			else -> TokenStatus.VALID
		}
	}

	/**
	 * Always returns true. Since this client registers itself with ResponseListenerProxy, the
	 * proxy also returns true whenever this client is among its listeners.
	 */
	override fun onDataReceived(response: DZResponse?): Boolean {
		response?.run {
			// The permission flag is set only by a response with this exact header pair, and it is
			// true only when that response's code is SUCCESS.
			if (mf2.toInt() == 0x0A && sf2.toInt() == 0x03) {
				afterCheckingPermission = (code == SUCCESS)
			}

			if (this is DZSubscribePushResp) {
				doPushingReceived(this)
			}
		}
		return true
	}

	/** 处理订阅推送的回调数据
	 * @param response [DZSubscribePushResp] 需要处理的数据
	 */
	private fun doPushingReceived(response: DZSubscribePushResp) {
		// Each list stays null when the push lacks that kind of data, and null or empty lists are
		// not delivered.
		var quotations: List<Quotation>? = null
		var tickList: List<TickSet>? = null
		var brokerQueueList: List<BrokerQueue>? = null

		// 解析收到的数据
		response.run {
			if (dataQuoteList != null) {
				val list = ArrayList<Quotation>()
				dataQuoteList?.forEach {
					list.add(Quotation(it))
				}
				quotations = list
			}

			if (dataTickList != null) {
				val list = ArrayList<TickSet>()
				dataTickList?.forEach {
					list.add(TickSet(it))
				}
				tickList = list
			}

			if (dataBrokerQueueList != null) {
				val list = ArrayList<BrokerQueue>()
				dataBrokerQueueList?.forEach {
					list.add(BrokerQueue(it))
				}
				brokerQueueList = list
			}
		}

		// When PushManager's hash code is a key of the receiver map, it is not called here. It is
		// reached only through the loop below, if at all.
		if (!pushReceiverMap.containsKey(PushManager.hashCode())) {
			if (!quotations.isNullOrEmpty()) {
				PushManager.onQuoteListPush(quotations)
			}

			if (!tickList.isNullOrEmpty()) {
				PushManager.onTickListPush(tickList)
			}

			if (!brokerQueueList.isNullOrEmpty()) {
				PushManager.onBrokerSetPush(brokerQueueList)
			}
		}

		// Pushes arrive on the socket's threads while screens add and remove receivers on the main
		// thread, so the receivers are called from a copy taken under the map's lock.
		synchronized(pushReceiverMap) { pushReceiverMap.values.toList() }.forEach { receiver ->
			receiver.apply {
				// A receiver that implements more than one push interface gets each matching list
				// from the same push.
				if (!quotations.isNullOrEmpty() && this is QuotePush) {
					this.onQuoteListPush(quotations)
				}

				if (!tickList.isNullOrEmpty() && this is TickPush) {
					this.onTickListPush(tickList)
				}

				if (!brokerQueueList.isNullOrEmpty() && this is BrokerPush) {
					this.onBrokerSetPush(brokerQueueList)
				}
			}
		}
	}

	/**
	 * Only errors for this client's URL go to the state listener. Errors for other addresses are
	 * just logged.
	 */
	override fun onError(adr: String?, e: Exception?) {
		if (adr == url) {
			connectionStateProxy?.onError(adr, e)
		}
		log("错误，address=$adr, e=$e")
	}

	override fun onClose(adr: String?, code: Int, message: String?) {
		if (adr == url) {
			connectionStateProxy?.onClose(adr, code, message)
			// Closing this client's own address also stops the heartbeat timer. Other addresses
			// leave it running.
			stopHeartBeatTimer()
		}
		log("关闭连接，address=$adr, code=$code, message=$message")
	}

	/**
	 * As with errors, only this client's address reaches the listener.
	 */
	override fun onOpen(adr: String?) {
		if (adr == url) {
			connectionStateProxy?.onOpen(adr)
		}
		log("打开连接，address=$adr")
	}

	/**
	 * Messages are forwarded whatever their address.
	 */
	override fun onMessageReceived(content: String?) {
		connectionStateProxy?.onMessageReceived(content)
		log("接收消息，content=$content")
	}

	override fun onMessageSent(req: String?, isDone: Boolean) {
		connectionStateProxy?.onMessageSent(req, isDone)
		log("发送消息，req=$req, isSuccess=$isDone")
	}

	/**
	 * 将当前客户端绑定到各请求处理者
	 */
	internal fun bindResponsibilities(url: String) {
		// Registering itself again does no harm, because the proxy is keyed by hash code and the
		// entry is replaced. Each responsibility gets its own bridge adapter for the given URL.
		bindGlobalListener(this)
		PluginResponsibility.bindClient(ClientBridgeAdapter(this, url))
		SortServiceResponsibility.bindClient(ClientBridgeAdapter(this, url))
		QuoteResponsibility.bindClient(ClientBridgeAdapter(this, url))
		SearchResponsibility.bindClient(ClientBridgeAdapter(this, url))
		RequestStackManager.bindClient(ClientBridgeAdapter(this, url))
	}

	/**
	 * 检查是否需要发送心跳包请求接口,若需要，则进行初始化
	 */
	private fun checkHeartBeatRequest() {
		// Built once, and only when the wrapper asks for token checking. The numeric config values
		// are passed as given.
		if (clientWrapperImpl.isUsingCheckingToken && heartBeatRequest == null) {
			heartBeatRequest = HeartBeatRequest(
				HttpServiceConfig(
					"心跳请求",
					0,
					0,
					0,
					clientWrapperImpl.heartBeatUrl,
					DZUtils.isDebug(),
				)
			)
		}
	}

	/** 配置状态监听 */
	private fun createConnectionStateProxy(listener: OnConnectionStateListener?) {
		// The listener proxy binds this client to the connection that a gateway hands out (SaaS).
		connectionStateProxy = object : ConnectionStateListenerProxy(listener, this@QuoteClient) {

			// Every result error is reported through onInvalidToken, even when the code maps to
			// VALID. It is then passed on to the wrapped listener.
			override fun onResultError(address: String?, code: Int, message: String?) {
				val tokenStatus = getTokenTypeBy(code)
				onInvalidToken(tokenStatus, token ?: "", message)
				this.listener?.onResultError(address, code, message)
			}

			// Forwards the permission result unchanged.
			override fun onPermissionResult(
				address: String?,
				code: Int, message: String?
			) {
				this.listener?.onPermissionResult(address, code, message)
			}
		}
	}

	/**
	 * Same as addOnPushReceiver, but the key is discarded.
	 */
	fun setOnPushReceiver(receiver: Push?) {
		addOnPushReceiver(receiver)
	}

	/**
	 * Receivers are keyed by hash code, so a second receiver with the same hash code replaces the
	 * first. A null receiver stores nothing and returns 0.
	 */
	fun addOnPushReceiver(receiver: Push?): Int {
		var hashCode = 0
		receiver?.run {
			hashCode = this.hashCode()
			pushReceiverMap[hashCode] = this
		}
		return hashCode
	}

	fun removePushReceiver(receiver: Push) {
		// Removes by hash code, so any receiver stored under an equal hash code is removed.
		pushReceiverMap.remove(receiver.hashCode())
	}

	fun removePushReceiver(hashCode: Int): Push? {
		// Returns the removed receiver, or null if none was stored under that key.
		return pushReceiverMap.remove(hashCode)
	}

	fun unsubscribeAllPush() {
		// PushManager is cleared locally first, then the empty setting request clears the
		// server-side subscriptions.
		PushManager.unsubscribeAll()
		requestSettingSubscriptionPush(listOf())
	}

	/**
	 * 从API接口服务的URL中提取出token
	 * @return 返回token，若URL没有携带token，则返回空字符串
	 */
	private fun splitUrlForToken(): String {
		var token = ""
		val literal: String = "token="
		// indexOf matches "token=" inside longer names too. For example, "?mytoken=a&token=b"
		// yields "a".
		val index: Int = url.indexOf(literal)
		if (index != -1) {
			token = url.substring(index + literal.length).substringBefore('&')
		}

		return token
	}

	/** 在线程中请求心跳包接口，完成后执行下一步 */
	private fun heartBeatInThread(nextStep: () -> Unit) {
		// The heartbeat runs on a ThreadUtils worker, and nextStep is called from heartBeat's
		// callback. If that callback never fires, as when the API object is null, nextStep never
		// runs.
		ThreadUtils.executeRequest(Runnable {
			heartBeat { code, _ ->
				if (getTokenTypeBy(code) == TokenStatus.VALID) {
					nextStep()
				}
			}
		})
	}

	private fun heartBeat(callback: (Int, String?) -> Unit) {
		val clientWrapper = clientWrapperImpl
		val tokenUrl = clientWrapper.heartBeatUrl
		val isUsingCheckingToken = clientWrapper.isUsingCheckingToken
		// No checking, or no heartbeat URL, counts as success with code 0, so the caller goes
		// ahead.
		if (!isUsingCheckingToken || tokenUrl.isEmpty()) {
			callback(0, "do not check token")
			return
		}

		// A local copy is checked so that a concurrent token change cannot make it null after the
		// check.
		val token = this.token
		if (null == token || token.isEmpty()) {
			// The reason is returned as -1, which getTokenTypeBy treats as VALID.
			callback(-1, "no token or no url")
			return
		}

		// Builds the request if token checking was switched on after construction.
		checkHeartBeatRequest()
		heartBeatRequest?.heartBeat("$tokenUrl$HEART_BEAT_URI", token) { co, msg ->
			if (getTokenTypeBy(co) != TokenStatus.VALID) {
				connectionStateProxy?.onInvalidToken(getTokenTypeBy(co), this.token ?: "", msg)
			}
			callback(co, msg)
		}
	}

	/** 关闭所有连接并重新绑定SaaS连接 */
	private fun shutdownAndRebind() {
		// Every ClientManager connection is closed first, so each SaaS connect starts from no
		// connections.
		ClientManager.shutdownAll()

		// Makes sure bindSaaS receives a proxy, even one with no listener.
		if (null == connectionStateProxy) {
			createConnectionStateProxy(null)
		}

		// connect has already rejected a null or empty token, so the fallback here is not reached
		// from that path.
		ClientManager.bindSaaS(this.url, this.token ?: "", connectionStateProxy)
	}

	private fun startHeartBeatTimer() {
		val clientWrapper = clientWrapperImpl
		if (clientWrapper.isUsingCheckingToken && clientWrapper.heartBeatUrl.isNotEmpty()) {
			var delay = clientWrapper.delayTime
			var interval = clientWrapper.intervalTime
			// A negative delay becomes 5000 ms, while 0 is kept. An interval of 0 or less becomes
			// 3000 ms. For example, delay -1 and interval 0 give a first beat after 5 s, then one
			// every 3 s.
			if (delay < 0) {
				delay = 5000
			}

			if (interval <= 0) {
				interval = 3000
			}

			// Any earlier timer is cancelled first, so repeated connects do not stack heartbeats.
			heartBeatTimer?.cancel()
			// A cancelled java.util.Timer cannot schedule again, so each start needs a new Timer.
			heartBeatTimer = Timer()
			heartBeatTimer?.scheduleAtFixedRate(object : TimerTask() {
				override fun run() {
					// Runs on the Timer's own thread. The result is ignored here, but heartBeat
					// still reports invalid tokens to the state proxy.
					heartBeat { _, _ -> }
				}
			}, delay, interval)
		}
	}

	private fun stopHeartBeatTimer() {
		// Cancelling leaves the field pointing at the dead Timer until the next start replaces it.
		heartBeatTimer?.cancel()
	}

	private fun log(msg: String) {
		// Every message goes to the error log and carries the calling thread's name.
		Log.e(TAG, "ThreadName[" + Thread.currentThread().name + "]，resp=$msg")
	}

	/**
	 * 状态监听器，用于监听websocket连接状态
	 * @see DZStateCallback
	 */
	interface OnConnectionStateListener : DZStateCallback {
		/**
		 * 权限验证结果回调
		 * @param address 服务器地址
		 * @param code 通信码
		 * @param message 消息
		 */
		fun onPermissionResult(address: String?, code: Int, message: String?)

		/**
		 * 数据响应异常
		 * @param address 请求的服务器地址
		 * @param code 通信码
		 * @param message 消息
		 */
		fun onResultError(address: String?, code: Int, message: String?)

		/**
		 * 无效token时回调
		 * @param status 数据结构状态 [VALID, INVALID, INVALID_QUOTE_PERMISSION, NOTHING]
		 * @param token 无效token
		 * @param resp 结果
		 */
		fun onInvalidToken(status: TokenStatus, token: String, resp: String?)

		/**
		 * 客户端状态变更回调
		 * @param status 数据结构状态 [NO_CONNECTION, ERROR, CLOSE, OPEN]
		 * @param message 消息
		 */
		fun onConnectionBinder(status: ConnectionStatus, message: String)
	}

	/**
	 * Fans one response out to many listeners. Entries are keyed by hash code, so adding an equal
	 * listener twice keeps one entry.
	 */
	open class ResponseListenerProxy: DZResponseListener {
		val responseListenerMap: MutableMap<Int, DZResponseListener> =
			java.util.Collections.synchronizedMap(LinkedHashMap<Int, DZResponseListener>())

		fun addListener(listener: DZResponseListener?) {
			if (null != listener) {
				responseListenerMap[listener.hashCode()] = listener
			}
		}

		fun removeListener(listener: DZResponseListener?) {
			if (null != listener) {
				responseListenerMap.remove(listener.hashCode())
			}
		}

		fun clear() {
			responseListenerMap.clear()
		}

		/**
		 * 所有结果监听
		 * @param response [DZResponse] 行情原始数据
		 */
		override fun onDataReceived(response: DZResponse?): Boolean {
			var isIntercept = false

			// The keys are copied under the map's lock and each listener is then looked up again.
			// A listener removed in between yields null and counts as false.
			synchronized(responseListenerMap) { responseListenerMap.keys.toList() }.forEach {
				val proxy = responseListenerMap[it]
				val result = proxy?.onDataReceived(response) ?: false
				// Every listener is called, with no short-circuit. The proxy returns true if any
				// of them returned true.
				isIntercept = if (result) result else isIntercept
			}

			return isIntercept
		}

	}

	/**
	 * 状态监听器，可用于监听连接客户端接口及数据接收变化，但不需要实现全部接口
	 * @see DZStateCallback
	 */
	open class StateCallbackAdapter : NewStateCallbackAdapter(null)

	/**
	 * Forwards each callback to the wrapped listener. Open, close and error are also turned into
	 * onConnectionBinder calls, so the wrapped listener hears both the raw event and its status.
	 */
	open class NewStateCallbackAdapter(val listener: OnConnectionStateListener? = null): OnConnectionStateListener {

		override fun onClose(address: String?, code: Int, message: String?) {
			listener?.onClose(address, code, message)
			onConnectionBinder(ConnectionStatus.CLOSE, "connection is close")
		}

		override fun onError(address: String?, e: Exception?) {
			listener?.onError(address, e)
			onConnectionBinder(ConnectionStatus.ERROR, "connection is error")
		}

		override fun onMessageReceived(content: String?) {
			listener?.onMessageReceived(content)
		}

		override fun onOpen(address: String?) {
			listener?.onOpen(address)
			onConnectionBinder(ConnectionStatus.OPEN, "connection is open")
		}

		override fun onMessageSent(req: String?, isDone: Boolean) {
			listener?.onMessageSent(req, isDone)
		}

		override fun onConnectionBinder(status: ConnectionStatus, reason: String) {
			listener?.onConnectionBinder(status, reason)
		}

		override fun onResultError(address: String?, code: Int, message: String?) {
			listener?.onResultError(address, code, message)
		}

		override fun onPermissionResult(address: String?, code: Int, message: String?) {
			listener?.onPermissionResult(address, code, message)
		}

		override fun onInvalidToken(
			type: TokenStatus,
			token: String,
			resp: String?
		) {
			listener?.onInvalidToken(type, token, resp)
		}
	}

	/**
	 * Adds nothing to NewStateCallbackAdapter. It only takes a listener.
	 */
	open class ConnectionStateProxy(listener: OnConnectionStateListener?) : NewStateCallbackAdapter(listener)

	/**
	 * 构建客户端对象的通用实现类，将可能的配置信息构建整理，并统一完成配置操作
	 */
	class Builder {
		/**
		 * Values collected here are applied only when createImpl runs.
		 */
		private var receiver: Push? = null
		private var onConnectionStateListener: OnConnectionStateListener? = null
		private var sslContext: SSLContext? = null
		private var connectionOption: ConnectionClient.ConnectionOption? = null
		private var pushManager: PushManager? = null
		private var globalResponseListener: DZResponseListener? = null
		private val url: String
		private val token: String

		constructor(wsUrl: String) {
			this.url = wsUrl
			// An empty token makes createImpl use the URL-only constructor.
			token = ""
		}

		constructor(url: String, token: String) {
			this.url = url
			this.token = token
		}

		fun setOnPushReceiver(receiver: Push?): Builder {
			this.receiver = receiver
			return this
		}

		fun setOnConnectionStateListener(listener: OnConnectionStateListener?): Builder {
			onConnectionStateListener = listener
			return this
		}

		fun setSSLContext(context: SSLContext?): Builder {
			sslContext = context
			return this
		}

		fun setConnectionOption(option: ConnectionClient.ConnectionOption?): Builder {
			connectionOption = option
			return this
		}

		fun setPushManager(manager: PushManager?): Builder {
			pushManager = manager
			return this
		}

		fun setGlobalResponseListener(listener: DZResponseListener?): Builder {
			globalResponseListener = listener
			return this
		}

		private fun createImpl(): QuoteClient {
			// A non-empty token selects the SaaS constructor. Otherwise the token is later read
			// from the URL.
			val client: QuoteClient = if (token.isNotEmpty()) {
				QuoteClient(url, token)
			} else {
				QuoteClient(url)
			}

			// This runs first so that the state proxy exists. If no connection resolves yet, it
			// immediately receives NO_CONNECTION.
			client.setOnConnectionStateListener(onConnectionStateListener)
			// SSL comes before the option so that the option is stamped with the context.
			client.setSSLContext(sslContext)
			client.setConnectionOption(connectionOption)
			// The caller's listener is added before the client itself. Both share one proxy, which
			// then holds both.
			client.bindGlobalListener(globalResponseListener)
			client.setOnPushReceiver(receiver)
			client.bindSelfGlobalListener()
			// Both a given manager instance and PushManager itself are bound to the new client.
			pushManager?.bindClient(client)
			PushManager.bindClient(client)
			return client
		}

		fun create(): QuoteClient {
			return createImpl()
		}

		fun connect(): QuoteClient {
			val client = createImpl()
			// connect() may throw for a SaaS client without a token. Only a non-empty builder
			// token selects SaaS mode from here.
			client.connect()
			return client
		}
	}

	abstract class AbsRunnable: Runnable {
		val tag: String
		/**
		 * Holds a tag that the runnable can be identified by.
		 */
		constructor(tag: String) {
			this.tag = tag
		}
	}

	/** 排序参数 */
	data class SortParams(
		var sortField: Field? = null,
		var desc: Boolean = false,
		var begin: Int,
		var count: Int
	)

	/** 插件排序参数 */
	data class PluginSortParams(
		var sortType: Int = 0,
		var desc: Boolean = false,
		var begin: Int,
		var count: Int
	)

	/** K线参数 */
	data class KlineParams(
		var tickType: TickType = TickType.TRADING,
		var period: String = "day",
		var weightMode: Weight = Weight.BEFORE,
		var combineMode: String? = null
	)

	/** 请求范围 */
	data class RangeType(
		var range: Range = Range.LAST,
		var begin: String? = null,
		var end: String? = null,
		var count: Int = 240
	)

	/**
	 * RangeType uses LAST by default, together with a count of 240.
	 */
	enum class Range {
		TIME,
		FIRST,
		LAST,
		LOOP_PREV,
		LOOP_NEXT
	}

	/** 复权方式 */
	enum class Weight(val mode: String) {
		/**
		 * The mode string is what a Weight carries.
		 */
		NONE("none"),
		BEFORE("before"),
		AFTER("after")
	}

	enum class TickType {
		TRADING,
		PREV_TRADING,
		POST_TRADING
	}

	enum class UsTickType {
		NONE,
		PREV,
		IN,
		POST,
		ALL
	}

	enum class IndustryType {
		ALL,
		INDUSTRY,
		CONCEPT,
		AREA
	}

	/** 订阅推送配置 */
	data class PushParams(
		val marketId: Int,
		val code: String,
		val pushTypeList: List<PushType>
	)

	/**
	 * Each push kind carries a short string type.
	 */
	enum class PushType(val type: String) {
		QUOTE("quote"),
		TICK("tick"),
		BROKER("bq"),
		TICK_PREV("tick_prev"),
		TICK_POST("tick_post")
	}

	enum class AhType(val type: String) {
		A("a"),
		HK("hk"),
		AH("ah")
	}

	/**
	 * Each warrant kind carries an integer type.
	 */
	enum class WarrantType(val type: Int) {
		Call(1),
		Put(2),
		Bull(3),
		Bear(4),
		InlineWarrant(5)
	}

	class HeartBeatRequest(config: HttpServiceConfig) :
			AbsHttpRequest<DZBaseApi>(DZBaseApi::class.java, config, null) {

		/**
		 * 检测心跳
		 * @param url 心跳地址
		 * @param token [String]
		 * @param callback 心跳结果回调
		 */
		fun heartBeat(url: String, token: String, callback: (Int, String?) -> Unit) {
			// The token travels in the call's parameter map, with an empty request body.
			val map = mutableMapOf<String, String>()
			map["token"] = token
			val target = api?.postApiCall(url, map, toRequestBody(""))
			// When api or the call is null, the callback is never invoked.
			target?.also {
				val result = handleRequest("检测心跳", it)
				// The callback gets the code and message from handleRequest's result.
				callback(result.code, result.message)
			}
		}
	}
}
