/*
 * Turns a DZDay trading-time record into fixed values, all set once in init and exposed through
 * JVM fields and getters. Day, open and close fall back to empty strings when missing. The
 * sections list is mapped item by item, and each of six optional open/close entries becomes an
 * OCTime or stays null.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZTradeTime

open class TimeSection(dayObj: DZTradeTime.DZDay) {
    @JvmField
    val day: String
    @JvmField
    val open: String
    @JvmField
    val close: String
    @JvmField
    val sections: List<OCTime>

    @JvmField
    val auction: OCTime?
    @JvmField
    val preMarket: OCTime?
    @JvmField
    val afterMarket: OCTime?
    @JvmField
    val waitOpen: OCTime?
    @JvmField
    val middleDay: OCTime?
    @JvmField
    val closeAuction: OCTime?

    init {
        // Missing strings become empty strings, so these fields are never null, but callers cannot
        // tell a missing value from an empty one.
        day = dayObj.day ?: ""
        open = dayObj.open ?: ""
        close = dayObj.close ?: ""
        sections =  getSections(dayObj.sections)

        auction = getOCTime(dayObj.auction)
        preMarket = getOCTime(dayObj.pre_market)
        afterMarket = getOCTime(dayObj.after_market)
        waitOpen = getOCTime(dayObj.wait_open)
        middleDay = getOCTime(dayObj.mid_day)
        closeAuction = getOCTime(dayObj.close_auction)
    }

    /**
     * A null source yields null, keeping absent entries distinguishable. A present source with
     * missing open or close gets empty strings instead.
     */
    private fun getOCTime(close: DZTradeTime.DZOpenClose?): OCTime? {
        if (close == null) {
            return null
        }

        return OCTime(
            close.open ?: "",
            close.close ?: ""
        )
    }

    fun getAfterMarket(): OCTime? = afterMarket

    fun getAuction(): OCTime? = auction

    fun getClose(): String = close

    fun getCloseAuction(): OCTime? = closeAuction

    fun getDay(): String = day

    fun getMiddleDay(): OCTime? = middleDay

    fun getOpen(): String = open

    fun getPreMarket(): OCTime? = preMarket

    fun getSections(): List<OCTime> = sections

    fun getWaitOpen(): OCTime? = waitOpen

    override fun toString(): String {
        return "TimeSection[" + day + ", " + open + ", " + close + ", " + sections + ", " + auction + ", " + preMarket + ", " + afterMarket + ", " + waitOpen + ", " + middleDay + ", " + closeAuction + "]"
    }

    /**
     * Private overload of the public no-argument getSections(), which only returns the stored
     * field. An absent list gives an empty list, never null, unlike the six optional fields.
     */
    private fun getSections(
        list: List<DZTradeTime.DZOpenClose>?
    ): List<OCTime> {
        if (list == null || list.isEmpty()) {
            return emptyList()
        }
        val result: MutableList<OCTime> = ArrayList<OCTime>()
        // Keeps source order; an entry missing both times still adds an OCTime with two empty
        // strings.
        for (close in list) {
            result.add(
                OCTime(
                    close.open ?: "",
                    close.close ?: ""
                )
            )
        }
        return result
    }
}
