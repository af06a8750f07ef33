/*
 * Builds plugin requests for per-stock capital statistics, capital trends, owning blocks,
 * rise/fall distribution and today's capital flow, and for block rankings, bullish subjects and
 * hot stocks, then hands each one to the shared client. Every method derives a request id from
 * reqId via hashCode and wraps it with url and its own parameters into a typed request. It passes
 * that request to client?.requestPluginPackaging together with a fresh response object, a label,
 * the listener and a retry count. The trailing block given to that call runs the same method again
 * with the same arguments, so each retry rebuilds the request from scratch. When client is null,
 * nothing is sent and the listener is never called.
 */
package net.valvarex.quote.sdk.responsibility

import dz.app.quote.DZRequest

import net.valvarex.quote.sdk.CapitalTickCycle
import net.valvarex.quote.sdk.HotStockType
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.SubjectType
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.entity.BlockSort
import net.valvarex.quote.sdk.entity.BullishStockSubject
import net.valvarex.quote.sdk.entity.CapitalTickStatistics
import net.valvarex.quote.sdk.entity.CapitalTrend
import net.valvarex.quote.sdk.entity.HotStock
import net.valvarex.quote.sdk.entity.IndustryInfo
import net.valvarex.quote.sdk.entity.RaiseFallDistribution
import net.valvarex.quote.sdk.entity.TodayCapitalFlow
import net.valvarex.quote.sdk.extra.PluginBlockSortReq
import net.valvarex.quote.sdk.extra.PluginBlockSortResp
import net.valvarex.quote.sdk.extra.PluginBullishStockSubjectReq
import net.valvarex.quote.sdk.extra.PluginBullishStockSubjectResp
import net.valvarex.quote.sdk.extra.PluginCapitalTickStatisticsReq
import net.valvarex.quote.sdk.extra.PluginCapitalTickStatisticsResp
import net.valvarex.quote.sdk.extra.PluginCapitalTrendReq
import net.valvarex.quote.sdk.extra.PluginCapitalTrendResp
import net.valvarex.quote.sdk.extra.PluginHotStockReq
import net.valvarex.quote.sdk.extra.PluginHotStockResp
import net.valvarex.quote.sdk.extra.PluginQueryBlockByStockReq
import net.valvarex.quote.sdk.extra.PluginQueryBlockByStockResp
import net.valvarex.quote.sdk.extra.PluginRaiseFallReq
import net.valvarex.quote.sdk.extra.PluginRaiseFallResp
import net.valvarex.quote.sdk.extra.PluginTodayCapitalFlowReq
import net.valvarex.quote.sdk.extra.PluginTodayCapitalFlowResp

/**
 * A singleton, so every caller shares the url, reqId and client that come from
 * AbstractResponsibility.
 */
internal object PluginResponsibility : AbstractResponsibility() {

    /**
     * 股票资金分笔统计（按周期）
     */
    fun requestCapitalTickStatistics(
        stock: SimpleStock,
        capitalTickCycle: CapitalTickCycle = CapitalTickCycle.TODAY,
        listener: Updatable<CapitalTickStatistics>? = null
    ) {
        // The public entry always starts with a retry count of 1, and the private overload carries
        // the count through later attempts.
        requestCapitalTickStatisticsImpl(stock, capitalTickCycle, listener, 1)
    }

    private fun requestCapitalTickStatisticsImpl(
        stock: SimpleStock,
        capitalTickCycle: CapitalTickCycle = CapitalTickCycle.TODAY,
        listener: Updatable<CapitalTickStatistics>? = null,
        retryCount: Int = 1
    ) {
        // The local reqId shadows the inherited property and holds that property's hashCode as an
        // Int. It is recomputed on every attempt, retries included.
        val reqId = reqId.hashCode()
        val req = PluginCapitalTickStatisticsReq(url, reqId,
            DZRequest.DZStockParams(stock.marketId, stock.code),capitalTickCycle.dayCount)
        // count is passed by name here. The retry block ignores any value the client hands it and
        // calls back with retryCount - 1, so a first attempt made with 1 retries with 0.
        client?.requestPluginPackaging(reqId,"股票资金分笔统计（按周期）",req, PluginCapitalTickStatisticsResp(), listener ,count = retryCount){
            requestCapitalTickStatisticsImpl(stock, capitalTickCycle, listener, retryCount - 1)
        }
    }

    /**
     *  股票资金流向走势
     */
    fun requestCapitalTrend(
        stock: SimpleStock,
        tradeDay: String? = null,
        listener: Updatable<CapitalTrend>? = null
    ) {
        requestCapitalTrendImpl(stock, tradeDay, listener, 1)
    }

    private fun requestCapitalTrendImpl(
        stock: SimpleStock,
        tradeDay: String? = null,
        listener: Updatable<CapitalTrend>? = null,
        retryCount : Int = 1
    ) {
        val reqId = reqId.hashCode()
        val req = PluginCapitalTrendReq(url,reqId,DZRequest.DZStockParams(stock.marketId, stock.code),tradeDay)
        client?.requestPluginPackaging(reqId,"股票资金流向走势",req, PluginCapitalTrendResp(), listener ,retryCount){
            // Unlike the tick-statistics path, this retry uses the value the client supplies (it)
            // as the next retryCount.
            requestCapitalTrendImpl(stock, tradeDay, listener,it)
        }
    }

    /**
     * 获取商品所属板块列表
     * */
    fun requestIndustryListByStock(
        stock: SimpleStock,
        type: QuoteClient.IndustryType = QuoteClient.IndustryType.ALL,
        level: Int = 0,
        listener: Updatable<IndustryInfo>? = null
    ) {
        requestIndustryListByStockImpl(stock, type, level, listener, 1)
    }

    private fun requestIndustryListByStockImpl(
        stock: SimpleStock,
        type: QuoteClient.IndustryType = QuoteClient.IndustryType.ALL,
        level: Int = 0,
        listener: Updatable<IndustryInfo>? = null,
        retryCount: Int
    ) {
        val reqId = reqId.hashCode()
        // The industry type is sent as its ordinal, so reordering the IndustryType constants
        // changes the value sent. A null stock code is replaced with an empty string.
        val req = PluginQueryBlockByStockReq(url,reqId,stock.marketId,stock.code?:"",type = type.ordinal,level = level)
        client?.requestPluginPackaging(reqId,"商品所属板块",req, PluginQueryBlockByStockResp(), listener ,retryCount){
            requestIndustryListByStockImpl(stock, type, level, listener,it)
        }
    }

    /**
     * 涨跌分布
     * */
    fun requestRaiseFallDistribution(
        stock: SimpleStock,
        listener: Updatable<RaiseFallDistribution>? = null
    ) {
        requestRaiseFallDistributionImpl(stock, listener)
    }

    private fun requestRaiseFallDistributionImpl(
        stock: SimpleStock,
        listener: Updatable<RaiseFallDistribution>? = null,
        retryCount: Int = 1
    ) {
        val reqId = reqId.hashCode()
        val req = PluginRaiseFallReq(url, reqId,0,stock.marketId,stock.code ?: "",0L)
        client?.requestPluginPackaging(reqId,"涨跌分布",req, PluginRaiseFallResp(), listener,retryCount){
            requestRaiseFallDistributionImpl(stock, listener,it)
        }
    }

    /**
     * 今日股票资金流向
     * */
    fun requestTodayCapitalFlow(
        stock: SimpleStock,
        listener: Updatable<TodayCapitalFlow>? = null
    ) {
        requestTodayCapitalFlowImpl(stock, listener)
    }

    private fun requestTodayCapitalFlowImpl(
        stock: SimpleStock,
        listener: Updatable<TodayCapitalFlow>? = null,
        retryCount: Int = 1
    ) {
        val reqId = reqId.hashCode()
        val req = PluginTodayCapitalFlowReq(url, reqId, DZRequest.DZStockParams(stock.marketId, stock.code))
        client?.requestPluginPackaging(reqId,"今日股票资金流向",req, PluginTodayCapitalFlowResp(), listener,retryCount){
            requestTodayCapitalFlowImpl(stock, listener, it)
        }
    }

    /**
     * 板块排行
     * */
    fun requestBlockSortList(
        blockId: Int = 76,
        level: Int = 0,
        sortType: Int = 201,
        sortParams: QuoteClient.SortParams,
        listener: Updatable<BlockSort>? = null,
        retryCount: Int=1
    ) {
        val reqId = reqId.hashCode()
        // The desc flag is encoded as 1 when true and 0 when false, while begin and count are
        // copied straight from sortParams. For example, desc = true, begin = 0 and count = 20 send
        // the values 1, 0 and 20.
        val req = PluginBlockSortReq(url, reqId, blockId, sortType, if (sortParams.desc) 1 else 0, level, begin = sortParams.begin, count = sortParams.count)
        client?.requestPluginPackaging(reqId,"板块排行",req, PluginBlockSortResp(), listener, retryCount){
            // The public method is its own retry target, so callers can also set retryCount
            // directly.
            requestBlockSortList(blockId, level, sortType, sortParams, listener, it)
        }
    }

    /**
     * 牛股题材
     * */
    fun requestBullishStockSubjectList(
        date: Long = 0L,
        subjectType: SubjectType = SubjectType.All,
        sortParams: QuoteClient.PluginSortParams,
        listener: Updatable<BullishStockSubject>? = null,
        retryCount: Int = 1
    ) {
        val reqId = reqId.hashCode()
        // date, subjectType and sortParams go into the request object unconverted, unlike the
        // block ranking, where the sort direction is first mapped to an int.
        val req = PluginBullishStockSubjectReq(url, reqId, date, subjectType, sortParams)
        client?.requestPluginPackaging(reqId, "牛股题材",req, PluginBullishStockSubjectResp(), listener, retryCount){
            requestBullishStockSubjectList(date, subjectType, sortParams, listener, it)
        }
    }

    /**
     * 热门股票
     * */
    fun requestHotStockList(
        ids: List<HotStockType>,
        count: Int,
        listener: Updatable<HotStock>? = null,
        retryCount: Int = 1
    ) {
        val reqId = reqId.hashCode()
        // Joins each type's type value with commas and no trailing comma. Types with values 1 and
        // 3 give "1,3", and a single type gives "1".
        var idsStr = ""
        ids.forEachIndexed { index, type ->
            idsStr += "${type.type}${if (index != ids.size - 1) "," else ""}"
        }
        val req = PluginHotStockReq(url, reqId, idsStr, count)
        // ids and count are passed unchanged on retry, so the joined string is rebuilt from the
        // same list.
        client?.requestPluginPackaging(reqId, "热门股票",req, PluginHotStockResp(), listener, retryCount){
            requestHotStockList(ids, count, listener, it)
        }
    }

}
