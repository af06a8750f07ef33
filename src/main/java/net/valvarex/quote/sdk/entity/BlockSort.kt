package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZBlockSort

/** 板块涨跌幅、涨跌幅排名信息等详细数据，详细说明参考[DZBlockSort] */
open class BlockSort internal constructor(sort: DZBlockSort) {

    /** 周涨幅 */
    var weekRise: Double = sort.WeekRise

    /** 总股本 */
    var totalQuantity: Double = sort.TotalQty

    /** 成分股价格 */
    var stockPrice: Double = sort.StockPrice

    /** 市值 */
    var circleValue: Double = sort.CircleValue

    /** 年涨幅 */
    var annualRise: Double = sort.AnnualRise

    /** 板块代码 */
    var blockCode: String? = sort.BlockCode

    /** 总市值 */
    var marketValue: Double = sort.MarketValue

    /** 资金流向 */
    var capitalFlow: Double = sort.CapticalFlow

    /** 指数涨幅 */
    var indexRise: Double = sort.IndexRise

    /** 十日涨幅 */
    var indexRise10: Double = sort.IndexRise10

    /** 板块市场 */
    var blockMarket: Int = sort.BlockMarket

    /** 涨家数 */
    var riseCount: Int = sort.RiseCount

    /** 平家数 */
    var noChange: Double = sort.NoChange

    /** 换手率 */
    var circCapital: Double = sort.CircCapital

    /** 五日涨幅 */
    var indexRise5: Double = sort.IndexRise5

    /** 名称 */
    var stockName: String? = sort.StockName

    /** 三日涨幅 */
    var indexRise3: Double = sort.IndexRise3

    /** 总成交金额 */
    var totalAmount: Double = sort.TotalAmount

    /** 涨跌 */
    var change: Double = sort.Change

    /** 跌家数 */
    var fallCount: Int = sort.FallCount

    /** 市场号 */
    var marketId: Int = sort.Market

    /** 代码 */
    var code: String? = sort.Code

    /** 市盈率 */
    var peRatio: Double = sort.PERatio

    /** 上涨家数与下跌家数之比 */
    var marketRate: Double = sort.MarketRate

    /** 板块名称 */
    var blockName: String? = sort.BlockName

    /** 20日涨幅 */
    var indexRise20: Double = sort.IndexRise20

    /** 板块ID */
    var blockID: String? = sort.BlockID

    /**  涨跌幅 */
    var stockRiseRate: Double = sort.StockRiseRate

    /** 繁体名称 */
    var stockTraditionalName: String? = sort.StockName_T

    /** 板块名称繁体 */
    var blockTraditionalName: String? = sort.BlockName_T

    /** 月涨幅 */
    var monthRise: Double = sort.MonthRise

    /** 平均涨跌 */
    var avgRise: Double = sort.AvgRise

    /** 指数权重 */
    var weightRise: Double = sort.WeightRise

    /** 主力流入 */
    var mainBuy: Double = sort.main_buy

    /** 主力流出 */
    var mainSell: Double = sort.main_sell

    /** 主力净额 */
    var mainNet: Double = sort.main_net

    /** 涨跌停状态 */
    var limitUpStateShow: Int = sort.limit_up_state_show
}
