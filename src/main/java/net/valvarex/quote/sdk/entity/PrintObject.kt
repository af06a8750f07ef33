/*
 * Turns a wrapped value into one long line of Chinese-labelled quote fields for logging and
 * display, and only a Quotation produces text. print and printWithoutBuySell check the wrapped
 * value's type and return an empty string for anything else. printQuotation builds a common block
 * of fields, adds a second block chosen by the symbol type, writes the result to the debug logger
 * and returns it. printQuotationAll extends that result with a much longer block that includes
 * pre-market and post-market order book levels. getBuySell renders paired bid and ask levels, and
 * a print flag decides whether any order book text is produced at all.
 */
package net.valvarex.quote.sdk.entity

import log.Print
import net.valvarex.quote.sdk.SymbolType
import net.valvarex.quote.sdk.Utils

/**
 * Holds a value of any type. The formatting methods only produce text when that value is a
 * Quotation.
 */
class PrintObject(val any: Any) {


    /**
     * Walks the buy levels by index and reads the sell level at the same index, so sells must hold
     * at least as many entries as buys. Extra sell levels are never printed, and an empty buys
     * list returns an empty string. pre and postfix are placed before each buy and sell label; for
     * example, pre "盘前买盘：" gives "盘前买盘： 1档买盘：[价格：…".
     */
    private fun getBuySell(
        buys: List<VolumePrice>,
        sells: List<VolumePrice>,
        pre: String = "",
        postfix: String = ""
    ): String {
        // Text is built by repeated string concatenation, one segment per level, in level order.
        var result = ""
        buys.forEachIndexed { index, volumePrice ->
            val i = index + 1
            result += "$pre $i" + "档买盘：[价格：${buys[index].price}，数量：${buys[index].volume}，席位数：${buys[index].broker}；$postfix $i" + "档卖盘：[价格：${sells[index].price}，数量：${sells[index].volume}，席位数：${sells[index].broker}]；"
        }
        return result
    }

    /**
     * When print is false, getBuySell is not called, but the "买卖盘：[" and "]" wrapper is still
     * emitted, leaving "买卖盘：[]". Index-style and stock-style detail blocks end with a trailing
     * comma, while the warrant block does not.
     */
    private fun printQuotation(quotation: Quotation, print: Boolean = true): String {
        val sb =
            "时间：${quotation.time}，市场：${Utils.getMarketTypeBy(quotation.marketId)}，代码：${quotation.code}，" +
                    "名称：${quotation.name}，繁名称：${quotation.traditionalName}，英名称：${quotation.englishName}，" +
                    "最新价：${quotation.price}，昨收：${quotation.prevClose}，昨结：${quotation.prevSettle}，" +
                    "成交量：${quotation.volume}，成交额：${quotation.amount}，今开：${quotation.open}, " +
                    "小数位：${quotation.dec}，涨跌：${quotation.priceRise}，涨跌幅：${quotation.priceRiseRate}，" +
                    "状态：${quotation.quoteState}，状态2：${quotation.tradeState}，商品标签：${Utils.getSymbolFlagDesc(
                quotation.symbolFlagEnum
            )}，" +
                    "最高：${quotation.high}，最低：${quotation.low}，历史最高：${quotation.historyHigh}，" +
                    "历史最低：${quotation.historyLow}，买卖盘：[${if (print) getBuySell(
                        quotation.buys(),
                        quotation.sells()
                    ) else ""}]，"
        // Seven warrant-like symbol types (calls, puts, bull/bear and inline warrants) get warrant
        // metrics such as strike, delta, premium and leverage. The three index types get
        // amplitude, 52-week range and advance/decline counts. Every other type falls to the else
        // branch and gets turnover, valuation and dividend fields.
        val detail = when (quotation.symbolType) {
            SymbolType.Call, SymbolType.Put, SymbolType.Bull, SymbolType.Bear, SymbolType.CallPut,
            SymbolType.BullBear, SymbolType.InlineWarrant
            -> {
                "行使价：${quotation.strikePrice}，对冲值：${quotation.warrantDelta}，溢价：${quotation.warrantPremium}，" +
                        "街货比：${quotation.warrantInMarketPercent}，街货量：${quotation.warrantInMarket}，" +
                        "打和点：${quotation.warrantBreakEvenPrice}，引申波幅：${quotation.stretchBand}，" +
                        "有效杠杆：${quotation.warrantEffLeverageRatio}，换股价：${quotation.warrantExchangePrice}，" +
                        "换股率：${quotation.subscriptionRate}，价内/外：${quotation.warrantPriceInOut}，" +
                        "杠杆比率：${quotation.leverageRatio}，距收回价：${quotation.warrantDiffRecyclePriceRate}，" +
                        "到期日：${quotation.expireDate}，最后交易：${quotation.lastTradeDay}"
            }
            SymbolType.HkIndex, SymbolType.ShIndex, SymbolType.SzIndex -> {
                "成交额：${quotation.amount}，振幅：${quotation.priceAmplitude}，52周高：${quotation.weekHigh52}，" +
                        "52周低：${quotation.weekLow52}，上涨：${quotation.up}，下跌：${quotation.down}，" +
                        "平盘：${quotation.even}，"
            }
            else -> {
                "换手：${quotation.tradeRate}，振幅：${quotation.priceAmplitude}，量比：${quotation.volumeRate}，" +
                        "委比：${quotation.orderRate}，每手：${quotation.lotSize}，总市值：${quotation.marketValue}，" +
                        "总股本：${quotation.allCapital}，流通值：${quotation.circValue}，流通股：${quotation.circCapital}，" +
                        "市盈率TTM：${quotation.peTTM}，市盈率静：${quotation.peStatic}，市净率：${quotation.pb}，" +
                        "股息TTM：${quotation.divTTM}，股息率TTM：${quotation.divYieldTTM}，股息LFY：${quotation.divLFY}，" +
                        "股息率LFY：${quotation.divYieldLFY}，"
            }
        }
        // The logged form is wrapped in square brackets and joins the two blocks with a full-width
        // comma. The returned string below has no brackets and joins them with an ASCII comma, so
        // the log line and the return value differ.
        Print.debugLogger.debug("Quotation", "[$sb，$detail]")
        return "$sb,$detail"
    }

    /**
     * Formats with the main order book included and returns "" for any value that is not a
     * Quotation.
     */
    fun print(): String {

        return when (val obj = any) {
            is Quotation -> {
                printQuotation(obj)
            }
            else -> ""
        }
    }

    /**
     * Takes the quotation as an argument rather than using the wrapped value, so it works whatever
     * the class wraps. Its first step calls printQuotation, so the shorter form is logged as a
     * side effect; the extra fields appended afterwards are not logged. The single print flag
     * controls the main, pre-market and post-market order books together.
     */
    fun printQuotationAll(quotation: Quotation, print: Boolean = true): String {
        var sb = printQuotation(quotation, print)
        // The pre-market and post-market books pass their own labels as pre and postfix, so a
        // level reads like "盘前买盘： 1档买盘：…". When print is false, only the surrounding separators
        // remain where those books would have been.
        sb += "，交易代码：${quotation.tradeCode}，繁短：${quotation.traditionalShortName}，" +
                "英短：${quotation.englishShortName}，商品标记：${Utils.getSymbolFlagDesc(quotation.symbolFlagEnum)}，" +
                "交易时间id：${quotation.tradeTimeId}，交易时间类型：${quotation.tradeTimeType}，" +
                "下单取整数：${quotation.roundLotSize}，最小差价：${quotation.minPriceDiff}，" +
                "币种：${quotation.currencyCode}，差价表代码：${quotation.spreadTableCode}，" +
                "商品子类型：${quotation.subType}，其他类型：${quotation.otherType}，" +
                "行权比例：${quotation.strikeRatio}，上市日期：${quotation.listingDate}，" +
                "退市日期：${quotation.delistingDate}，交易日：${quotation.tradeDay}，" +
                "指导价：${quotation.guidePrice}，均价：${quotation.avg}，结算价：${quotation.settle}，" +
                "昨结收：${quotation.prevReferPrice}，现手：${quotation.currentVolume}，" +
                "昨持仓：${quotation.prevHold},强弱度：${quotation.strongRate}，外盘：${quotation.buyVolume}，" +
                "内盘：${quotation.sellVolume}，资金流向：${quotation.moneyIn}，新涨跌：${quotation.change}，" +
                "新涨跌幅：${quotation.changePct}，${if (print) getBuySell(
                    quotation.prevBuys(),
                    quotation.prevSells(),
                    "盘前买盘：",
                    "盘前卖盘："
                ) else ""}， " +
                "${if (print) getBuySell(
                    quotation.postBuys(),
                    quotation.postSells(),
                    "盘后买盘：",
                    "盘后卖盘："
                ) else ""}，" +
                "净未平仓合约数：${quotation.netHold}，竞价报价：${quotation.auctionPrice}，竞价量：${quotation.auctionVolume}，" +
                "竞价未平衡量：${quotation.auctionNoMatchVolume}，竞价参考价：${quotation.auctionRefPrice}，" +
                "竞价参考价低阈值：${quotation.auctionLowPrice}，竞价参考价高阈值：${quotation.auctionUpPrice}，" +
                "熔断开始时间：${quotation.fuseBeginTime}，熔断结束时间：${quotation.fuseEndTime}，" +
                "熔断参考价：${quotation.fuseRefPrice}，熔断价低阈值：${quotation.fuseLowPrice}，" +
                "熔断价高阈值：${quotation.fuseUpPrice}，成交笔数：${quotation.tradeCount}，" +
                "涨停价：${quotation.riseLimit}，跌停价：${quotation.fallLimit}，委差：${quotation.orderDiff}，" +
                "日增仓：${quotation.dayChangeHold}，周涨幅：${quotation.weekRiseRate}，月涨幅：${quotation.monthRiseRate}，" +
                "年涨幅：${quotation.yearRiseRate}，近1周涨幅：${quotation.lastWeekRiseRate}，" +
                "近1月涨幅：${quotation.lastMonthRiseRate}，近1年涨幅：${quotation.lastYearRiseRate}，" +
                "近3日涨幅：${quotation.last3DayRiseRate}，近5日涨幅：${quotation.last5DayRiseRate}，" +
                "近20日涨幅：${quotation.last20DayRiseRate}，近60日涨幅：，${quotation.last60DayRiseRate}，" +
                "界内证上限：${quotation.inlineUpValue}，界内证下限：${quotation.inlineDownValue}，" +
                "是否在界内：${quotation.inlineInBound}，主力净买入：${quotation.mainBuy}，" +
                "显示单位：${quotation.showUnit}，公布日期：${quotation.reportDate}，" +
                "财务年度：${quotation.yearEnd}，所属指数：${quotation.indexName}，" +
                "指数比重：${quotation.indexWeight}，每价位指数变动：${quotation.indexSp}，" +
                "市场总值：${quotation.marketCap}，总资产：${quotation.allAsset}，每股公积金：${quotation.perFund}，" +
                "营业利益：${quotation.businessProfit}，每股未分配：${quotation.perNoDistribute}，" +
                "每股收益：${quotation.perIncome}，每股净资产：${quotation.perPureAsset}，" +
                "调整每股净资产：${quotation.changePerPureAsset}，股东权益比：${quotation.dorRightRate}，" +
                "收益季度：${quotation.incomeSeason}，年高：${quotation.yearHigh}，年低：${quotation.yearLow}，" +
                "年平均成交量：${quotation.avgVolume}，年平均成交额：${quotation.avgTurnover}，" +
                "年化市盈率：${quotation.lastPe}，年最高PE：${quotation.yearHighPe}，" +
                "年最低PE：${quotation.yearLowPe}，年化周息率：${quotation.yearYield}，" +
                "年最高周息率：${quotation.yearHighYield}，年最低周息率：${quotation.yearLowYield}，" +
                "每股派息：${quotation.dividendPs}，每股现金：${quotation.cashPs}，" +
                "每股负债：${quotation.debtPs}，每股现金流动：${quotation.cashFlowPs}，" +
                "营业额：${quotation.turnover}，股东权益：${quotation.shareHolderEquity}，" +
                "溢价（财务）：${quotation.premium}，呆坏账准备：${quotation.provisionForBadDebt}，" +
                "实际杠杆（财）：${quotation.leverage}，对冲值（财）：${quotation.delta}，" +
                "打和点（财）：${quotation.breakEven}，市盈率TTM：${quotation.financePeTTM}，" +
                "静态市盈率：${quotation.financePeStatic}，市盈率：${quotation.financePe}，" +
                "距离到期：${quotation.futureDiffEndCount}，高低水：${quotation.futureHighLowWater}，" +
                "中间价：${quotation.optionMidPrice}，隐含波动率：${quotation.optionOptIv}，" +
                "合约规模：${quotation.optionContractSize}，时间价值：${quotation.optionTimeValue}，" +
                "内在价值：${quotation.optionIntrinsicValue}，期权类型：${quotation.optionUsEu}，" +
                "平均价：${quotation.fundAvgPrice}，资产规模：${quotation.fundAssetSize}，" +
                "总发行量：${quotation.fundIssueSize}，交易货币：${quotation.fundCurrencyCode}，" +
                "股息率：${quotation.fundDivY}，单位净值：${quotation.fundNetValue}，" +
                "资产类别：${quotation.fundAssetsClass}，资产类别（繁）：${quotation.fundAssetsClassTr}，" +
                "费用占比：${quotation.regularPay}，盘前时间：${quotation.prevTime}，" +
                "盘前交易日：${quotation.prevTradeDay}，盘前现价：${quotation.prevPrice}，" +
                "盘前成交量：${quotation.prevVolume}，盘前成交额：${quotation.prevAmount}，" +
                "盘前现手：${quotation.prevCurVolume}，盘前最高：${quotation.prevHigh}，" +
                "盘前最低：${quotation.prevLow}，盘后时间：${quotation.postTime}，" +
                "盘后交易日：${quotation.postTradeDay}，盘后现价：${quotation.postPrice}，" +
                "盘后成交量：${quotation.postVolume}，盘后成交额：${quotation.postAmount}，" +
                "盘后现手：${quotation.postCurVolume}，盘后最高：${quotation.postHigh}，" +
                "盘后最低：${quotation.postLow}，港股通：${quotation.ggtState}，深股通：${quotation.sgtState}，" +
                "沪股通：${quotation.hgtState}，关联主力期货交易所：${quotation.mainFuturesExchangeId}，" +
                "关联主力期货市场：${quotation.mainFuturesMarketId}，关联主力期货代码：${quotation.mainFuturesCode}，" +
                "关联期权总成交量：${quotation.optionTotalVolume}，首日涨幅：${quotation.firstDayPriceRiseRate}，" +
                "上市日期：${quotation.listsDate}" +
                "，"
        // Returns the common block, the type-specific block and the appended extended block as one
        // string.
        return sb
    }

    /**
     * Same dispatch as print, but passes false so no order book levels are rendered; any value
     * that is not a Quotation still yields "".
     */
    fun printWithoutBuySell(): String {

        return when (val obj = any) {
            is Quotation -> {
                printQuotation(obj, false)
            }
            else -> ""
        }
    }

}
