/*
 * Wraps one DZSearch result: market id, code, several name forms, a delisting flag and a symbol
 * flag. When the object is built, the symbol flag is also mapped to a SymbolFlag through Utils.
 * Helper methods derive booleans from these fields, and toString builds a Chinese summary through
 * Utils.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZSearch

import net.valvarex.quote.sdk.SymbolFlag
import net.valvarex.quote.sdk.Utils

/**
 * symbolFlagEnum is computed from symbolFlag. Kotlin initializes properties in declaration order,
 * so symbolFlagEnum must stay declared after symbolFlag.
 */
open class SearchInfo(search: DZSearch) {
    /** 市场代码 **/
    val marketId: Int = search.market
    /** 代码 **/
    val code: String? = search.code
    /** 简体名称 **/
    val name: String? = search.sc_name
    /** 繁体名称 **/
    val traditionalName: String? = search.tc_name
    /** 英文名称 **/
    val englishName: String? = search.en_name
    /** 简称 **/
    val shortName: String? = search.shortname
    /** 是否退市 **/
    val isDelisting: Int = search.is_delisting
    /** 商品标记 **/
    val symbolFlag: Int = search.sym_flag
    /** 商品标记值 **/
    val symbolFlagEnum: SymbolFlag = Utils.getSymbolFlagBy(symbolFlag)

    /**
     * True only when isDelisting is exactly 1. toString uses the same test.
     */
    fun getDelistingStatus(): Boolean = isDelisting == 1

    /** 是否美股ETF **/
    fun isUSETF(): Boolean = Utils.isUSEtf(marketId, symbolFlag)

    /**
     * Market and symbol flag are shown through Utils descriptions instead of raw numbers.
     */
    override fun toString(): String {
        return "SearchInfo[市场：${Utils.getMarketTypeBy(marketId)}，代码：$code，名称：$name，" +
                " 繁体名称：$traditionalName，英文名称：$englishName，简称：$shortName，" +
                " 是否退市：${if (isDelisting == 1) "是" else "否"}，" +
                " 商品标记：${Utils.getSymbolFlagDesc(symbolFlagEnum)}]"
    }
}
