/*
 * Turns one linked-market block of the AH/ADR reply into prices and rates, using defaults when the
 * block is null: 3 decimals, and NaN for every price and rate. Kotlin runs property initializers
 * in order, so dec is declared before price and prevClose, which format with max(dec, 5) places.
 * The ADR exchange rate and the USD-to-HKD rate are read only through get, which passes on HK or
 * ADR blocks.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQueryAhAdr
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.Utils

/**
 * AH股/ADR信息详情，见[AhAdr]：其中A股、H股、ADR指的是关联商品的市场，可能是询价请求的商品，也可能不是。
 */
class AhAdrInfo internal constructor(a: DZQueryAhAdr.A?) {

    /**
     * 对应的H股/A股/ADR关联商品信息
     */
    val targetStock: SimpleStock? =
        if (a == null) null else SimpleStock(Utils.getExchangeIdBy(a.market_id), a.market_id, a.code, "")

    /**
     * 商品价格的小数位数，没有数据时为3
     */
    val dec: Int = if (a == null) 3 else a.dec

    /**
     * 现价，按不少于5位小数格式化
     */
    val price: Double = Utils.formatPrice(a?.now ?: Double.NaN, dec.coerceAtLeast(5))

    /**
     * 昨收价，按不少于5位小数格式化
     */
    val prevClose: Double = Utils.formatPrice(a?.prev_close ?: Double.NaN, dec.coerceAtLeast(5))

    /**
     * H/A溢价率
     */
    val haPremiumRate: Double = a?.haPremiumRate ?: Double.NaN

    /**
     * 人民币兑港币汇率
     */
    val cnyToHKD: Double = a?.cnyToHKD ?: Double.NaN

    /**
     * 换股比率 ADR及ADS股票对应的H股的换股比率
     */
    val adrExchangeRate: Double = get(a)?.adrExchangeRate ?: Double.NaN

    /**
     * 美元兑港币汇率
     */
    val usdToHKD: Double = get(a)?.usdToHKD ?: Double.NaN

    /**
     * 返回ADR/H股的数据，内部使用
     */
    private fun get(a: DZQueryAhAdr.A?): DZQueryAhAdr.HK? =
        when (a) {
            // A null block, or any block that is neither HK nor ADR, yields null, so
            // adrExchangeRate and usdToHKD stay NaN.
            null -> null
            is DZQueryAhAdr.HK -> a
            is DZQueryAhAdr.ADR -> a
            else -> null
        }

    /**
     * Prices print with dec places, not with the at-least-5 places used when they were stored; for
     * example, dec 3 prints 3 places.
     */
    override fun toString(): String {
        val stockString = targetStock?.toString()
        return "AhAdrInfo[" +
                "关联商品：${stockString}，" +
                "最新价：${Utils.formatStringPrice(price, dec)}，" +
                "昨收价：${Utils.formatStringPrice(prevClose, dec)}，" +
                "小数位：${dec}，" +
                "H/A溢价率：${haPremiumRate}，" +
                "人民币兑港币汇率：${cnyToHKD}，" +
                " 换股比率：${adrExchangeRate}，" +
                "美元兑港币汇率：${usdToHKD}" +
                "]"
    }
}
