/*
 * Captures every parameter of a warrant and bull/bear ranking-list request: underlying stock,
 * warrant types, fields, sort field and direction, start index, count and listener. Each invoke
 * replays them unchanged, with the given version, to
 * QuoteResponsibility.requestWarrantBullBearSymbolRankingListImpl, and nullable values pass
 * through as null.
 */
package net.valvarex.quote.sdk.responsibility

import net.valvarex.quote.sdk.Field
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.Quotation

class QuoteResponsibilityRequestWarrantBullBearSymbolRankingListImpl3 internal constructor(
    /**
     * 正股
     */
    private val stock: SimpleStock?,

    /**
     * 窝轮权证交易类型（多选）
     */
    private val warrantTypes: List<QuoteClient.WarrantType>?,

    /**
     * 所需字段
     */
    private val fields: List<Field>?,

    /**
     * 排序字段
     */
    private val sortField: Field?,

    /**
     * 是否降序
     */
    private val desc: Boolean,

    /**
     * 开始下标
     */
    private val begin: Int,

    /**
     * 请求数量
     */
    private val count: Int,

    private val listener: Updatable<Quotation>?,
) : Function1<Int, Unit> {
    override fun invoke(version: Int) {
        QuoteResponsibility.requestWarrantBullBearSymbolRankingListImpl(stock, warrantTypes, fields, sortField, desc, begin, count, listener, version)
    }
}
