/*
 * Keeps one stock's ticks in a sorted, de-duplicated, size-capped list by merging QuoteClient
 * history pages with live pushes, and hands each merge's new ticks to a DataReceiver.
 * subscribeTick registers with a PushHelper, and only its code-0 result marks the subscription and
 * fetches the first history page. Pushes and history both pass through compound, which guards
 * tickList with the helper's own lock. Updates are posted to the main looper unless that is turned
 * off, and unsubscribeTick clears the list and drops pending posts.
 */
package net.valvarex.quote.sdk

import android.os.Handler
import android.os.Looper

import app.util.DateTimeUtils
import app.util.ListUtils

import dz.app.quote.bean.DZQuoteTick

import net.valvarex.quote.sdk.QuoteClient.PushType
import net.valvarex.quote.sdk.QuoteClient.RangeType
import net.valvarex.quote.sdk.QuoteClient.TickType
import net.valvarex.quote.sdk.entity.Tick
import net.valvarex.quote.sdk.entity.TickSet

class TickHelper(private val stock: SimpleStock,
                 private val client: QuoteClient,
                 private val tickType: TickType = TickType.TRADING,
                 private var dataReceiver: DataReceiver? = null
) : TickPush, Callback<String> {

    private val pushType get() = when (tickType) {
        TickType.TRADING -> PushType.TICK
        TickType.PREV_TRADING -> PushType.TICK_PREV
        TickType.POST_TRADING -> PushType.TICK_POST
    }

    interface DataReceiver {
        companion object {
            const val SUCCESS = 0
            const val SUBSCRIBE = 1
            const val UNSUBSCRIBE = 2
        }

        fun onSubscribeResult(status: Int, code: Int, message: String?)

        fun updateData(tickSet: TickSet?,
                       tickList: List<Tick>,
                       isPush: Boolean,
                       isMainThread: Boolean,
                       code: Int,
                       message: String?)
    }

    /**
     * 是否已经获取过历史 TICK 数据
     */
    private var isGottenTick: Boolean = false

    /**
     * 是否已经订阅了 TICK 推送
     */
    private var isSubscribed: Boolean = false

    private var usingMainThreadUpdating = true
    private val handler = Handler(Looper.getMainLooper())
    private val tickList = mutableListOf<Tick>()

    /**
     * dataList is tickList itself, so the set passed to updateData shows the whole merged list
     * while the list argument holds only the new ticks.
     */
    private val tickSet = TickSet(DZQuoteTick()).apply {
        this.tickType = this@TickHelper.tickType.ordinal
        this.marketId = stock.marketId
        this.code = stock.code
        this.dataList = tickList
    }

    private val tickPushHelper = PushHelper().apply {
        setSubscribeResultCallback(this@TickHelper)
    }

    private var maxTickCount: Int = MAX_TICK_COUNT

    init {
        setMaxTickCount(MAX_TICK_COUNT)
    }

    /**
     * 合并 TICK 数据, 只回调新增的部分
     */
    private fun compound(set: TickSet, isPush: Boolean): Unit = synchronized(this) {
        // Held ticks are looked up by key, so a tick delivered by both history and push is added
        // once.
        val map = ListUtils.indexByKey(tickList)
        val compounded = set.dataList.filterTo(ArrayList()) {
            map[it.key] == null
        }

        tickList.addAll(compounded)

        // Sorting puts the oldest ticks at the head for trimming and hands new ticks to the
        // receiver in time order.
        tickList.sort()
        compounded.sort()

        // Ticks beyond maxTickCount are dropped from the oldest end, and a dropped new tick is
        // withheld from the receiver; e.g. cap 100 with 90 held and 30 new gives 120, so the 20
        // oldest go. A negative excess repeats zero times.
        if (maxTickCount >= MIN_TICK_COUNT) {
            val excess = tickList.size - maxTickCount
            repeat(excess) {
                if (excess > 0) compounded.remove(tickList.removeAt(0))
            }
        }

        // Posting runs updateData later on the main thread; otherwise it runs on the caller's
        // thread while the lock is held.
        if (usingMainThreadUpdating) {
            handler.post { dataReceiver?.updateData(tickSet, compounded, isPush, true, DataReceiver.SUCCESS, "success") }
        } else {
            dataReceiver?.updateData(tickSet, compounded, isPush, false, DataReceiver.SUCCESS, "success")
        }
    }

    /**
     * Orders by longTime and breaks ties with index, so ticks at the same instant keep their
     * sequence.
     */
    private fun MutableList<Tick>.sort() = sortWith(Comparator { o1, o2 ->
        val time1 = o1.longTime
        val time2 = o2.longTime

        if (time1 == time2) {
            o1.index.compareTo(o2.index)
        } else {
            time1.compareTo(time2)
        }
    })

    override fun onTickListPush(list: List<TickSet>?) {
        // Nothing is merged while no receiver is set, and sets for other stocks are skipped.
        if (dataReceiver != null && list != null) {
            for (set in list) {
                if (set.key == stock.key) {
                    compound(set, true)
                }
            }
        }
    }

    /**
     * Cuts from the last '.' on, e.g. "10:15:30.5" becomes "10:15:30"; null or empty comes back
     * unchanged.
     */
    private fun getTime(t: String?): String? {
        if (t == null || t.isEmpty()) {
            return t
        }

        return if (t.contains('.')) {
            t.substring(0, t.lastIndexOf('.'))
        } else {
            t
        }
    }

    private fun requestTickList(time: String? = null, count: Int = 50) {
        val range = RangeType(end = time ?: DateTimeUtils.currentDateTime(), count = count)

        client.requestTickList(stock, tickType, range, object : UpdateAdapter<TickSet>() {
            override fun onUpdateDataList(list: List<TickSet>?, code: Int, message: String?) {
                isGottenTick = code == DataReceiver.SUCCESS

                if (!list.isNullOrEmpty()) {
                    compound(list[0], false)
                }
            }

            // An empty reply still runs compound with an empty set, so the receiver gets an
            // updateData with no new ticks.
            override fun onUpdateEmptyList(message: String?) {
                isGottenTick = true
                compound(TickSet(DZQuoteTick()), false)
            }
        })
    }

    fun requestMoreTickList(time: String? = null, count: Int = 50) {
        // With no time given, paging goes back from the oldest held tick, which sits at index 0
        // after sorting.
        if (time == null || time.isEmpty()) {
            requestTickList(time = if (tickList.isNotEmpty()) {
                getTime(tickList[0].time)
            } else {
                time
            }, count = count)
        } else {
            requestTickList(time, count)
        }
    }

    fun setDataReceiver(dataReceiver: DataReceiver?) {
        this.dataReceiver = dataReceiver
    }

    fun setMaxTickCount(maxTickCount: Int = MAX_TICK_COUNT) {
        // Clamps to MIN_TICK_COUNT..MAX_TICK_COUNT: 50 becomes 100, 5000 becomes 2000.
        this.maxTickCount = when {
            maxTickCount < MIN_TICK_COUNT -> MIN_TICK_COUNT
            maxTickCount > MAX_TICK_COUNT -> MAX_TICK_COUNT
            else -> maxTickCount
        }
    }

    fun setUsingMainThreadUpdating(usingMainThreadUpdating: Boolean = true) {
        this.usingMainThreadUpdating = usingMainThreadUpdating
    }

    fun subscribeTick() {
        // isSubscribed turns true only in callback, so a second call before the result arrives
        // subscribes again. The data-class copy carries only constructor properties, so its name
        // is empty.
        if (!isSubscribed) {
            synchronized(this) { tickList.clear() }
            tickPushHelper.subscribe(stock.copy(), pushType, this)
        }
    }

    fun unsubscribeTick() {
        isSubscribed = false
        synchronized(this) { tickList.clear() }
        tickPushHelper.unsubscribe()
        handler.removeCallbacksAndMessages(null)
    }

    override fun callback(data: String?, code: Int, message: String?) {
        // Code 0 confirms the subscription and requests 50 ticks ending now before notifying; code
        // 1 reports unsubscription; other codes are ignored.
        when (code) {
            0 -> {
                isSubscribed = true
                requestTickList()

                dataReceiver?.onSubscribeResult(DataReceiver.SUBSCRIBE, code, message)
            }
            1 -> {
                isSubscribed = false
                dataReceiver?.onSubscribeResult(DataReceiver.UNSUBSCRIBE, code, message)
            }
        }
    }

    companion object {
        const val MAX_TICK_COUNT = 2000
        const val MIN_TICK_COUNT = 100
    }
}
