/*
 * Builds quote-service request beans for a shared client and supplies the parser and retry handler
 * for each one. Each public wrapper forwards to its Impl method, which uses the default retry
 * count of 1. Each Impl method reads the inherited reqId once and builds a request with the
 * inherited url. It then passes the request, a label, the updatable, the retry count, the response
 * class, a mapper and a retry handler to requestTransferPackaging. The retry handler is built from
 * the same arguments the caller gave, so the call can be rebuilt. Server time and trade days use
 * requestPackaging with no mapper, and push subscriptions use client.request. Every send goes
 * through client?., so a null client sends nothing and no updatable callback is made.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.DZRequest
import dz.app.quote.model.DZBrokerInfoReq
import dz.app.quote.model.DZBrokerInfoResp
import dz.app.quote.model.DZBrokerQueueReq
import dz.app.quote.model.DZBrokerQueueResp
import dz.app.quote.model.DZDealStatsReq
import dz.app.quote.model.DZDealStatsResp
import dz.app.quote.model.DZMarketInfoReq
import dz.app.quote.model.DZMarketInfoResp
import dz.app.quote.model.DZQueryAhAdrReq
import dz.app.quote.model.DZQueryAhAdrResp
import dz.app.quote.model.DZQueryAhReq
import dz.app.quote.model.DZQueryAhResp
import dz.app.quote.model.DZQueryStockByDerivativeReq
import dz.app.quote.model.DZQueryStockByDerivativeResp
import dz.app.quote.model.DZQueryWarrantCBBCReq
import dz.app.quote.model.DZQueryWarrantCBBCResp
import dz.app.quote.model.DZQuoteKlineReq
import dz.app.quote.model.DZQuoteKlineResp
import dz.app.quote.model.DZQuoteTickReq
import dz.app.quote.model.DZQuoteTickResp
import dz.app.quote.model.DZQuoteTrendReq
import dz.app.quote.model.DZQuoteTrendResp
import dz.app.quote.model.DZQuoteUSTrendReq
import dz.app.quote.model.DZQuoteUSTrendResp
import dz.app.quote.model.DZSubscribePushReq
import dz.app.quote.model.DZTradeDayReq
import dz.app.quote.model.DZTradeDayResp
import dz.app.quote.model.DZTradeTimeReq
import dz.app.quote.model.DZTradeTimeResp

import net.valvarex.quote.sdk.Field
import net.valvarex.quote.sdk.MarketBlock
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.WarrantBullBearFastField
import net.valvarex.quote.sdk.entity.AhAdr
import net.valvarex.quote.sdk.entity.AhInfo
import net.valvarex.quote.sdk.entity.BrokerInfo
import net.valvarex.quote.sdk.entity.BrokerQueue
import net.valvarex.quote.sdk.entity.CandleStickSet
import net.valvarex.quote.sdk.entity.DealStatisticsSet
import net.valvarex.quote.sdk.entity.MarketInfo
import net.valvarex.quote.sdk.entity.Quotation
import net.valvarex.quote.sdk.entity.TickSet
import net.valvarex.quote.sdk.entity.TradeTime
import net.valvarex.quote.sdk.entity.TrendDaySet
import net.valvarex.quote.sdk.extra.DZServerTimeReq
import net.valvarex.quote.sdk.extra.DZServerTimeResp

/**
 * A singleton, so every caller shares the url, client and reqId that it inherits from
 * AbstractResponsibility.
 */
object QuoteResponsibility: AbstractResponsibility() {

	/**
	 * Sends an AH ranking query. The sort direction and sort field are flattened into
	 * DZAhSortParams.
	 */
	fun requestAhSymbolRankingImpl(type: QuoteClient.AhType, fields: List<Field>?, sortParams: QuoteClient.SortParams, updatable: Updatable<AhInfo>? = null, retryCount: Int = 1) {
		val quotationFields = getFields(fields)
		// The premium-rate field is always requested as the increase field, whatever the caller
		// passed in fields.
		val increaseFields = arrayListOf(Field.haPremiumRate.field)
		// Read once so that the request body and the transfer call carry the same id. The other
		// Impl methods repeat this step.
		val reqId = reqId
		// A null sort field becomes an empty string, and desc becomes 1 or 0. For example, desc =
		// true with begin 0 and count 20 gives (type, "", 0, 20, 1).
		val stockAhRankingParams = DZQueryAhReq.DZAhSortParams(type.type, sortParams.sortField?.field?: "", sortParams.begin, sortParams.count, if (sortParams.desc) 1 else 0)

		// The same converted field list fills both field slots of the request. If fields is null,
		// getFields makes both slots empty lists.
		val request = DZQueryAhReq(url, reqId, quotationFields, quotationFields, increaseFields, stockAhRankingParams)
		client?.requestTransferPackaging(reqId, "AH列表", request, updatable, retryCount, DZQueryAhResp::class.java, ahSymbolRankingParser(), ahSymbolRankingHandler(type, fields, sortParams, updatable))
	}


	/**
	 * Unlike the other Impl methods, this one makes its id from the updatable's hash code. Two
	 * calls with the same updatable therefore send the same id.
	 */
	fun requestBrokerInfoListImpl(updatable: Updatable<BrokerInfo>?, retryCount: Int = 1) {
		// With a null updatable, the id is the hash code of the current reqId, turned back into a
		// string below.
		val reqId = updatable?.hashCode()?: reqId.hashCode()
		val request = DZBrokerInfoReq(url, reqId.toString())

		client?.requestTransferPackaging(reqId.toString(), "经纪名称席位信息", request, updatable, retryCount, DZBrokerInfoResp::class.java, brokerInfoParser(), brokerInfoHandler(updatable))
	}


	/**
	 * Sends one broker-queue request for all valid stocks in the list.
	 */
	fun requestBrokerQueueListImpl(stockList: List<SimpleStock>, updatable: Updatable<BrokerQueue>?, retryCount: Int = 1) {
		val stockParams = arrayListOf<DZRequest.DZStockParams>()
		for (stock in stockList) {
			// Stocks with a negative market id or a null or empty code are dropped silently.
			if (stock.marketId < 0 || stock.code.isNullOrEmpty()) { continue }
			stockParams.add(DZRequest.DZStockParams(stock.marketId, stock.code))
		}

		// If nothing is left after filtering, the updatable gets error -221216 and no request is
		// sent. A null updatable receives no signal at all.
		if (stockParams.isEmpty()) {
			updatable?.onUpdateError(-221216, "stock list is empty!")
			return
		}

		val reqId = reqId
		val request = DZBrokerQueueReq(url, reqId, stockParams)

		// The retry handler gets the original stockList, including any stocks that were dropped,
		// not the filtered parameters.
		client?.requestTransferPackaging(reqId, "经纪队列", request, updatable, retryCount, DZBrokerQueueResp::class.java, brokerQueueParser(), brokerQueueHandler(stockList, updatable))
	}


	fun requestCandleStickImpl(stock: SimpleStock, klineParams: QuoteClient.KlineParams, range: QuoteClient.RangeType, updatable: Updatable<CandleStickSet>? = null, retryCount: Int = 1) {
		// A null or empty combine mode defaults to "in_section".
		val combineMode = if(klineParams.combineMode.isNullOrEmpty()) "in_section" else klineParams.combineMode
		val klineDZPeriodParams = DZQuoteKlineReq.DZKlineParams(stock.marketId, stock.code, klineParams.period, klineParams.weightMode.mode, combineMode)

		val reqId = reqId
		// The when has no else branch, so adding a Range constant will stop this from compiling
		// until a branch is added. FIRST and LOOP_NEXT anchor the count at range.begin, and LAST
		// and LOOP_PREV anchor it at range.end. All four pass false as the last argument.
		val request = when (range.range) {
			QuoteClient.Range.FIRST -> {
				val timeRankParams = DZQuoteKlineReq.DZKlineTimeCountParams(range.begin, range.count)
				DZQuoteKlineReq(url, reqId, getKlineFields(), klineDZPeriodParams, timeRankParams, false)
			}
			QuoteClient.Range.LAST -> {
				val timeRankParams = DZQuoteKlineReq.DZKlineTimeCountParams(range.end, range.count)
				DZQuoteKlineReq(url, reqId, getKlineFields(), klineDZPeriodParams, timeRankParams, false)
			}
			QuoteClient.Range.LOOP_NEXT -> {
				val timeRankParams = DZQuoteKlineReq.DZKlineTimeCountParams(range.begin, range.count)
				DZQuoteKlineReq(url, reqId, getKlineFields(), klineDZPeriodParams, timeRankParams, false)
			}
			QuoteClient.Range.LOOP_PREV -> {
				val timeRankParams = DZQuoteKlineReq.DZKlineTimeCountParams(range.end, range.count)
				DZQuoteKlineReq(url, reqId, getKlineFields(), klineDZPeriodParams, timeRankParams, false)
			}
			// TIME sends a begin–end window instead of a count. It uses the overload that takes
			// two trailing nulls.
			QuoteClient.Range.TIME -> {
				val timeRankParams = DZQuoteKlineReq.DZKlineTimeRankParams(range.begin, range.end)
				DZQuoteKlineReq(url, reqId, getKlineFields(), klineDZPeriodParams, timeRankParams, null, null)
			}
		}

		// The mapper is built from klineParams, so the parsed candles depend on the same period
		// and weight settings that were requested.
		client?.requestTransferPackaging(reqId, "K线数据", request, updatable, retryCount, DZQuoteKlineResp::class.java, candleStickParser(klineParams), candleStickHandler(stock, klineParams, range, updatable))
	}


	fun requestDealStatisticsImpl(stock: SimpleStock, updatable: Updatable<DealStatisticsSet>? = null, retryCount: Int = 1) {
		val reqId = reqId
		val request = DZDealStatsReq(url, reqId, stock.marketId, stock.code)

		client?.requestTransferPackaging(reqId, "成交统计", request, updatable, retryCount, DZDealStatsResp::class.java, dealStatisticsParser(), dealStatisticsHandler(stock, updatable))
	}


	/**
	 * Null marketIds or typeIds are passed to the request as they are. The request always asks for
	 * the fixed list from getMarketFields.
	 */
	fun requestMarketInfoListImpl(marketIds: IntArray?, typeIds: IntArray?, updatable: Updatable<MarketInfo>? = null, retryCount: Int = 1) {
		val reqId = reqId

		val request = DZMarketInfoReq(url, reqId, getMarketFields(), marketIds, typeIds)

		client?.requestTransferPackaging(reqId, "市场信息列表", request, updatable, retryCount, DZMarketInfoResp::class.java, marketInfoParser(), marketInfoHandler(marketIds, typeIds, updatable))
	}


	fun requestQueryAhAdrInfoByImpl(stock: SimpleStock, updatable: Updatable<AhAdr>? = null, retryCount: Int = 1) {
		val reqId = reqId
		val request = DZQueryAhAdrReq(url, reqId, stock.marketId, stock.code)

		client?.requestTransferPackaging(reqId, "个股关联A/H/ADR", request, updatable, retryCount, DZQueryAhAdrResp::class.java, ahAdrParser(), ahAdrHandler(stock, updatable))
	}


	fun requestQueryStockByDerivativeImpl(stock: SimpleStock, updatable: Updatable<SimpleStock>?, retryCount: Int = 1) {
		val reqId = reqId
		val request = DZQueryStockByDerivativeReq(url, reqId, stock.marketId, stock.code)

		client?.requestTransferPackaging(reqId, "衍生品查正股", request, updatable, retryCount, DZQueryStockByDerivativeResp::class.java, stockByDerivativeParser(), stockByDerivativeHandler(stock, updatable))
	}

	/**
	 * Uses requestPackaging instead of requestTransferPackaging and passes no mapper. The
	 * updatable is typed to receive a String.
	 */
	fun requestServerTimeImpl(updatable: Updatable<String>?, retryCount: Int = 1) {
		val reqId = reqId
		val request = DZServerTimeReq(url, reqId)

		client?.requestPackaging(reqId, "请求服务器时间", request, updatable, retryCount, DZServerTimeResp::class.java, serverTimeHandler(updatable))
	}


	/**
	 * Shared by the set, add and remove wrappers. pushOp defaults to "set" when omitted.
	 */
	private fun requestSubscriptionPushImpl(pushParamsList: List<QuoteClient.PushParams>, pushOp: String = "set", updatable: Updatable<String>? = null) {
		val tempPushParamsList = pushParamsList.map {
			val pushTypes = it.pushTypeList.map { item -> item.type }.toTypedArray()
			// The type array is copied before it goes into the item parameters.
			val pushTyps = pushTypes.copyOf()
			return@map DZSubscribePushReq.DZPushItemParams(it.marketId, it.code, pushTyps)
		}
		val reqId = reqId
		val request = DZSubscribePushReq(url, reqId, DZSubscribePushReq.DZPushParams(tempPushParamsList), pushOp)

		// Push subscriptions go through client.request with no retry count or response class, and
		// the request id goes to the handler instead.
		client?.request(request, subscriptionPushHandler(reqId, updatable))
	}

	/**
	 * The tick type goes on the wire as its ordinal, so reordering QuoteClient.TickType changes
	 * the value the server receives.
	 */
	fun requestTickListImpl(stock: SimpleStock, type: QuoteClient.TickType = QuoteClient.TickType.TRADING, range: QuoteClient.RangeType, tick: Int = 0, updatable: Updatable<TickSet>? = null, retryCount: Int = 1) {
		val reqId = reqId

		val request = when (range.range) {
			QuoteClient.Range.FIRST -> {
				val timeRankParams = DZQuoteTickReq.DZTickTimeCountParams(range.begin, range.count)
				DZQuoteTickReq(url, reqId, getTickFields(), stock.marketId, stock.code, type.ordinal, timeRankParams, false)
			}
			QuoteClient.Range.LAST -> {
				val timeRankParams = DZQuoteTickReq.DZTickTimeCountParams(range.end, range.count)
				DZQuoteTickReq(url, reqId, getTickFields(), stock.marketId, stock.code, type.ordinal, timeRankParams, false)
			}
			// Both loop directions share one branch. The direction becomes "loop_prev" or
			// "loop_next", and begin, end, the tick cursor and the count are all sent, using the
			// overload that takes the whole stock.
			QuoteClient.Range.LOOP_NEXT, QuoteClient.Range.LOOP_PREV -> {
				val rangeType = if (range.range == QuoteClient.Range.LOOP_PREV) "loop_prev" else "loop_next"
				val timeRankParams = DZQuoteTickReq.DZTickLoopTimeRankParams(rangeType, range.begin, range.end, tick, range.count)
				DZQuoteTickReq(url, reqId, getTickFields(), stock, type.ordinal, timeRankParams)
			}
			// TIME sends only a begin–end window and fills the three trailing arguments with null.
			QuoteClient.Range.TIME -> {
				val timeRankParams = DZQuoteTickReq.DZTickTimeRankParams(range.begin, range.end)
				DZQuoteTickReq(url, reqId, getTickFields(), stock.marketId, stock.code, type.ordinal, timeRankParams, null, null, null)
			}
		}

		// The handler receives the same type, range and tick, so a retry asks for the same window
		// again.
		client?.requestTransferPackaging(reqId, "逐笔明细", request, updatable, retryCount, DZQuoteTickResp::class.java, tickParser(), tickHandler(stock, type, range, tick, updatable))
	}

	/**
	 * Month and period may both be null and are passed to the request unchanged.
	 */
	fun requestTradeDayListImpl(market: Int, month: String? = null, period: String? = null, updatable: Updatable<String>?, retryCount: Int = 1) {
		val reqId = reqId
		val request = DZTradeDayReq(url, reqId, market, month, period)

		client?.requestPackaging(reqId, "交易日列表【指定市场】", request, updatable, retryCount, DZTradeDayResp::class.java, tradeDayHandler(market, month, period, updatable))
	}


	/**
	 * type defaults to 0 and is sent as it is alongside the market id array.
	 */
	fun requestTradeTimeImpl(marketIdArray: IntArray, type: Int = 0, updatable: Updatable<TradeTime>? = null, retryCount: Int = 1) {
		val reqId = reqId
		val request = DZTradeTimeReq(url, reqId, marketIdArray, type)

		client?.requestTransferPackaging(reqId, "交易时间安排", request, updatable, retryCount, DZTradeTimeResp::class.java, tradeTimeParser(), tradeTimeHandler(marketIdArray, type, updatable))
	}

	fun requestTrendImpl(stock: SimpleStock, period: String?, precision: Int = 1, updatable: Updatable<TrendDaySet>? = null, retryCount: Int = 1) {
		// Precision below 1 is raised to 1. For example, 0 or -3 both send 1.
		val tempPrecision = if (precision < 1) 1 else precision

		val reqId = reqId
		// The trend request reuses the K-line field list.
		val request = DZQuoteTrendReq(url, reqId, getKlineFields(), stock.marketId, stock.code, period, tempPrecision)

		// The handler receives the caller's precision before it was raised, not tempPrecision.
		client?.requestTransferPackaging(reqId, "分时数据", request, updatable, retryCount, DZQuoteTrendResp::class.java, trendParser(), trendHandler(stock, period, precision, updatable))
	}


	fun requestUsTrendImpl(stock: SimpleStock, type: QuoteClient.UsTickType, updatable: Updatable<TrendDaySet>? = null, retryCount: Int = 1) {
		// PREV, IN and POST map to the matching server range. Any other value, such as NONE, asks
		// for ALL.
		val range:  DZQuoteUSTrendReq.Range = when(type) {
			QuoteClient.UsTickType.PREV -> DZQuoteUSTrendReq.Range.PREV
			QuoteClient.UsTickType.IN   -> DZQuoteUSTrendReq.Range.IN
			QuoteClient.UsTickType.POST -> DZQuoteUSTrendReq.Range.POST
			else -> DZQuoteUSTrendReq.Range.ALL
		}

		val reqId = reqId
		val request = DZQuoteUSTrendReq(url, reqId, getKlineFields(), DZRequest.DZStockParams(stock.marketId, stock.code), range)

		// The label includes the tick type so that log lines for the four ranges can be told
		// apart.
		client?.requestTransferPackaging(reqId, "美股分时数据[$type]", request, updatable, retryCount, DZQuoteUSTrendResp::class.java, usTrendParser(type), usTrendHandler(stock, type, updatable))
	}

	/**
	 * Builds a warrant and CBBC ranking query. The stock is optional; when it is null, no
	 * underlying-stock parameters are sent.
	 */
	fun requestWarrantBullBearSymbolRankingListImpl(stock: SimpleStock?, warrantTypes: List<QuoteClient.WarrantType>? = null, fields: List<Field>?,
													sortField: Field?, desc: Boolean, begin: Int = 0, count: Int = 40, updatable: Updatable<Quotation>? = null, retryCount: Int = 1) {
		val stockParams = if(stock != null) DZRequest.DZStockParams(stock.marketId, stock.code) else null
		val warrantParams = DZQueryWarrantCBBCReq.DZWarrantParams()

		// These filter fields are set to null explicitly, so only sort, paging and type constrain
		// the query.
		warrantParams.publisher_name = null
		warrantParams.amplitude_explicate = null
		warrantParams.premium = null
		warrantParams.strike_price = null
		warrantParams.recycling = null
		warrantParams.subscription_rate = null
		warrantParams.warrant_in_market_per = null
		// As in the AH ranking, a null sort field is sent as an empty string and desc is sent as 1
		// or 0.
		warrantParams.sort_field = sortField?.field?: ""
		warrantParams.desc = if(desc) 1 else 0
		warrantParams.begin = begin
		warrantParams.count = count
		// without explicit types, all warrant types are requested
		warrantParams.type = if(warrantTypes.isNullOrEmpty()) intArrayOf(QuoteClient.WarrantType.Call.type, QuoteClient.WarrantType.Put.type, QuoteClient.WarrantType.Bull.type, QuoteClient.WarrantType.Bear.type, QuoteClient.WarrantType.InlineWarrant.type) else
			IntArray(warrantTypes.size) {0}.mapIndexed { index, _ -> warrantTypes[index].type }.toIntArray()

		// With null fields, the field list of a new WarrantBullBearFastField is used. An empty
		// list is sent as empty.
		val tempFields = (fields ?: WarrantBullBearFastField().fields).map {
			it.field
		}

		val reqId = reqId
		val request = DZQueryWarrantCBBCReq(url, reqId, tempFields, stockParams, warrantParams)

		client?.requestTransferPackaging(reqId, "窝轮牛熊商品列表", request, updatable, retryCount, DZQueryWarrantCBBCResp::class.java, warrantParser(), warrantHandler(stock, warrantTypes, fields, sortField, desc, begin, count, updatable))
	}


	/**
	 * A null list becomes an empty list of field names.
	 */
	private fun getFields(fields: List<Field>?) = fields?.map { it.field }
			?: listOf<String>()

	/**
	 * Twelve fixed fields, shared by the K-line, trend and US trend requests. A new list is
	 * returned on each call.
	 */
	private fun getKlineFields(): List<String> {
		return arrayListOf(Field.time.field, Field.open2.field, Field.high.field, Field.low.field, Field.close.field, Field.volume.field, Field.amount.field,
				Field.tradeDay.field, Field.avg.field, Field.hold.field, Field.tradeRate.field, Field.circCapital.field)
	}

	private fun getMarketFields(): List<String> {
		return arrayListOf(Field.exchangeId.field, Field.marketId.field, Field.symbolType.field, Field.showVolumeUnit.field, Field.marketName.field, Field.useSettle.field, Field.tradeTimeId.field)
	}

	/**
	 * Fixed tick fields. "price" is written as a literal string instead of a Field constant.
	 */
	private fun getTickFields(): List<String> {
		return arrayListOf(Field.time.field, Field.flag.field, "price", Field.volume.field, Field.amount.field, Field.hold.field, Field.index.field, Field.tradeDay.field, Field.tradeType.field)
	}

	/**
	 * Collects each block's market id in list order and requests trade times with type 0.
	 */
	fun requestTradeTime(marketBlocks: List<MarketBlock>, updatable: Updatable<TradeTime>? = null) {
		// The -1 fill never survives, because the loop below writes every index.
		val ids = IntArray(marketBlocks.size) { -1 }
		// mapIndexed is used only for its side effect of filling ids, and its result is discarded.
		marketBlocks.mapIndexed { index, _ ->
			ids[index] = marketBlocks[index].marketId
		}

		this.requestTradeTimeImpl(ids, updatable = updatable)
	}

	/**
	 * Sends the list with op "add".
	 */
	fun requestAddingSubscriptionPush(pushParamList: List<QuoteClient.PushParams>, updatable: Updatable<String>? = null) {
		this.requestSubscriptionPushImpl(pushParamList, "add", updatable = updatable)
	}

	fun requestAhSymbolRanking(type: QuoteClient.AhType, quotationFields: List<Field>?, sortParams: QuoteClient.SortParams, updatable: Updatable<AhInfo>? = null) {
		this.requestAhSymbolRankingImpl(type, quotationFields, sortParams, updatable)
	}

	fun requestBrokerInfoList(updatable: Updatable<BrokerInfo>? = null) {
		this.requestBrokerInfoListImpl(updatable)
	}

	fun requestBrokerQueueList(stocks: List<SimpleStock>, updatable: Updatable<BrokerQueue>?) {
		this.requestBrokerQueueListImpl(stocks, updatable)
	}

	fun requestCandleStick(stock: SimpleStock, klineParams: QuoteClient.KlineParams, klineRangeType: QuoteClient.RangeType, updatable: Updatable<CandleStickSet>? = null) {
		this.requestCandleStickImpl(stock, klineParams, klineRangeType, updatable)
	}

	fun requestDealStatistics(stock: SimpleStock, updatable: Updatable<DealStatisticsSet>? = null) {
		this.requestDealStatisticsImpl(stock, updatable)
	}

	/**
	 * A count of zero or less becomes 50, and a tick below zero becomes 0. asc = true selects
	 * LOOP_PREV, and false selects LOOP_NEXT. For example, count -5 with asc true sends
	 * "loop_prev" with count 50.
	 */
	fun requestLatestTickList(stock: SimpleStock, tickType: QuoteClient.TickType = QuoteClient.TickType.TRADING, begin: String? = null, end: String?, tick: Int = 0, count: Int = 50, asc: Boolean = true, updatable: Updatable<TickSet>? = null) {
		val tempCount = if (count <= 0) 50 else count
		val tempTick = if (tick <= 0) 0 else tick
		val type = if (asc) QuoteClient.Range.LOOP_PREV else QuoteClient.Range.LOOP_NEXT

		val rangeType = QuoteClient.RangeType(type, begin, end, tempCount)
		this.requestTickListImpl(stock, type = tickType, range = rangeType, tick = tempTick, updatable = updatable)
	}

	fun requestMarketInfoList(marketIds: IntArray?, typeIds: IntArray?, updatable: Updatable<MarketInfo>? = null) {
		this.requestMarketInfoListImpl(marketIds, typeIds, updatable)
	}

	fun requestQueryAhAdrInfoBy(stock: SimpleStock, updatable: Updatable<AhAdr>? = null) {
		this.requestQueryAhAdrInfoByImpl(stock, updatable)
	}

	fun requestQueryStockByDerivative(stock: SimpleStock, updatable: Updatable<SimpleStock>?) {
		this.requestQueryStockByDerivativeImpl(stock, updatable)
	}

	/**
	 * A null or empty list sends an empty list with the default op "set" instead of "remove". A
	 * non-empty list is sent with "remove".
	 */
	fun requestRemovingSubscriptionPush(pushParamsList: List<QuoteClient.PushParams>?, updatable: Updatable<String>? = null) {
		if(pushParamsList.isNullOrEmpty()) {
			this.requestSubscriptionPushImpl(listOf(), updatable = updatable)
		} else {
			this.requestSubscriptionPushImpl(pushParamsList, "remove", updatable)
		}
	}

	fun requestServerTime(updatable: Updatable<String>? = null) {
		this.requestServerTimeImpl(updatable)
	}

	/**
	 * Sends the list with op "set".
	 */
	fun requestSettingSubscriptionPush(pushParamList: List<QuoteClient.PushParams>, updatable: Updatable<String>? = null) {
		this.requestSubscriptionPushImpl(pushParamList, "set", updatable)
	}

	/**
	 * Keeps the default tick cursor of 0.
	 */
	fun requestTickList(stock: SimpleStock, tickType: QuoteClient.TickType = QuoteClient.TickType.TRADING, rangeType: QuoteClient.RangeType, updatable: Updatable<TickSet>? = null) {
		this.requestTickListImpl(stock, tickType, rangeType, updatable = updatable)
	}

	fun requestTradeDayList(market: Int, month: String? = null, period: String? = null, updatable: Updatable<String>?) {
		this.requestTradeDayListImpl(market, month, period, updatable)
	}

	fun requestTradeTime(marketIds: IntArray, type: Int = 0, updatable: Updatable<TradeTime>? = null) {
		this.requestTradeTimeImpl(marketIds, type, updatable)
	}

	/**
	 * NONE takes the ordinary trend path with period and precision. Every other US type takes the
	 * US trend path, which ignores period and precision.
	 */
	fun requestTrend(stock: SimpleStock, period: String?, precision: Int = 1, usTickType: QuoteClient.UsTickType = QuoteClient.UsTickType.NONE, updatable: Updatable<TrendDaySet>? = null) {
		when(usTickType) {
			QuoteClient.UsTickType.NONE -> this.requestTrendImpl(stock, period, precision, updatable)
			else -> this.requestUsTrendImpl(stock, usTickType, updatable)
		}
	}

	/**
	 * A null sortParams means no sort field, ascending order, begin 0 and count 40.
	 */
	fun requestWarrantBullBearSymbolRankingList(stock: SimpleStock?, warrantTypes: List<QuoteClient.WarrantType>? = null, fields: List<Field>?, sortParams: QuoteClient.SortParams?, updatable: Updatable<Quotation>? = null) {
		this.requestWarrantBullBearSymbolRankingListImpl(stock, warrantTypes, fields, sortParams?.sortField, sortParams?.desc?: false, sortParams?.begin?: 0, sortParams?.count?: 40, updatable)
	}


	// The parsers turn a response bean into the entity; the handlers send the request again.
	private fun ahSymbolRankingParser() = AhSymbolRankingMapper
	/**
	 * Null fields are replaced with an empty list before they reach the retry handler.
	 */
	private fun ahSymbolRankingHandler(type: QuoteClient.AhType, fields: List<Field>?, sortParams: QuoteClient.SortParams, updatable: Updatable<AhInfo>?) = AhSymbolRankingRetry(type, fields ?: listOf(), sortParams, updatable)
	private fun brokerInfoParser() = BrokerInfoMapper
	private fun brokerInfoHandler(updatable: Updatable<BrokerInfo>?) = BrokerInfoListRetry(updatable)
	private fun brokerQueueParser() = BrokerQueueMapper
	private fun brokerQueueHandler(stocks: List<SimpleStock>, updatable: Updatable<BrokerQueue>?) = BrokerQueueListRetry(stocks, updatable)
	private fun candleStickParser(klineParams: QuoteClient.KlineParams) = CandleStickSetMapper(klineParams)
	private fun candleStickHandler(stock: SimpleStock, klineParams: QuoteClient.KlineParams, range: QuoteClient.RangeType, updatable: Updatable<CandleStickSet>?) = CandleStickRetry(stock, klineParams, range, updatable)
	private fun dealStatisticsParser() = DealStatisticsMapper
	private fun dealStatisticsHandler(stock: SimpleStock, updatable: Updatable<DealStatisticsSet>?) = DealStatisticsRetry(stock, updatable)
	private fun marketInfoParser() = MarketInfoMapper
	private fun marketInfoHandler(marketIds: IntArray?, typeIds: IntArray?, updatable: Updatable<MarketInfo>?) = MarketInfoListRetry(marketIds, typeIds, updatable)
	private fun ahAdrParser() = AhAdrMapper
	private fun ahAdrHandler(stock: SimpleStock, updatable: Updatable<AhAdr>?) = AhAdrRetry(stock, updatable)
	private fun stockByDerivativeParser() = DerivativeStockMapper
	private fun stockByDerivativeHandler(stock: SimpleStock, updatable: Updatable<SimpleStock>?) = DerivativeStockRetry(stock, updatable)
	private fun serverTimeHandler(updatable: Updatable<String>?) = ServerTimeRetry(updatable)
	/**
	 * Gets the request id directly, because client.request is not given one separately.
	 */
	private fun subscriptionPushHandler(reqId: String, updatable: Updatable<String>?) = SubscriptionPushResponseHandler(reqId, updatable)
	private fun tickParser() = TickSetMapper
	private fun tickHandler(stock: SimpleStock, type: QuoteClient.TickType, range: QuoteClient.RangeType, tick: Int, updatable: Updatable<TickSet>?) = TickListRetry(stock, type, range, tick, updatable)
	/**
	 * There is no mapper for trade days, which matches the requestPackaging call in
	 * requestTradeDayListImpl.
	 */
	private fun tradeDayHandler(market: Int, month: String?, period: String?, updatable: Updatable<String>?) = QuoteResponsibilityRequestTradeDayListImpl1(market, month, period, updatable)
	private fun tradeTimeParser() = QuoteResponsibilityRequestTradeTimeImpl1
	private fun tradeTimeHandler(marketIds: IntArray, type: Int, updatable: Updatable<TradeTime>?) = QuoteResponsibilityRequestTradeTimeImpl2(marketIds, type, updatable)
	private fun trendParser() = QuoteResponsibilityRequestTrendImpl1
	private fun trendHandler(stock: SimpleStock, period: String?, precision: Int, updatable: Updatable<TrendDaySet>?) = QuoteResponsibilityRequestTrendImpl2(stock, period, precision, updatable)
	/**
	 * The US trend mapper is built from the tick type, like the candle mapper is built from
	 * klineParams.
	 */
	private fun usTrendParser(type: QuoteClient.UsTickType) = QuoteResponsibilityRequestUsTrendImpl1(type)
	private fun usTrendHandler(stock: SimpleStock, type: QuoteClient.UsTickType, updatable: Updatable<TrendDaySet>?) = QuoteResponsibilityRequestUsTrendImpl2(stock, type, updatable)
	private fun warrantParser() = QuoteResponsibilityRequestWarrantBullBearSymbolRankingListImpl2
	/**
	 * The handler gets the unpacked sort values, not the caller's sortParams. A retry therefore
	 * reuses the defaults already applied.
	 */
	private fun warrantHandler(stock: SimpleStock?, warrantTypes: List<QuoteClient.WarrantType>?, fields: List<Field>?, sortField: Field?, desc: Boolean, begin: Int, count: Int, updatable: Updatable<Quotation>?) =
		QuoteResponsibilityRequestWarrantBullBearSymbolRankingListImpl3(stock, warrantTypes, fields, sortField, desc, begin, count, updatable)

}
