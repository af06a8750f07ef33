/*
 * Builds sort-service snapshot requests that rank stocks within a market, a block, an index's
 * constituents or a given stock list, and hands each request to the shared client. The Field-based
 * methods expand field groups into a deduplicated list of field names, build a DZIndexReq and turn
 * each response into a Quotation. The generic methods take raw field strings, a response class and
 * a transfer function, and all of them go through requestSortServiceStockListImpl, which picks the
 * request shape from whichever target is present. Every Impl sends through url, reqId and client
 * from AbstractResponsibility, sends nothing when client is null, and passes a retry lambda that
 * calls the same Impl again with the retry count the client supplies.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.DZRequest.DZStockParams
import dz.app.quote.DZTResponse
import dz.app.quote.model.DZQuoteDataSortReq.DZSortParams
import log.Print
import net.valvarex.quote.sdk.A1BuySellFastField
import net.valvarex.quote.sdk.A5BuySellFastField
import net.valvarex.quote.sdk.AllFastField
import net.valvarex.quote.sdk.Field
import net.valvarex.quote.sdk.FinanceFastField
import net.valvarex.quote.sdk.HK10BuySellFastField
import net.valvarex.quote.sdk.HK1BuySellFastField
import net.valvarex.quote.sdk.HK5BuySellFastField
import net.valvarex.quote.sdk.QuotationFastField
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.SpecialFundFastField
import net.valvarex.quote.sdk.SpecialFutureFastField
import net.valvarex.quote.sdk.SpecialIndexFastField
import net.valvarex.quote.sdk.SpecialOptionFastField
import net.valvarex.quote.sdk.SpecialStockFastField
import net.valvarex.quote.sdk.SpecialWarrantFastField
import net.valvarex.quote.sdk.SymbolFastField
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.Quotation
import net.valvarex.quote.sdk.extra.DZIndexReq
import net.valvarex.quote.sdk.extra.DZIndexResp
import net.valvarex.quote.sdk.extra.DZSortServiceReq

/**
 * 排序服务
 */
@Suppress("unused")
object SortServiceResponsibility : AbstractResponsibility() {
    /**
     * Returns null or empty input unchanged, so callers' ?.forEach adds nothing and they send an
     * empty field list. Otherwise each group marker is replaced by the fields of its matching
     * FastField and any other field is kept as given. For example, [symbolFields, X], where X is
     * also a symbol field, yields the symbol fields with X appearing only once, at its first
     * position.
     */
    private fun checkFastFieldBy(fields: List<Field>?): List<Field>? {
        return if (fields.isNullOrEmpty()) {
            fields
        } else {
            // The LinkedHashSet drops fields that appear in several groups, or are also listed on
            // their own, while keeping first-seen order.
            val list = LinkedHashSet<Field>()
            for (field in fields) {
                when (field) {
                    Field.allFields -> {
                        list.addAll(AllFastField().fields)
                    }
                    Field.symbolFields -> {
                        list.addAll(SymbolFastField().fields)
                    }
                    Field.quotationFields -> {
                        list.addAll(QuotationFastField().fields)
                    }
                    Field.financeFields -> {
                        list.addAll(FinanceFastField().fields)
                    }
                    Field.aBuySellFields1 -> {
                        list.addAll(A1BuySellFastField().fields)
                    }
                    Field.aBuySellFields5 -> {
                        list.addAll(A5BuySellFastField().fields)
                    }
                    Field.hkBuySellFields1 -> {
                        list.addAll(HK1BuySellFastField().fields)
                    }
                    Field.hkBuySellFields5 -> {
                        list.addAll(HK5BuySellFastField().fields)
                    }
                    Field.hkBuySellFields10 -> {
                        list.addAll(HK10BuySellFastField().fields)
                    }
                    Field.stockFields -> {
                        list.addAll(SpecialStockFastField().fields)
                    }
                    Field.indexFields -> {
                        list.addAll(SpecialIndexFastField().fields)
                    }
                    Field.warrantFields -> {
                        list.addAll(SpecialWarrantFastField().fields)
                    }
                    Field.futureFields -> {
                        list.addAll(SpecialFutureFastField().fields)
                    }
                    Field.optionFields -> {
                        list.addAll(SpecialOptionFastField().fields)
                    }
                    Field.fundFields -> {
                        list.addAll(SpecialFundFastField().fields)
                    }
                    else -> list.add(field)
                }
            }
            // Copies the set into a list, which is what callers iterate to collect field names.
            list.toList()
        }
    }

    /**
     * Sends one constituent-ranking request for a single index stock; the DZIndexReq form with a
     * one-element stock list and a true flag is the one used for constituents, while
     * requestSymbolRankingImpl passes false for a plain stock list.
     */
    internal fun requestConstituentStockRankingImpl(fields: List<Field>?, stock: SimpleStock, params: QuoteClient.SortParams, updatable: Updatable<Quotation>?, maxRetryCount: Int = 1) {
        val sen = arrayListOf<String>()
        // desc maps to 1 when true and 0 when false; a null sortField sends a null sort field.
        val sortParams = DZSortParams(params.sortField?.field, params.begin, params.count, if (params.desc) 1 else 0)
        val stockParams = DZStockParams(stock.exchangeId, stock.code)
        // Only the field names of the expanded list are sent; null or empty fields leave sen
        // empty.
        checkFastFieldBy(fields)?.forEach {
            sen += it.field
        }
        // Reading reqId once means the same value goes into the request body and into
        // requestTransferPackaging.
        val reqId = reqId
        val dzIndexReq = DZIndexReq(url, reqId, sen, arrayListOf(stockParams), sortParams, true)
        // Each response payload becomes a Quotation; the trailing lambda receives a value from the
        // client that re-enters this method as the new maxRetryCount, with all other arguments
        // unchanged.
        client?.requestTransferPackaging(reqId, "指数成分股排序快照[排序服务]", dzIndexReq, updatable, maxRetryCount, DZIndexResp::class.java, { Quotation(it) }) {
            requestConstituentStockRankingImpl(fields, stock, params, updatable, it)
        }
    }


    /**
     * Chooses one target in fixed priority: non-empty markets, then non-empty blocks, then
     * non-empty stocks, then a non-null stock; any later target is ignored. If none is present,
     * dzSortService stays null, nothing is sent and updatable is never called. The response class
     * name travels inside the request, and modelTransfer converts each payload into T.
     */
    internal fun <R : DZTResponse<S>, S, T> requestSortServiceStockListImpl(fields: List<String>?,
                                                                            markets: IntArray?,
                                                                            blocks: Array<String>?,
                                                                            stocks: List<SimpleStock>?,
                                                                            stock: SimpleStock?,
                                                                            sortField: String?,
                                                                            params: QuoteClient.SortParams,
                                                                            responseClass: Class<R>,
                                                                            modelTransfer: (S) -> T,
                                                                            updatable: Updatable<T>?,
                                                                            maxRetryCount: Int = 1) {
        // A non-null sortField, even an empty one, takes precedence over params.sortField; only a
        // null sortField falls back to it.
        val dzSortParams = DZSortParams(sortField ?: params.sortField?.field, params.begin, params.count, if (params.desc) 1 else 0)
        var title = ""
        var dzSortService: DZSortServiceReq? = null
        val reqId = reqId
        // Logs which response class this request expects, before the target is chosen.
        Print.debugLogger.debugMessage("扩展resp=" + responseClass.name)
        if (markets?.isNotEmpty() == true) {
            dzSortService = DZSortServiceReq(url, reqId, fields, dzSortParams, markets, responseClass.name)
            title = "市场股票列表排序快照[排序服务]"
        } else if (blocks?.isNotEmpty() == true) {
            dzSortService = DZSortServiceReq(url, reqId, fields, dzSortParams, blocks, responseClass.name)
            title = "板块排序快照[排序服务]"
        } else if (!stocks.isNullOrEmpty()) {
            val stockList = arrayListOf<DZStockParams>()
            stocks.forEach {
                stockList += DZStockParams(it.exchangeId, it.code)
            }
            // A false flag marks a plain stock list, matching the non-generic
            // requestSymbolRankingImpl.
            dzSortService = DZSortServiceReq(url, reqId, fields, stockList, dzSortParams, false, responseClass.name)
            title = "商品快照[排序服务]"
        } else if (stock != null) {
            val stockParams = DZStockParams(stock.exchangeId, stock.code)
            // A true flag with one stock marks an index-constituent request, matching
            // requestConstituentStockRankingImpl.
            dzSortService = DZSortServiceReq(url, reqId, fields, arrayListOf(stockParams), dzSortParams, true, responseClass.name)
            title = "指数成分股排序快照[排序服务]"
        }
        // Skips sending entirely when no target matched above.
        dzSortService?.let {
            // On retry, every original argument is passed again, so the retried request keeps the
            // same target-selection result; only the retry count changes.
            client?.requestTransferPackaging(reqId, title, it, updatable, maxRetryCount, responseClass,
                    { r -> modelTransfer(r) },
                    { r ->
                        requestSortServiceStockListImpl(fields, markets, blocks, stocks, stock, sortField, params, responseClass, modelTransfer, updatable, r)
                    })
        }
    }


    /**
     * Block version of the Field-based ranking; unlike the generic path, it sends even when blocks
     * is empty.
     */
    internal fun requestSymbolRankingByBlockImpl(fields: List<Field>?, blocks: Array<String>, params: QuoteClient.SortParams, updatable: Updatable<Quotation>? = null, maxRetryCount: Int = 1) {
        val sen = arrayListOf<String>()
        // Builds the same sort parameters as the other Field-based methods: desc becomes 1 or 0.
        val sortParams = DZSortParams(params.sortField?.field, params.begin, params.count, if (params.desc) 1 else 0)
        checkFastFieldBy(fields)?.forEach {
            sen += it.field
        }
        val reqId = reqId
        // This DZIndexReq form takes the block array and no stock list.
        val dzIndexReq = DZIndexReq(url, reqId, sen, sortParams, blocks)
        // Responses become Quotation objects, and retries re-enter with the same blocks and
        // params.
        client?.requestTransferPackaging(reqId, "板块排序快照[排序服务]", dzIndexReq, updatable, maxRetryCount, DZIndexResp::class.java, { Quotation(it) }) {
            requestSymbolRankingByBlockImpl(fields, blocks, params, updatable, it)
        }
    }

    /**
     * Market version of the Field-based ranking; an empty markets array is still sent.
     */
    internal fun requestSymbolRankingByMarketImpl(fields: List<Field>?, markets: IntArray, params: QuoteClient.SortParams, updatable: Updatable<Quotation>? = null, maxRetryCount: Int = 1) {
        val sen = arrayListOf<String>()
        val sortParams = DZSortParams(params.sortField?.field, params.begin, params.count, if (params.desc) 1 else 0)
        checkFastFieldBy(fields)?.forEach {
            sen += it.field
        }
        val reqId = reqId
        // This DZIndexReq form takes the market id array in place of blocks.
        val dzIndexReq = DZIndexReq(url, reqId, sen, sortParams, markets)
        // Retries re-enter this method with the same markets and the client-supplied retry count.
        client?.requestTransferPackaging(reqId, "市场排序快照[排序服务]", dzIndexReq, updatable, maxRetryCount, DZIndexResp::class.java, { Quotation(it) }) {
            requestSymbolRankingByMarketImpl(fields, markets, params, updatable, it)
        }
    }


    /**
     * Ranks an explicit list of stocks; each SimpleStock becomes a DZStockParams in the same order
     * as the input list.
     */
    internal fun requestSymbolRankingImpl(fields: List<Field>?, stocks: List<SimpleStock>, params: QuoteClient.SortParams, updatable: Updatable<Quotation>?, maxRetryCount: Int = 1) {
        val sen = arrayListOf<String>()

        val list = arrayListOf<DZStockParams>()
        stocks.forEach {
            list += DZStockParams(it.exchangeId, it.code)
        }

        val sortParams = DZSortParams(params.sortField?.field, params.begin, params.count, if (params.desc) 1 else 0)

        checkFastFieldBy(fields)?.forEach {
            sen += it.field
        }
        val reqId = reqId
        // The false flag separates a plain stock list from the one-stock constituent request.
        val dzIndexReq = DZIndexReq(url, reqId, sen, list, sortParams, false)
        // Retries rebuild the stock list from the same stocks argument.
        client?.requestTransferPackaging(reqId, "商品快照[排序服务]", dzIndexReq, updatable, maxRetryCount, DZIndexResp::class.java, { Quotation(it) }) {
            requestSymbolRankingImpl(fields, stocks, params, updatable, it)
        }
    }

    //正常快照
    fun requestSymbolQuotation(fields: List<Field>?,
                               stocks: List<SimpleStock>,
                               updatable: Updatable<Quotation>? = null) {
        // Plain quotation with no caller sort settings: the params are built from null, false, 0
        // and stocks.size, so they are sized to the given list.
        requestSymbolRankingImpl(fields, stocks, QuoteClient.SortParams(null, false, 0, stocks.size), updatable)
    }

    //个股排序快照
    fun requestSymbolRanking(fields: List<Field>?,
                             stocks: List<SimpleStock>,
                             params: QuoteClient.SortParams?,
                             updatable: Updatable<Quotation>?) {
        // A null params falls back to the same defaults that requestSymbolQuotation uses, sized
        // from stocks.size.
        requestSymbolRankingImpl(fields, stocks, params
                ?: QuoteClient.SortParams(null, false, 0, stocks.size), updatable)
    }


    //板块排序快照
    fun requestSymbolRankingByBlock(fields: List<Field>?,
                                    blocks: Array<String>,
                                    params: QuoteClient.SortParams,
                                    updatable: Updatable<Quotation>? = null
    ) {
        // Thin entry point; the retry count takes the Impl's default of 1.
        requestSymbolRankingByBlockImpl(fields, blocks, params, updatable)
    }

    //市场排序快照
    fun requestSymbolRankingByMarket(fields: List<Field>?,
                                     markets: IntArray,
                                     params: QuoteClient.SortParams,
                                     updatable: Updatable<Quotation>? = null) {
        // Thin entry point over the market Impl with the default retry count.
        requestSymbolRankingByMarketImpl(fields, markets, params, updatable)
    }

    //指数成份股排序快照
    fun requestConstituentStockRanking(fields: List<Field>?,
                                       stock: SimpleStock,
                                       params: QuoteClient.SortParams,
                                       updatable: Updatable<Quotation>?) {
        // Thin entry point over the constituent Impl with the default retry count.
        requestConstituentStockRankingImpl(fields, stock, params, updatable)
    }

    /**********************************扩展区*************************************************************/

    //指数成份股排序快照
    fun <R : DZTResponse<S>, S, T> requestConstituentStockRanking(fields: List<String>?,
                                                                  stock: SimpleStock,
                                                                  sortField: String?,
                                                                  params: QuoteClient.SortParams,
                                                                  responseClass: Class<R>,
                                                                  modelTransfer: (S) -> T,
                                                                  updatable: Updatable<T>?) {
        // Passes only stock, so the generic Impl reaches its constituent branch; stock is non-null
        // here, so a request is always built.
        requestSortServiceStockListImpl(fields, null, null, null, stock, sortField, params, responseClass, modelTransfer, updatable)
    }


    //板块排序快照
    fun <R : DZTResponse<S>, S, T> requestSymbolRankingByBlock(fields: List<String>?,
                                                               blocks: Array<String>,
                                                               sortField: String?,
                                                               params: QuoteClient.SortParams,
                                                               responseClass: Class<R>,
                                                               modelTransfer: (S) -> T,
                                                               updatable: Updatable<T>?) {
        // Passes only blocks; an empty array matches no branch in the generic Impl, so nothing is
        // sent.
        requestSortServiceStockListImpl(fields, null, blocks, null, null, sortField, params, responseClass, modelTransfer, updatable)
    }


    //市场排序快照
    fun <R : DZTResponse<S>, S, T> requestSymbolRankingByMarket(fields: List<String>?,
                                                                markets: IntArray,
                                                                sortField: String?,
                                                                params: QuoteClient.SortParams,
                                                                responseClass: Class<R>,
                                                                modelTransfer: (S) -> T,
                                                                updatable: Updatable<T>?) {
        // Passes only markets; an empty array leaves the generic Impl without a target, so no
        // request goes out.
        requestSortServiceStockListImpl(fields, markets, null, null, null, sortField, params, responseClass, modelTransfer, updatable)
    }

    //正常快照
    fun <R : DZTResponse<S>, S, T> requestSymbolQuotation(fields: List<String>?,
                                                          stocks: List<SimpleStock>,
                                                          responseClass: Class<R>,
                                                          modelTransfer: (S) -> T,
                                                          updatable: Updatable<T>?) {
        // Passes an empty sortField, which the generic Impl prefers over the null sort field in
        // the default params; an empty stocks list sends nothing.
        requestSortServiceStockListImpl(fields, null, null, stocks, null, "", QuoteClient.SortParams(null, false, 0, stocks.size), responseClass, modelTransfer, updatable)
    }

    //个股排序快照
    fun <R : DZTResponse<S>, S, T> requestSymbolRanking(fields: List<String>?,
                                                        stocks: List<SimpleStock>,
                                                        sortField: String?,
                                                        params: QuoteClient.SortParams?,
                                                        responseClass: Class<R>,
                                                        modelTransfer: (S) -> T,
                                                        updatable: Updatable<T>?) {
        // A null params falls back to defaults sized from stocks.size; an empty stocks list
        // reaches no branch in the generic Impl, so nothing is sent.
        requestSortServiceStockListImpl(fields, null, null, stocks, null, sortField, params
                ?: QuoteClient.SortParams(null, false, 0, stocks.size), responseClass, modelTransfer, updatable)
    }
}
