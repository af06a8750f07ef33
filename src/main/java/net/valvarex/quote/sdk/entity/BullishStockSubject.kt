/*
 * Holds one sector's theme and market statistics as Gson reads them from JSON, with each property
 * bound to a wire key by @SerializedName rather than by its Kotlin name. Every property is
 * nullable and starts at a sentinel: -1 for counts, ids and flags, and NaN for rises, capital and
 * amount. The class has no constructor parameters, so a key missing from the JSON leaves that
 * sentinel in place.
 */
package net.valvarex.quote.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * Function: 板块股票题材
 */
open class BullishStockSubject {
    /**
     * 板块名称
     */
    @SerializedName("BlockName")
    open var blockName: String? = null
    /**
     * 板块代码
     */
    @SerializedName("BlockCode")
    open var blockCode: String? = null
    /**
     * Bound to the "BlockName_T" key, so renaming the property does not change what Gson matches.
     */
    @SerializedName("BlockName_T")
    open var blockTraditionalName: String? = null

    /**
     * Starts at -1L, which stays as the value when the JSON has no "Time" key.
     */
    @SerializedName("Time")
    open var time: Long? = -1L

    /**
     * Starts at -1 until a "Type" value is read.
     */
    @SerializedName("Type")
    open var type: Int? = -1

    /**
     * Starts at -1 until a "Count" value is read.
     */
    @SerializedName("Count")
    open var count: Int? = -1
    /**
     * 板块市场
     */
    @SerializedName("BlockMarkte")
    open var blockMarket: Int? = -1
    /**
     * 板块Id
     */
    @SerializedName("BlockID")
    open var blockId: Int? = -1

    /**
     * Int flag from "IsNew"; it starts at -1, so an unset value is neither 0 nor 1.
     */
    @SerializedName("IsNew")
    open var isNew: Int? = -1
    /**
     * 三十天内连续风级涨停风级
     */
    @SerializedName("stop_count_30")
    open var stopCountMonth: Int? = -1
    /**
     * 当前交易日内风级涨停风级
     */
    @SerializedName("stop_count_day")
    open var stopCountDay: Int? = -1
    /**
     * 涨幅
     */
    @SerializedName("block_rise")
    open var blockRise: Float? = Float.NaN
    /**
     * 3日涨幅
     */
    @SerializedName("block_rise3")
    open var blockRise3Days: Float? = Float.NaN
    /**
     * 5日涨幅
     */
    @SerializedName("block_rise5")
    open var blockRise5Days: Float? = Float.NaN
    /**
     * 10日涨幅
     */
    @SerializedName("block_rise10")
    open var blockRise10Days: Float? = Float.NaN
    /**
     * 20日涨幅
     */
    @SerializedName("block_rise20")
    open var blockRise20Days: Float? = Float.NaN
    /**
     * 总市值
     */
    @SerializedName("captical")
    open var captical: Double? = Double.NaN

    /**
     * Starts as NaN, so arithmetic on an unset total yields NaN rather than zero.
     */
    @SerializedName("total_amt")
    open var totalAmount: Double? = Double.NaN
    /**
     * 下跌股票个数
     */
    @SerializedName("fall_count")
    open var fallCount: Int? = -1
    /**
     * 上涨股票个数
     */
    @SerializedName("rise_count")
    open var riseCount: Int? = -1
    /**
     * 平盘股票个数
     */
    @SerializedName("no_change")
    open var noChange: Int? = -1

    override fun toString(): String {
        // Prints only a subset of the fields, with the rise, unchanged and fall counts joined by
        // slashes; unset counts print as "涨平跌：-1/-1/-1".
        return "[板块名称：$blockName, 板块市场：$blockMarket, 板块代码：$blockCode, 板块ID：$blockId, 连续风级：$stopCountMonth, " +
                "日内风级：$stopCountDay, 涨平跌：$riseCount/$noChange/$fallCount]"
    }


}
