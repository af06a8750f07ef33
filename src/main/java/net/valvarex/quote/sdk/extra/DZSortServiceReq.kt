/*
 * Sort-list request that reuses DZIndexReq's body and selector rules and adds a response class
 * name to each constructor.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZRequest
import dz.app.quote.model.DZQuoteDataSortReq

/**
 * @describle 排序列表
 */
open class DZSortServiceReq : DZIndexReq {

    /**
     * Each constructor mirrors one of DZIndexReq's and then applies respClass through
     * setNewRespClassPath. Passing null keeps the parent's class name.
     */
    constructor(url: String, extra: String?, fields: List<String>?, stockParams: List<DZRequest.DZStockParams>, respClass: String?) : super(url, extra, fields, stockParams) {
        setNewRespClassPath(respClass)
    }

    constructor(url: String, extra: String?, fields: List<String>?, params: DZQuoteDataSortReq.DZSortParams?, markets: IntArray?, respClass: String?) : super(url, extra, fields, params, markets) {
        setNewRespClassPath(respClass)
    }

    constructor(url: String, extra: String?, fields: List<String>?, params: DZQuoteDataSortReq.DZSortParams?, blocks: Array<String>, respClass: String?) : super(url, extra, fields, params, blocks) {
        setNewRespClassPath(respClass)
    }

    /**
     * This is the only form that can set isIndex to true or leave sortParams null.
     */
    constructor(url: String, extra: String?, fields: List<String>?, stockParams: List<DZRequest.DZStockParams>?, sortParams: DZQuoteDataSortReq.DZSortParams?, isIndex: Boolean, respClass: String?) : super(url, extra, fields, stockParams, sortParams, isIndex) {
        setNewRespClassPath(respClass)
    }

}
