/*
 * Builds one-minute trend bars in real time for a single stock from quote and tick pushes, writing
 * them into the day set that a DataProvider holds. subscribeTrend registers both push types and
 * fetches the symbol's name, flag and state. Quote pushes merge into a shared snapshot guarded by
 * its own monitor. Each tick is turned into a new bar, an update of the last bar, or a rejection.
 * Every outcome reaches the provider through updateData with a status code and reason, and
 * refreshTrend follows each appended bar. Trade hours are fetched lazily and decide whether a
 * first bar may start on an empty day.
 */
package net.valvarex.quote.sdk

import dz.app.quote.bean.DZQuoteSnapshots
import dz.app.quote.bean.DZQuoteTrend

import app.util.DateTimeUtils
import app.util.NumberFormatUtil2
import app.util.UiUtils

import log.Print

import net.valvarex.quote.sdk.entity.Quotation
import net.valvarex.quote.sdk.entity.Tick
import net.valvarex.quote.sdk.entity.TickSet
import net.valvarex.quote.sdk.entity.TradeTime
import net.valvarex.quote.sdk.entity.Trend
import net.valvarex.quote.sdk.entity.TrendDaySet

/**
 * The provider may be given here or later through setDataProvider; while it is null, ticks are
 * dropped and quote pushes only update the snapshot.
 */
class TrendHelper(val stock: SimpleStock, val client: QuoteClient, private var provider: DataProvider? = null) : QuotePush, TickPush {

    companion object {
        const val TAG = "TrendHelper"

        /**
         * Each reason string travels as errMsg beside its matching DataProvider code.
         */
        const val INVALID_DAY_REASON = "最新分时数据时间与服务器时间不在同一天"
        const val NO_UPDATE_REASON = "无更新"
        const val INVALID_TIME_REASON = "分时时间异常"
        const val PARAM_ERR_REASON = "前置参数异常"
        const val SUCCESS_ADDITION = "新增一根分时线"
        const val SUCCESS_UPDATE = "更新分时线"
        const val SUCCESS_QUOTATION_ONLY_REASON = "仅行情数据更新，不处理分时数据"
        const val SUCCESS_NONE_ADDITION = "无数据，在交易时间内，新增一根分时线"
    }

    interface DataProvider {

        /**
         * Non-negative codes mean the call succeeded; every negative code is sent with targetData
         * left exactly as it was.
         */
        companion object {
            const val SUCCESS = 0
            const val SUCCESS_QUOTATION_ONLY = 1
            const val PARAM_ERR = -1
            const val INVALID_DAY = -2
            const val INVALID_TIME = -3
            const val NO_UPDATE = -4
        }

        /**
         * Read afresh for every tick; new bars go into its last trendDays entry.
         */
        val targetData: TrendDaySet?
        fun updateData(target: TrendDaySet?, newQuotation: Quotation, errCode: Int, errMsg: String?)

        fun refreshTrend()
    }

    private val pushHelper = PushHelper()

    /**
     * Stops duplicate trade-time requests while one is pending; every callback clears it, so a
     * failed or empty reply lets a later push retry.
     */
    private var isRequestingTradeTime = false
    /**
     * Starts from a local guess and is replaced once requestSymbolQuotation answers, which changes
     * isIndex for later bars.
     */
    private var symbolType = Utils.getSymbolType(stock.marketId, stock.code, 0)

    private var tradeTime: TradeTime? = null

    /**
     * Accumulates pushed fields for this stock and doubles as the lock object; other code reads it
     * only through copies made under that lock.
     */
    private val pushQuotation = Quotation(DZQuoteSnapshots()).also {
        it.marketId = stock.marketId
        it.code = stock.code
    }

    /**
     * -1 until a quote push has been seen.
     */
    private var quoteState = -1

    /**
     * Asked at construction, then retried on each push while tradeTime is still null.
     */
    init {
        requestTradeTime()
    }

    private fun getKey(marketId: Int, code: String) = UiUtils.makeKey(marketId, code)

    fun setDataProvider(provider: DataProvider?) {
        this.provider = provider
    }

    fun subscribeTrend() {
        pushHelper.subscribe(stock, QuoteClient.PushType.QUOTE, this)
        pushHelper.subscribe(stock, QuoteClient.PushType.TICK, this)
        requestSymbolQuotation()
    }

    fun unsubscribeTrend() {
        pushHelper.unsubscribe()
    }

    override fun onQuoteListPush(list: List<Quotation>?) {
        synchronized(this.pushQuotation) {
            if (!list.isNullOrEmpty()) {
                list.forEach { q ->
                    if (UiUtils.makeKey(q.marketId, q.code) == UiUtils.makeKey(pushQuotation.marketId, pushQuotation.code)) {
                        pushQuotation.copyPush(q)
                    }
                }
            }
        }
        @Suppress("LiftReturnOrAssignment")
        if (pushQuotation.quoteState != quoteState) {
            quoteState = pushQuotation.quoteState
        }
        handleQuotationPushing()
    }

    override fun onTickListPush(list: List<TickSet>?) {
        handleTickListPushing(list)
    }

    private fun isIndex(): Boolean {
        return when (symbolType) {
            SymbolType.ShIndex, SymbolType.SzIndex, SymbolType.HkIndex, SymbolType.GlobalIndex -> {
                true
            }
            else -> false
        }
    }

    private fun createQuotation(): Quotation {
        return Quotation(DZQuoteSnapshots().also {
            it.market_id = stock.marketId
            it.code = stock.code
        })
    }

    /**
     * Hands out a fresh copy so that bar building can read a stable quotation while later pushes
     * keep writing the shared one.
     */
    private fun dispatchPushingQuotation(): Quotation {
        synchronized(this.pushQuotation) {
            return createQuotation().apply { if (key == pushQuotation.key) copyPush(pushQuotation) }
        }
    }

    /**
     * Quote pushes never touch bars; the provider only gets the new quotation with
     * SUCCESS_QUOTATION_ONLY.
     */
    private fun handleQuotationPushing() {
        requestTradeTime()
        val q = dispatchPushingQuotation()
        provider?.let { p ->
            p.updateData(p.targetData, q, DataProvider.SUCCESS_QUOTATION_ONLY, SUCCESS_QUOTATION_ONLY_REASON)
        }
    }

    private fun handleTickListPushing(list: List<TickSet>?) {
        requestTradeTime()
        if (list != null) {
            // Ticks for this stock are applied one at a time in list order, so their times decide
            // whether each one adds or updates a bar.
            list.filter { UiUtils.makeKey(it.marketId, it.code) == UiUtils.makeKey(stock.marketId, stock.code) }.forEach { tickSet ->
                tickSet.dataList.forEach { tick ->
                    compound(tick)
                }
            }
        }
    }

    private fun requestTradeTime() {
        if (!isRequestingTradeTime && tradeTime == null) {
            isRequestingTradeTime = true
            client.requestTradeTime(kotlin.intArrayOf(stock.marketId), 0, object : UpdateAdapter<TradeTime>() {
                override fun onUpdateDataList(dataList: List<TradeTime>?, code: Int, message: String?) {
                    isRequestingTradeTime = false
                    if (!dataList.isNullOrEmpty()) {
                        // Only one market id was requested, so only the first entry is kept.
                        tradeTime = dataList[0]
                    }
                }

                override fun onUpdateError(code: Int, message: String?) {
                    isRequestingTradeTime = false
                }

                override fun onUpdateEmptyList(message: String?) {
                    isRequestingTradeTime = false
                }
            })
        }
    }

    private fun requestSymbolQuotation() {
        val fields = arrayListOf(Field.marketId, Field.code, Field.name2, Field.quoteState, Field.symbolFlag)
        client.requestSymbolQuotation(fields, arrayListOf(stock), object : UpdateAdapter<Quotation>() {
            override fun onUpdateDataList(list: List<Quotation>?, code: Int, message: String?) {
                if (!list.isNullOrEmpty()) {
                    val q = list[0]
                    if (UiUtils.makeKey(stock.marketId, stock.code) == q.key) {
                        q.quoteState = list[0].quoteState
                        // Updating the type here decides whether later bars take their amount from
                        // the quotation.
                        symbolType = q.symbolType
                        // 修改quoteState状态
                        synchronized(this@TrendHelper.pushQuotation) {
                            this@TrendHelper.pushQuotation.name = q.name
                            this@TrendHelper.pushQuotation.symbolFlag = q.symbolFlag
                            this@TrendHelper.pushQuotation.quoteState = q.quoteState
                        }
                    }
                }
            }
        })
    }

    /**
     * Places a tick on the minute grid. Take a time of 09:31:20.500. The fraction is dropped,
     * giving 571 whole minutes after midnight; adding 1 gives 572, so the bar is stamped 09:32:00,
     * the end of its minute. The last bar's index is read from its stamp without the +1. A bar at
     * 09:32:00 is 572, so a tick at 09:31:59 updates it. A tick at exactly 09:32:00 gives 573 and
     * opens a 09:33:00 bar.
     */
    private fun compound(tick: Tick?) {
        provider?.let { p ->
            val q = dispatchPushingQuotation()
            val target = p.targetData
            // When no tick is given, the quotation's own time is used instead.
            val tickTime = tick?.time ?: q.time
            // The time must contain '.', or the substring bound becomes -1 and throws.
            val newTime = getNewTime(tickTime)
            // A missing target, a different symbol or an empty time is reported as PARAM_ERR, with
            // nothing changed.
            if (target != null && getKey(target.marketId, target.code) == getKey(q.marketId, q.code ?: "") && !newTime.isNullOrEmpty()) {
                // 获取时间差，算出是第几根分时线
                val day = DateTimeUtils.parseDateTime(getDay(newTime))
                val millis = DateTimeUtils.parseDateTime(newTime) - day
                val second = millis / 60000 + 1
                val lastTrend = getLastTrend(target)
                when {
                    lastTrend != null -> {
                        val lastTrendTimeDay = getDay(lastTrend.time ?: "")
                        val serverTimeDay = getDay(newTime)
                        val lastSecond = (DateTimeUtils.parseDateTime(lastTrend.time) - DateTimeUtils.parseDateTime(lastTrendTimeDay)) / 60000
                        // A bar from an earlier day is never extended; the push is rejected as
                        // INVALID_DAY.
                        if (serverTimeDay != lastTrendTimeDay) {
                            Print.debugLogger.debug(TAG, "serverTimeDay=$serverTimeDay, lastTrendTimeDay=$lastTrendTimeDay")
                            p.updateData(target, q, DataProvider.INVALID_DAY, INVALID_DAY_REASON)
                            return
                        } else {
                            Print.debugLogger.error(TAG, "lastMinute=$lastSecond, minute=$second")
                            when {
                                second > lastSecond -> { // 新增分时线
                                    // The new bar's stamp is rebuilt from midnight plus the minute
                                    // index, not taken from the tick.
                                    val trend = createTrendData(DateTimeUtils.formatMillis(day + second * 60000, "yyyy-MM-dd HH:mm:ss"), tick, q, lastTrend, isIndex())
                                    appendTrend(target, trend)
                                    p.updateData(target, q, DataProvider.SUCCESS, "$SUCCESS_ADDITION：$trend")
                                    p.refreshTrend()
                                }
                                // The last bar is changed in place, and no refreshTrend call
                                // follows an update.
                                lastSecond == second -> { // 更新最新的分时线
                                    updateTrendData(lastTrend, tick, q, isIndex())
                                    p.updateData(target, q, DataProvider.SUCCESS, "$SUCCESS_UPDATE：$lastTrend")
                                }
                                else -> {
                                    Print.debugLogger.error(TAG, "push trend 推送时间比最一根分时线要小，时间异常。\n分时时间 = ${lastTrend.time}\n推送时间 = $tickTime")
                                    p.updateData(target, q, DataProvider.INVALID_TIME, INVALID_TIME_REASON)
                                    return
                                }
                            }
                        }
                    }
                    // When the day has no bars yet, a first bar is only made once trade hours are
                    // known and have sections.
                    tradeTime?.currentDay?.sections?.isNotEmpty() == true -> {
                        val startTime = tradeTime!!.currentDay!!.sections.first().open
                        val endTime = tradeTime!!.currentDay!!.sections.last().close
                        val serverTime = DateTimeUtils.parseDateTime(newTime)
                        val start = DateTimeUtils.parseDateTime(startTime)
                        val end = DateTimeUtils.parseDateTime(endTime)
                        val dayTime = day + second * 60000
                        // Only the first open and the last close are checked, inclusive, so a time
                        // in a gap between sections still passes.
                        if (start <= serverTime && serverTime <= end) {
                            val trend = createTrendData(DateTimeUtils.formatMillis(dayTime, "yyyy-MM-dd HH:mm:ss"), tick, q, null, isIndex())
                            appendTrend(target, trend)
                            p.updateData(target, q, DataProvider.SUCCESS, "$SUCCESS_NONE_ADDITION：$trend")
                            p.refreshTrend()
                        } else {
                            p.updateData(target, q, DataProvider.NO_UPDATE, NO_UPDATE_REASON)
                        }
                    }
                    else -> {
                        // Until the trade-time reply arrives, ticks on an empty day are reported
                        // as NO_UPDATE and dropped.
                        p.updateData(target, q, DataProvider.NO_UPDATE, NO_UPDATE_REASON)
                    }
                }
            } else {
                p.updateData(target, q, DataProvider.PARAM_ERR, PARAM_ERR_REASON)
            }
        }
    }

    /**
     * A new bar starts from a copy of the last bar, if any, with volume and amount zeroed. Its
     * tradeDay is the stamp in yyyyMMdd form. The tick or quotation is then applied on top.
     */
    private fun createTrendData(time: String, tick: Tick?, q: Quotation, lastTrend: Trend?, isIndex: Boolean): Trend {
        val trendItem = DZQuoteTrend.DZQuoteTrendItem()
        val trendData = Trend(trendItem)
        // 复制最新的分时线数据
        if (lastTrend != null) trendData.copy(lastTrend)
        trendData.time = time
        trendData.tradeDay = DateTimeUtils.convertDateFormat(time, "yyyy-MM-dd HH:mm:ss", "yyyyMMdd")
        trendData.volume = 0.0
        trendData.amount = 0.0
        updateTrendData(trendData, tick, q, isIndex)
        return trendData
    }

    /**
     * A NaN price leaves the bar unchanged. Volume counts only when positive. For example, 200 at
     * 10.5 adds 200 to volume and 2100 to amount.
     */
    private fun updateTrendDataBy(trendData: Trend, price: Double, volume: Long) {
        if (!price.isNaN()) {
            trendData.close = price
            // Open is set only while it is still unset, that is NaN or 0, so the first valid price
            // wins.
            if (trendData.open.isNaN() || trendData.open == 0.0) {
                trendData.open = price
            }
            if (price > trendData.high) {
                trendData.high = price
            }
            if (price < trendData.low) {
                trendData.low = price
            }
            if (volume > 0) {
                trendData.volume += volume
                trendData.amount = trendData.amount + volume.toDouble() * price
            }
        }
        Print.debugLogger.error(TAG, "trendData=$trendData")
    }

    /**
     * A tick supplies price and volume; without one, the quotation does, with a NaN volume read as
     * 0. For indices, a non-empty quotation amount overwrites the amount summed from volumes. avg,
     * tradeRate and circCapital come from the quotation whenever they are not NaN.
     */
    private fun updateTrendData(trendData: Trend, tick: Tick?, q: Quotation, isIndex: Boolean) {
        if (tick != null) {
            updateTrendDataBy(trendData, tick.price, tick.volume)
        } else {
            updateTrendDataBy(trendData, q.price, if (q.volume.isNaN()) 0L else q.volume.toLong())
        }
        if (isIndex && !NumberFormatUtil2.isEmptyValue(q.amount)) {
            trendData.amount = q.amount
        }
        if (!q.avg.isNaN()) {
            trendData.avg = q.avg
        }
        if (!q.tradeRate.isNaN()) {
            trendData.tradeRate = q.tradeRate.toDouble()
        }
        if (!q.circCapital.isNaN()) {
            trendData.circCapital = q.circCapital
        }
    }

    /**
     * Requires at least one trend day, since last() throws on an empty list.
     */
    private fun appendTrend(targetDay: TrendDaySet, trend: Trend) {
        targetDay.trendDays.last().trends.add(trend)
    }

    /**
     * Returns null when there are no days or the last day has no bars; compound takes that as an
     * empty day.
     */
    private fun getLastTrend(targetDay: TrendDaySet): Trend? {
        return if (targetDay.trendDays.isNotEmpty() && targetDay.trendDays.last().trends.isNotEmpty()) targetDay.trendDays.last().trends.last()
        else null
    }

    /**
     * Keeps the date before the first space and appends midnight, so the time must contain a
     * space.
     */
    private fun getDay(time: String) = time.substring(0, time.indexOf(' ')) + ' ' + "00:00:00"

    private fun getNewTime(time: String?) = time?.substring(0, time.indexOf('.'))

}
