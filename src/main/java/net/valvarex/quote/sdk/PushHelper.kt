/*
 * Wraps the shared PushManager for one caller: it forwards client binding, subscribes stocks one
 * at a time and keeps the returned ids so that one unsubscribe call cancels them all. Each id is
 * reported to the optional result callback, with 0 after subscribing and -1 after cancelling.
 */
package net.valvarex.quote.sdk

class PushHelper {
    /**
     * Holds only ids that this helper created, in subscription order; unsubscribe empties it.
     */
    private val subscribeIds = mutableListOf<String>()
    private var subscribeResultCallback: Callback<String>? = null

    //绑定quoteClient对象
    fun bindClient(client: QuoteClient?) {
        PushManager.bindClient(client)
    }

    //订阅结果回调（回调SubscribeId）
    fun setSubscribeResultCallback(subscribeResultCallback: Callback<String>?) {
        this.subscribeResultCallback = subscribeResultCallback
    }

    //订阅行情数据
    /**
     * PushManager.SubscribeInfo
     * MarketId 市场ID
     * Code 股票代码
     * PushType 订阅数据类型，按需填写
     * Push 订阅数据回调
     */
    fun subscribe(stock: SimpleStock, pushType: QuoteClient.PushType, push: Push?) {
        // A null stock code is passed on as an empty string instead of the stock being skipped.
        val subscribeId = PushManager.subscribe(
            PushManager.SubscribeInfo(
                stock.marketId,
                stock.code ?: "", pushType, push
            )
        )
        this.subscribeIds.add(subscribeId)
        subscribeResultCallback?.apply {
            this.callback(subscribeId, 0, subscribeId)
        }
    }

    //解除绑定quoteClient对象
    fun unbindClient() {
        PushManager.unbindClient()
    }

    //取消数据订阅
    fun unsubscribe() {
        subscribeIds.forEach {
            PushManager.unsubscribe(it)
            subscribeResultCallback?.apply {
                this.callback(it, -1, it)
            }
        }
        subscribeIds.clear()
    }

    fun subscribe(stocks: List<SimpleStock>, pushType: QuoteClient.PushType, push: Push?) {
        stocks.forEach {
            subscribe(it,pushType,push)
        }
    }
}
