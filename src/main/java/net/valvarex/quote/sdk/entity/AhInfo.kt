/*
 * Copies a DZQueryAh reply into the CNY-to-HKD rate, a total count, and three lists: A-share
 * quotations, H-share quotations and A/H premium rates. A null or empty source list becomes an
 * empty list, so none of the three lists is ever null.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQueryAh
import dz.app.quote.bean.DZQuoteSnapshots

/**
 * AH股数据对比，详细数据和说明见[DZQueryAh]
 */
open class AhInfo internal constructor(ah: DZQueryAh) {

    /** 人民币兑港币汇率 */
    val cnyToHKD: Double = ah.cny_to_hkd

    /** 数据总条数 */
    val totalCount: Int = ah.totalCount

    /** 返回A股数据列表 */
    val dataListA: List<Quotation> = getQuotation(ah.dataListA)

    /** 返回H股数据列表 */
    val dataListHK: List<Quotation> = getQuotation(ah.dataListHK)

    /** 返回A股H股溢价率列表 */
    val dataListAh: List<Double> = getPremiumList(ah.dataListAH)

    /**
     * Keeps only each entry's ha_premium_rate, in source order.
     */
    private fun getPremiumList(list: List<DZQueryAh.DZAh>?): List<Double> {
        if (list.isNullOrEmpty()) return emptyList()
        return ArrayList<Double>().apply {
            for (ah in list) add(ah.ha_premium_rate)
        }
    }

    /**
     * Wraps each snapshot in a Quotation, in source order.
     */
    private fun getQuotation(list: List<DZQuoteSnapshots>?): List<Quotation> {
        if (list.isNullOrEmpty()) return emptyList()
        return ArrayList<Quotation>().apply {
            for (k in list) add(Quotation(k))
        }
    }

    override fun toString(): String =
        "AhInfo[$cnyToHKD, $totalCount, $dataListA, $dataListHK, $dataListAh]"
}
