/*
 * Offers three product searches that differ only in the derivative and option flags, and routes
 * all of them to one internal implementation. That implementation builds a DZSearchReq from the
 * query, filters, limit and flags. It then passes the request to the client's
 * requestTransferPackaging with a converter from DZSearchResp to SearchInfo and a callback that
 * repeats the search with a new retry count. If client is null, nothing is sent.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.model.DZSearchReq
import dz.app.quote.model.DZSearchResp
import net.valvarex.quote.sdk.ClientBridgeListener
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.SearchInfo

/**
 * 搜索类
 */
object SearchResponsibility : AbstractResponsibility() {
    /**
     * 商品搜索
     * 默认单次返回的最大结果数：100
     */
    fun requestSearching(
        content: String,
        markets: IntArray?,
        blocks: IntArray?,
        limitCount: Int = 100,
        listener: Updatable<SearchInfo>? = null,
    ) {
        // Neither flag is set, so the request carries 0 for both derivatives and options.
        requestSearchingImpl(content, markets, blocks, limitCount, listener = listener)
    }

    /**
     * 商品搜索(衍生品：窝轮、牛熊证)
     * 默认单次返回的最大结果数：100
     */
    fun requestSearchingForWarrantCbbc(
        content: String,
        markets: IntArray?,
        blocks: IntArray?,
        limitCount: Int = 100,
        listener: Updatable<SearchInfo>? = null,
    ) {
        // Only the derivative flag is set, so the request carries 1 for derivatives and 0 for
        // options.
        requestSearchingImpl(content, markets, blocks, limitCount, isDerivative = true, listener = listener)
    }

    /**
     * 商品搜索(期权)
     * 默认单次返回的最大结果数：100
     */
    fun requestSearchingForOption(
        content: String,
        markets: IntArray?,
        blocks: IntArray?,
        limitCount: Int = 100,
        listener: Updatable<SearchInfo>? = null,
    ) {
        // Only the option flag is set, so the request carries 0 for derivatives and 1 for options.
        requestSearchingImpl(content, markets, blocks, limitCount, isOption = true, listener = listener)
    }

    /**
     * Shared by the three public searches. The retry count starts at 1 and is replaced by the value
     * passed back when the request is repeated.
     */
    internal fun requestSearchingImpl(
        content: String,
        markets: IntArray?,
        blocks: IntArray?,
        limitCount: Int = 100,
        isDerivative: Boolean = false,
        isOption: Boolean = false,
        listener: Updatable<SearchInfo>? = null,
        retryCount: Int = 1,
    ) {
        // Reads the reqId property once, so the same id goes into the request and into
        // requestTransferPackaging.
        val reqId = reqId
        // The Boolean flags become 1 or 0 in the request.
        val searchReq = DZSearchReq(
            url,
            reqId,
            limitCount,
            0,
            content,
            markets,
            blocks,
            if (isDerivative) 1 else 0,
            if (isOption) 1 else 0
        )
        client?.apply {
            // The repeat callback rebuilds the same search, including limit and flags, with only
            // the retry count changed.
            requestTransferPackaging(
                reqId,
                "商品搜索",
                searchReq,
                listener,
                retryCount,
                DZSearchResp::class.java,
                { search -> SearchInfo(search) }
            ) { nextRetryCount ->
                requestSearchingImpl(
                    content,
                    markets,
                    blocks,
                    limitCount,
                    isDerivative,
                    isOption,
                    listener,
                    nextRetryCount
                )
            }
        }
    }

}
