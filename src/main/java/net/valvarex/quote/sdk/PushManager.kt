/*
 * Tracks quote push subscriptions for a bound QuoteClient and fans incoming pushes out to the
 * registered listeners. subscribe(info) stores each listener under its key and counts listeners
 * per market, code and push type, so the server gets only one add request per such group.
 * unsubscribe lowers that count and sends the remove request once the last listener leaves. Pushed
 * broker, quote and tick lists are grouped by item key and handed only to listeners whose market
 * and code match and whose push has the matching interface. bindClient must come before any
 * request reaches a server, because with no client every request is skipped.
 */
package net.valvarex.quote.sdk

import app.range.KeyedItem
import app.util.UiUtils
import net.valvarex.quote.sdk.entity.BrokerQueue
import net.valvarex.quote.sdk.entity.Quotation
import net.valvarex.quote.sdk.entity.TickSet

object PushManager : NewPush {
    private var client: QuoteClient? = null
    //订阅集合，为null表示取消订阅
    // Screens subscribe on the main thread while pushes arrive on the socket's threads, so its keys are read from a
    // copy taken under the map's lock.
    private val subscribeMap = java.util.Collections.synchronizedMap(mutableMapOf<String,SubscribeInfo?>())
    //订阅计数
    private val subscribeCountMap = mutableMapOf<String,Int>()

    /**
     * The key ends with the push's hash, so two listeners on the same market, code and type get
     * separate entries, while a null push ends in "null".
     */
    data class SubscribeInfo(
        val marketId: Int,
        val code: String,
        val pushType: QuoteClient.PushType,
        var push: Push? = null
    ) : KeyedItem {
        override val key: String
            get() = "${marketId}_${code}_${pushType.type}_${push?.hashCode()}"
    }

    //增加订阅
    private fun addSubscribe(info: SubscribeInfo) {
        // With no bound client this does nothing, and the server's reply is ignored.
        val param =
            QuoteClient.PushParams(info.marketId, info.code, arrayListOf(info.pushType))
        client?.requestAddingSubscriptionPush(arrayListOf(param), object : UpdateAdapter<String>() {
            override fun onUpdateDataList(data: List<String>?, nextPage: Int, nextOffset: String?) {

            }

        })
    }

    /**
     * Groups items by their own key in list order, and a null list gives an empty map; notifyAll
     * looks groups up by the market key, so a listener receives only items whose key equals it.
     */
    private fun <T : KeyedItem> createPushMap(list: List<T>?): Map<String, List<T>> {
        val pushMap = mutableMapOf<String, MutableList<T>>()
        if (list == null) {
            return pushMap
        }
        for (item in list) {
            val key = item.key
            var items = pushMap[key]
            if (items == null) {
                items = mutableListOf()
            }
            items.add(item)
            pushMap[key] = items

        }
        return pushMap
    }

    private fun createBrokerQueuePushMap(list: List<BrokerQueue>?): Map<String, List<BrokerQueue>> {
        return createPushMap(list)
    }

    private fun createQuotePushMap(list: List<Quotation>?): Map<String, List<Quotation>> {
        return createPushMap(list)
    }

    private fun createTickPushMap(list: List<TickSet>?): Map<String, List<TickSet>> {
        return createPushMap(list)
    }

    //去掉订阅id末尾的push部分，得到同一行情订阅共用的id
    private fun getSubSubscribeId(subscribeId: String): String {
        // For "5_ABC_2_77" this gives "5_ABC_2", which is the id every listener on that market,
        // code and type shares.
        val idx = subscribeId.lastIndexOf('_')
        return subscribeId.substring(0, idx)
    }

    fun bindClient(client: QuoteClient?) {
        this.client = client
        client?.addOnPushReceiver(this)
    }
    fun subscribe() {
        // Re-sends an add request for each live entry, one per listener rather than one per shared
        // id; entries set to null are skipped.
        val keys = synchronized(subscribeMap) { subscribeMap.keys.toList() }
        for (k in keys) {
            val si = subscribeMap[k] ?: continue
            addSubscribe(si)
        }
    }


    fun unbindClient() {
        client?.removePushReceiver(this)
        client = null
    }

    private fun notifyAll(
        predicate: (key: String, info: SubscribeInfo) -> Boolean,
        block: (key: String, info: SubscribeInfo) -> Unit
    ) {
        val keys = synchronized(subscribeMap) { subscribeMap.keys.toList() }
        for (k in keys) {
            val si = subscribeMap[k] ?: continue
            val marketCode = UiUtils.makeKey(si.marketId, si.code)
            // Both the market key and the listener's push type are checked before the block runs.
            if (predicate(marketCode, si)) {
                block(marketCode, si)
            }
        }
    }

    override fun onBrokerSetPush(list: List<BrokerQueue>?) {
        val bqMap = createBrokerQueuePushMap(list)
        // A listener is called only if this push holds items for its market and its push is a
        // BrokerPush; the safe cast in the block repeats that type check.
        notifyAll({ key, info -> !bqMap[key].isNullOrEmpty() && info.push is BrokerPush },
            { key, info -> (info.push as? BrokerPush)?.onBrokerSetPush(bqMap[key]) })
    }

    override fun onQuoteListPush(list: List<Quotation>?) {
        val qtMap = createQuotePushMap(list)
        notifyAll({ key, info -> !qtMap[key].isNullOrEmpty() && info.push is QuotePush },
            { key, info -> (info.push as? QuotePush)?.onQuoteListPush(qtMap[key]) })
    }

    override fun onTickListPush(list: List<TickSet>?) {
        val tsMap = createTickPushMap(list)
        notifyAll({ key, info -> !tsMap[key].isNullOrEmpty() && info.push is TickPush },
            { key, info -> (info.push as? TickPush)?.onTickListPush(tsMap[key]) })
    }

    fun unsubscribe(subscribeId: String) {
        val subSubscribeId = getSubSubscribeId(subscribeId)
        val count = subscribeCountMap[subSubscribeId] ?: 0
        // A count of 0 or 1 means this is the last listener, so the server subscription is removed
        // too.
        if (count <= 1) { //需要取消订阅
            subscribeCountMap[subSubscribeId] = 0
            val si = subscribeMap[subscribeId]
            // Entries are set to null rather than removed; every reader skips null values.
            subscribeMap[subscribeId] = null
            si?.let { removeSubscribe(it) }
        } else { //不需要取消订阅
            // The push is cleared before the entry is dropped, so the detached SubscribeInfo no
            // longer points to the listener.
            subscribeMap[subscribeId]?.push = null
            subscribeMap[subscribeId] = null
            subscribeCountMap[subSubscribeId] = count - 1
        }
    }

    //取消所有订阅
    fun unsubscribeAll() {
        val keys = mutableListOf<String>()
        synchronized(subscribeMap) { keys.addAll(subscribeMap.keys) }
        for (k in keys) {
            unsubscribe(k)
        }
        // By this point each key has already sent its remove request, and clearing both maps
        // afterward also drops the null entries.
        subscribeMap.clear()
        subscribeCountMap.clear()
    }

    //移除订阅
    private fun removeSubscribe(info: SubscribeInfo) {
        val param = QuoteClient.PushParams(info.marketId, info.code, arrayListOf(info.pushType))
        client?.requestRemovingSubscriptionPush(arrayListOf(param), object : UpdateAdapter<String>() {
            override fun onUpdateDataList(data: List<String>?, nextPage: Int, nextOffset: String?) {

            }

        })
    }
     fun subscribe(info: SubscribeInfo): String {
        val key =  info.key
        val subSubscribeId = getSubSubscribeId(key)
        var subCount = subscribeCountMap[subSubscribeId] ?: 0
        // Only the first listener on a shared id sends the add request to the server.
        if (subCount == 0) {
            addSubscribe(info)
        }
        // A listener already live under this key shares its count and entry.
        if (subscribeMap[key] == null) {
            subCount++
        }
        subscribeCountMap[subSubscribeId] = subCount
        subscribeMap[key] = info
        // Callers keep this returned key to pass to unsubscribe later.
        return key
    }

    fun unsubscribe(info: SubscribeInfo) {
        unsubscribe(info.key)
    }
}
