/*
 * Copies one industry block from a PluginQueryBlockByStockResp into read-only fields. These are
 * the market, code, block id, simplified and traditional names, and the average and weighted rise
 * rates.
 */
package net.valvarex.quote.sdk.entity

import net.valvarex.quote.sdk.extra.PluginQueryBlockByStockResp

/**
 * Only marketId has a fallback, which is -1 when BlockMarket is null. Every other field stays null
 * when its source value is null.
 */
open class IndustryInfo(block: PluginQueryBlockByStockResp.BaseBlock) {

    /** 市场 **/
    val marketId: Int = block.BlockMarket ?: -1
    /** 代码 **/
    val code: String? = block.BlockCode
    /** 版块ID **/
    val blockId: String? = block.BlockID
    /** 简体名称 **/
    val name: String? = block.BlockName
    /** 繁体名称 **/
    val traditionalName: String? = block.BlockName_T
    /** 均涨幅 **/
    val avgRiseRate: Double? = block.AvgRise
    /** 加权涨幅 **/
    val weightRiseRate: Double? = block.WeightRise

    override fun toString(): String {
        return "IndustryInfo[$marketId, $code, $blockId, $name, $traditionalName, $avgRiseRate, $weightRiseRate]"
    }
}
