/*
 * Builds the JSON body for a quote list query: the requested fields, paging, an optional sort, and
 * exactly one target selector. The constructors choose the target: a stock list (sent as symbols,
 * or as indexs when isIndex is true), a markets array, or a blocks array. getBody writes the
 * selector, and getMf and getSf return the fixed values 104 and 1. The response class name can be
 * swapped after construction through setNewRespClass or setNewRespClassPath.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZRequest
import dz.app.quote.model.DZQuoteDataSortReq
import org.json.JSONArray
import org.json.JSONObject

/**
 * @describle 指数和自选数据请求包
 */
open class DZIndexReq : DZRequest {

    /**
     * Copy of the caller's field list, filled once by the main constructor.
     */
    private val mFields: MutableList<String> = ArrayList()

    private var mStockParams: List<DZStockParams>? = null

    private var mMarkets: IntArray? = null

    private var mBlocks: Array<String>? = null

    private var mSortParams: DZQuoteDataSortReq.DZSortParams? = null

    private var isIndex: Boolean  //true=索引，false=自选

    private var isMarket: Boolean = true

    override fun getRespClass(): String {
        return DZIndexResp::class.java.name
    }

    /**
     * Stock-list form: it applies the default sort and always sends the stocks under symbols.
     */
    constructor(url: String, extra: String?, fields: List<String>?, stockParams: List<DZStockParams>) : this(url, extra, fields, stockParams, getDefaultSortParams(), false)

    /**
     * Market form: a null sort falls back to the default. A non-empty markets array is written in
     * place of any other selector.
     */
    constructor(url: String, extra: String?, fields: List<String>?, params: DZQuoteDataSortReq.DZSortParams?, markets: IntArray?) : this(url, extra, fields, null, params ?: getDefaultSortParams(), false) {
        this.mMarkets = markets
        this.mBlocks = null
        isMarket = true
    }

    constructor(url: String, extra: String?, fields: List<String>?, params: DZQuoteDataSortReq.DZSortParams?, blocks: Array<String>) : this(url, extra, fields, null, params ?: getDefaultSortParams(), false) {
        this.mBlocks = blocks
        this.mMarkets = null
        isMarket = false
    }

    /**
     * Main constructor, which every other constructor delegates to. Only this path can leave
     * sortParams null.
     */
    constructor(url: String, extra: String?, fields: List<String>?, stockParams: List<DZStockParams>?, sortParams: DZQuoteDataSortReq.DZSortParams?, isIndex: Boolean) : super(url, extra) {
        mFields.clear()
        if (fields != null) {
            mFields.addAll(fields)
        }

        this.mStockParams = stockParams
        this.isIndex = isIndex
        this.mSortParams = sortParams


    }

    /**
     * Turns each stock into an object with the keys eid (market id) and c (code). Null or empty
     * input gives an empty array.
     */
    private fun createNewSymbols(list: List<DZStockParams>?): JSONArray {
        if (list.isNullOrEmpty()) {
            return JSONArray()
        }

        val array = JSONArray()
        list.forEach {
            val obj = JSONObject()
            obj.put("eid", it.market_id)
            obj.put("c", it.code)
            array.put(obj)
        }
        return array
    }

    override fun getBody(): DZJSONParamsWrapper {

        val wrapper = DZJSONParamsWrapper()
        val array = createFields(mFields)
        val stockArray = createNewSymbols(mStockParams)
        wrapper.put("fields", array)

        // With no sort params, paging defaults to begin 0 and count 20. With sort params,
        // sort_field and desc are sent only when a sort field is set, and desc is true only for
        // the value 1, so 0 sends false.
        if (mSortParams != null) {
            val params: DZQuoteDataSortReq.DZSortParams =mSortParams!!

            if (params.sortField != null) {
                wrapper.put("sort_field", params.sortField)
                wrapper.put("desc", params.desc==1)
            }

            wrapper.put("begin", params.begin)
            wrapper.put("count", params.count)
        }else{
            wrapper.put("begin", 0)
            wrapper.put("count", 20)
        }

        // Selector priority: a non-empty markets array wins and returns early, then a non-empty
        // blocks array. Only when neither applies is the stock array sent. An empty array counts
        // as absent.
        if (mMarkets!=null && mMarkets!!.isNotEmpty()) {
            val marketsArray = JSONArray()
            mMarkets!!.forEach { marketsArray.put(it) }
            wrapper.put("markets", marketsArray)
            return wrapper
        }

        if (mBlocks!=null && mBlocks!!.isNotEmpty()) {
            val blocksArray = JSONArray()
            mBlocks!!.forEach { blocksArray.put(it) }
            wrapper.put("blocks", blocksArray)
            return wrapper
        }



        if (isIndex) {
            wrapper.put("indexs", stockArray)
        } else {
            wrapper.put("symbols", stockArray)
        }

        return wrapper
    }


    override fun getMf(): Int {
        return 104
    }

    override fun getSf(): Int {
        return 1
    }


    /**
     * A null class or name is ignored and leaves the inherited className unchanged.
     */
    fun setNewRespClass(c: Class<*>?) {
        if (c == null) return
        setNewRespClassPath(c.name)
    }

    fun setNewRespClassPath(className: String?) {
        if (className == null) return
        this.className = className
    }

    companion object {
        //默认按涨跌幅排序
        fun getDefaultSortParams(): DZQuoteDataSortReq.DZSortParams {
            return DZQuoteDataSortReq.DZSortParams("price_rise_rate", 0, 1000, 1)
        }
    }

}
