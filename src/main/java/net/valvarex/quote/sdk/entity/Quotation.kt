/*
 * Turns one DZQuoteSnapshots record into a Quotation that holds identity, price, volume,
 * order-book, fundamental and instrument-specific values as plain properties. The single
 * constructor copies the fields in a fixed order. Price fields pass through the private
 * formatPrice with at least five digits, and many statistics are parsed with NumberFormatUtil
 * using NaN as the fallback. The six twelve-level order books are built by getBuySellList, and
 * change and changePct are derived once their inputs are set. Fields that only a DZIndexSnapshots
 * carries get false, -1, NaN, 0 or null for any other snapshot type; after construction, key and
 * symbolType are computed on each read.
 */
package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZQuoteSnapshots
import app.range.KeyedItem
import net.valvarex.quote.sdk.DataCopy
import net.valvarex.quote.sdk.QuoteState
import net.valvarex.quote.sdk.SymbolFlag
import net.valvarex.quote.sdk.SymbolType
import net.valvarex.quote.sdk.Utils
import net.valvarex.quote.sdk.extra.DZIndexSnapshots
import app.util.NumberFormatUtil
import app.util.NumberFormatUtil2
import app.util.UiUtils

/**
 * Open class implementing KeyedItem, with its key built only from marketId and code. Almost every
 * value is a public var, so any code holding a Quotation can change it after construction. The six
 * order-book lists are read-only references set once in the constructor.
 */
open class Quotation : KeyedItem {

    /**
     * Selects which of the six order books getBuySellList builds: the regular book, the PREV_ book
     * and the POST_ book, each with a buy and a sell side. getBuySellList uses a when expression
     * with no else branch that covers every constant, so adding a constant here stops that method
     * from compiling until the new constant gets its own branch.
     */
    enum class BuySellType {
        BUY, SELL, PREV_BUY, PREV_SELL, POST_BUY, POST_SELL
    }

    var exchangeId: Int = 0
    var marketId: Int = 0
    var code: String? = null
    var tradeCode: String? = null
    var name: String? = null
    var shortName: String? = null
    var traditionalName: String? = null
    var traditionalShortName: String? = null
    var englishName: String? = null
    var englishShortName: String? = null
    /** 价格小数位  */
    var dec: Int = 0
    /**
     * Raw integer flag from the snapshot. symbolType reads this integer on every access, while
     * symbolFlagEnum is derived from it only once in the constructor. Assigning a new value here
     * therefore changes symbolType but leaves symbolFlagEnum and isUSETF on the old value.
     */
    var symbolFlag: Int = 0
    /**
     * Non-null and declared without an initializer, so the constructor must assign it; it is set
     * from Utils.getSymbolFlagBy(symbolFlag) right after symbolFlag is copied, which is why that
     * copy must come first.
     */
    var symbolFlagEnum: SymbolFlag
    var tradeTimeId: Int = 0
    var tradeTimeType: Int = 0
    /**
     * Units per lot. The constructor sets 1 whenever Utils.isUSStockBy accepts the market id,
     * whatever the snapshot says; in every other case it widens the snapshot's lot_size to Long.
     */
    var lotSize: Long = 0
    var roundLotSize: Long = 0
    /**
     * Copied from the snapshot as is, without passing through formatPrice, unlike the price
     * fields.
     */
    var minPriceDiff: Double = 0.toDouble()
    var currencyCode: String? = null
    var spreadTableCode: String? = null
    /** 1=认购  */
    var subType: String? = null
    var otherType: String? = null
    var expireDate: String? = null
    /** 行权价   */
    var strikePrice: Double = 0.toDouble()
    /**
     * 换股比率
     */
    var strikeRatio: Float = 0.toFloat()
    var listingDate: String? = null
    var delistingDate: String? = null
    var time: String? = null
    var tradeDay: String? = null
    /** 当日最新价  */
    var price: Double = 0.toDouble()
    /** 涨跌幅  */
    var priceRiseRate: Double = 0.toDouble()
    /** 涨跌价差  */
    var priceRise: Double = 0.toDouble()
    /** 开盘价  */
    var open: Double = 0.toDouble()
    /**
     * close, high, low, guidePrice, avg, settle, prevClose, prevSettle and prevReferPrice are all
     * set through formatPrice in the constructor, using the snapshot's dec raised to at least 5.
     */
    var close: Double = 0.toDouble()
    var high: Double = 0.toDouble()
    var low: Double = 0.toDouble()
    var guidePrice: Double = 0.toDouble()
    /** 均价  */
    var avg: Double = 0.toDouble()
    var settle: Double = 0.toDouble()
    /**
     * Base for the fallbacks in formatChange and formatChangePct, which use it only when the
     * snapshot gave NaN for priceRise or priceRiseRate.
     */
    var prevClose: Double = 0.toDouble()
    var prevSettle: Double = 0.toDouble()
    var prevReferPrice: Double = 0.toDouble()
    /**
     * The volume, amount and hold values from here on are copied straight from the snapshot, with
     * no formatting step.
     */
    var currentVolume: Double = 0.toDouble()
    var volume: Double = 0.toDouble()
    var amount: Double = 0.toDouble()
    var prevHold: Double = 0.toDouble()
    var hold: Double = 0.toDouble()

    var volumeRate: Float = 0.toFloat()
    var strongRate: Float = 0.toFloat()
    var buyVolume: Double = 0.toDouble()
    var sellVolume: Double = 0.toDouble()
    var tradeRate: Float = 0.toFloat()
    var moneyIn: Double = 0.toDouble()
    var riseRate: Float = 0.toFloat()
    var sellAmount: Double = 0.toDouble()
    var buyAmount: Double = 0.toDouble()
    /**
     * Starts as NaN and is overwritten by formatChange during construction. Calling formatChange
     * again recomputes it from the current priceRise, price, prevClose and dec.
     */
    var change: Double = Double.NaN
    /**
     * Starts as NaN and is overwritten by formatChangePct during construction. It is formatted
     * with the price digit count even though it holds a rate.
     */
    var changePct: Double = Double.NaN

    @JvmField
    val buyList: List<VolumePrice>
    @JvmField
    val sellList: List<VolumePrice>
    @JvmField
    val prevBuyList: List<VolumePrice>
    @JvmField
    val prevSellList: List<VolumePrice>
    @JvmField
    val postBuyList: List<VolumePrice>
    @JvmField
    val postSellList: List<VolumePrice>

    /**
     * 期权持仓
     */
    var netHold: Double = 0.toDouble()

    /** 集合竞价相关 begin  */
    /** 集合竞价撮合价格  */
    var auctionPrice: Double = 0.toDouble()

    /** 集合竞价匹配量  */
    var auctionVolume: Double = 0.toDouble()

    /** 集合竞价未匹配量  */
    var auctionNoMatchVolume: Double = 0.toDouble()

    /** 集合竞价参考价格  */
    var auctionRefPrice: Double = 0.toDouble()

    /** 集合竞价下保护价  */
    var auctionLowPrice: Double = 0.toDouble()

    /** 集合竞价上保护价  */
    var auctionUpPrice: Double = 0.toDouble()
    /** 集合竞价相关 end  */

    var fuseBeginTime: String? = null
    /**
     * The fuse times and prices are copied without formatting, so they keep the snapshot's
     * precision.
     */
    var fuseEndTime: String? = null
    var fuseRefPrice: Double = 0.toDouble()
    var fuseLowPrice: Double = 0.toDouble()
    var fuseUpPrice: Double = 0.toDouble()
    var tradeCount: Long = 0
    var riseLimit: Double = 0.toDouble()
    var fallLimit: Double = 0.toDouble()
    var priceAmplitude: Double = 0.toDouble()
    /** 市场情绪内的委比  */
    var orderRate: Double = 0.toDouble()
    /** 市场情绪内的委差  */
    var orderDiff: Double = 0.toDouble()
    var circValue: Double = 0.toDouble()
    var marketValue: Double = 0.toDouble()
    var historyHigh: Double = 0.toDouble()
    var historyLow: Double = 0.toDouble()
    var dayChangeHold: Double = 0.toDouble()
    /**
     * Copied as a raw integer; no mapping to an enum is applied to it here.
     */
    var tradeState: Int = 0
    /**
     * Raw state code. getQuoteStateImpl maps 0 to 11 onto QuoteState constants and any other value
     * onto QSUnknown.
     */
    var quoteState: Int = 0
    /** 指数专有上涨家数   */
    var up: Int = 0
    /** 指数专有下跌家数   */
    var down: Int = 0
    /** 指数专有平盘   */
    var even: Int = 0

    /**
     * The period rise rates below come straight from the snapshot fields with matching names, with
     * no rounding or parsing.
     */
    var weekRiseRate: Double = 0.toDouble()
    var monthRiseRate: Double = 0.toDouble()
    var yearRiseRate: Double = 0.toDouble()
    var lastMonthRiseRate: Double = 0.toDouble()
    var lastYearRiseRate: Double = 0.toDouble()
    var lastWeekRiseRate: Double = 0.toDouble()
    var last3DayRiseRate: Double = 0.toDouble()
    var last5DayRiseRate: Double = 0.toDouble()
    var last20DayRiseRate: Double = 0.toDouble()
    var last60DayRiseRate: Double = 0.toDouble()

    /** 涡轮专有上界   */
    var inlineUpValue: Double = 0.toDouble()
    /** 涡轮专有下界   */
    var inlineDownValue: Double = 0.toDouble()
    /** 涡轮专有标的是否在界内   */
    var inlineInBound: Boolean = false

    var mainBuy: Double = 0.toDouble()

    var showUnit: String? = null

    var reportDate: String? = null

    var yearEnd: String? = null

    var indexName: String? = null

    /**
     * Like the other parsed statistics, this starts at 0.0 but the constructor sets it through
     * NumberFormatUtil.parseDoubleOrDefault with Double.NaN as the default. Code that reads it
     * should expect NaN, which compares false with every number, including itself.
     */
    var indexWeight: Double = 0.toDouble()

    var indexSp: Double = 0.toDouble()
    /** 市值  */
    var marketCap: Double = 0.toDouble()
    /** 总股本  */
    var allCapital: Double = 0.toDouble()
    /** 流通股本  */
    var circCapital: Double = 0.toDouble()
    /** 总资产  */
    var allAsset: Double = 0.toDouble()
    /** 每股公积金  */
    var perFund: Float = 0.toFloat()
    /** 营业利润   */
    var businessProfit: Double = 0.toDouble()
    /** 每股未分配利润  */
    var perNoDistribute: Float = 0.toFloat()
    /** 每股收益   */
    var perIncome: Float = 0.toFloat()
    /** 每股净资产  */
    var perPureAsset: Float = 0.toFloat()
    /** 每股净资产同比变化  */
    var changePerPureAsset: Float = 0.toFloat()
    /** 股东权益比率  */
    var dorRightRate: Float = 0.toFloat()
    /** 30交易日收益  */
    var incomeSeason: Double = 0.toDouble()

    /**
     * The yearly and 52-week highs and lows are taken from the snapshot as numbers, not parsed,
     * and are not passed through formatPrice.
     */
    var yearHigh: Double = 0.toDouble()
    var yearLow: Double = 0.toDouble()
    var weekHigh52: Double = 0.toDouble()
    var weekLow52: Double = 0.toDouble()
    var avgVolume: Double = 0.toDouble()
    var avgTurnover: Double = 0.toDouble()
    /**
     * lastPe and the yield fields next to it are parsed with a NaN default, from y_pe,
     * year_high_pe, year_low_pe, y_yield and the year yield fields.
     */
    var lastPe: Double = 0.toDouble()
    var yearHighPe: Double = 0.toDouble()
    var yearLowPe: Double = 0.toDouble()
    var yearYield: Double = 0.toDouble()
    var yearHighYield: Double = 0.toDouble()
    var yearLowYield: Double = 0.toDouble()
    var dividendPs: Double = 0.toDouble()
    var cashPs: Double = 0.toDouble()
    var debtPs: Double = 0.toDouble()
    var cashFlowPs: Double = 0.toDouble()
    var turnover: Double = 0.toDouble()
    var shareHolderEquity: Double = 0.toDouble()

    /**
     * The same subscription_rate value also fills adrExchangeRate, widened to Double. After
     * construction the two fields are separate and can diverge.
     */
    var subscriptionRate: Float = 0.toFloat()
    var leverageRatio: Float = 0.toFloat()
    /**
     * The same premium value is copied into warrantPremium as well. Changing one of them later
     * does not change the other.
     */
    var premium: Double = 0.toDouble()
    var warrantInMarket: Double = 0.toDouble()
    var warrantInMarketPercent: Float = 0.toFloat()
    /**
     * Filled from the snapshot's recover_price, parsed with Double.NaN as the default.
     */
    var provisionForBadDebt: Double = 0.toDouble()

    var lastTradeDay: String? = null
    /**
     * Parsed from real_leverage. leverageRatio and warrantLeverageRatio instead come from
     * leverage_ratio, so these fields need not agree.
     */
    var leverage: Double = 0.toDouble()
    /**
     * warrantDelta is parsed from the same delta value with the same NaN default, so both hold the
     * same number right after construction.
     */
    var delta: Double = 0.toDouble()
    var breakEven: Double = 0.toDouble()
    var stretchBand: Double = 0.toDouble()

    /**
     * 市盈率（滚）
     */
    var financePeTTM: Float = 0.toFloat()
    /**
     * 市盈率（静）
     */
    var financePeStatic: Float = 0.toFloat()
    /**
     * Taken from pe_g. financePeTTM comes from pe_ttm, and financePeStatic comes from c_pe_static
     * narrowed to Float, the same source as the Double peStatic.
     */
    var financePe: Float = 0.toFloat()
    /**
     * 动态PE，ETF专有，C_PE_TTM
     */
    var peTTM: Double = 0.toDouble()

    /** 静态PE，ETF专有，,C_PE_Static  */
    var peStatic: Double = 0.toDouble()
    /** 市净率，ETF专有，PB  */
    var pb: Double = 0.toDouble()
    /** 股息TTM，C_DIV_TTM  */
    var divTTM: Double = 0.toDouble()
    /** 股息LFY，C_DIV_LFY  */
    var divLFY: Double = 0.toDouble()
    /** 股息率TTM，C_DIV_YIELD_TTM  */
    var divYieldTTM: Double = 0.toDouble()
    /** 股息率LFY，C_DIV_YIELD_LFY  */
    var divYieldLFY: Double = 0.toDouble()
    /** ADR换算比率，ADR专有，Subscription_rate  */
    var adrExchangeRate: Double = 0.toDouble()
    /** 溢价，ADR专有，Premium  */
    var warrantPremium: Double = 0.toDouble()
    /** 换股价，窝轮专有，C_EXCH_PRICE  */
    var warrantExchangePrice: Double = 0.toDouble()
    /** 打和点，窝轮专有，C_BREAK_EVEN_PRICE  */
    var warrantBreakEvenPrice: Double = 0.toDouble()
    /** 价内/价外，窝轮专有，C_UD_STK_P_RATE  */
    var warrantPriceInOut: Double = 0.toDouble()
    /** 杠杆比率（倍），窝轮专有，Leverage_ratio  */
    var warrantLeverageRatio: Double = 0.toDouble()
    /** 差额回收价，窝轮专有，C_DIFF_R_P_RATE  */
    var warrantDiffRecyclePriceRate: Double = 0.toDouble()
    /** 对冲值，窝轮专有，Delta  */
    var warrantDelta: Double = 0.toDouble()
    /** 实际杠杆，窝轮专有，C_EFF_LEVERAGE_RATIO  */
    var warrantEffLeverageRatio: Double = 0.toDouble()
    /** 差额-到期日，期货专有，C_DIFF_ED_COUNT  */
    var futureDiffEndCount: String? = null
    /** 最高最低水位追平价，期货专有，C_HIGH_LOW_WATER  */
    var futureHighLowWater: Double = 0.toDouble()
    /** 中间价，期权专有，C_MID_PRICE  */
    var optionMidPrice: Double = 0.toDouble()
    /** 隐含波动率，期权专有，C_OPT_IV  */
    var optionOptIv: Double = 0.toDouble()
    /** 每份期权数（合约乘数），期权专有，Contract_Size  */
    var optionContractSize: String? = null
    /** 时间价值，期权专有，C_TIME_VALUE  */
    var optionTimeValue: Double = 0.toDouble()
    /** 内含价值，期权专有，C_INTRINSIC_VALUE  */
    var optionIntrinsicValue: Double = 0.toDouble()
    /** 期权类型：1-美式，2-欧式，期权专有，C_OPT_US_EU  */
    var optionUsEu: Int = 0

    /** 均价，基金专有，AVG  */
    var fundAvgPrice: Double = 0.toDouble()
    /** 管理资产规模，基金专有，Manage_Assets_Amount  */
    var fundAssetSize: Double = 0.toDouble()
    /** 发行规模，基金专有，Total_Circulation  */
    var fundIssueSize: Double = 0.toDouble()
    /** 交易币种，基金专有，Trade_cur_code  */
    var fundCurrencyCode: String? = null
    /** 基金分红率，基金专有，Dividend_yield  */
    var fundDivY: Double = 0.toDouble()
    /** 基金净值，基金专有，Average_Nav  */
    var fundNetValue: Double = 0.toDouble()
    /** 基金标的资产类别，基金专有，F_Assets_Class  */
    var fundAssetsClass: String? = null
    /** 基金标的资产类别，基金专有，F_Assets_Class_Tr  */
    var fundAssetsClassTr: String? = null

    /**
     * Narrowed to Float from the snapshot's regular_pay.
     */
    var regularPay: Float = 0.toFloat()

    /**
     * The prev_ block, from prevTime to prevLow, is copied from prev_time, prev_now and related
     * fields with no formatPrice step, unlike the main price, high and low.
     */
    var prevTime: String? = null
    var prevTradeDay: String? = null
    /**
     * Filled from prev_now, the prev_ counterpart of the snapshot field that supplies price.
     */
    var prevPrice: Double = 0.toDouble()
    var prevVolume: Double = 0.toDouble()
    var prevAmount: Double = 0.toDouble()
    var prevCurVolume: Double = 0.toDouble()
    var prevHigh: Double = 0.toDouble()
    var prevLow: Double = 0.toDouble()

    /**
     * The post_ block is copied the same way as the prev_ block, unformatted; postPrice comes from
     * post_now.
     */
    var postTime: String? = null
    var postTradeDay: String? = null
    var postPrice: Double = 0.toDouble()
    var postVolume: Double = 0.toDouble()
    var postAmount: Double = 0.toDouble()
    var postCurVolume: Double = 0.toDouble()
    var postHigh: Double = 0.toDouble()
    var postLow: Double = 0.toDouble()

    /** 港股通实时状态 （港股、仅有指数类型才有  */
    var ggtState: Boolean = false
    /** 深股通实时状态 （港股、仅有指数类型才有  */
    var sgtState: Boolean = false
    /** 沪股通实时状态 （港股、仅有指数类型才有  */
    var hgtState: Boolean = false

    /**
     * Only a DZIndexSnapshots supplies the main futures fields. For any other snapshot the
     * exchange and market ids are -1 and the code is null.
     */
    var mainFuturesExchangeId: Int = 0
    var mainFuturesMarketId: Int = 0
    /**
     * Null both for non-index snapshots and for an index snapshot whose main_futures_code is
     * empty, so readers only see null or a non-empty string.
     */
    var mainFuturesCode: String? = null

    /**
     * NaN unless the snapshot is a DZIndexSnapshots, like firstDayPriceRiseRate and the main
     * amount fields further down.
     */
    var optionTotalVolume: Double = 0.toDouble()

    var firstDayPriceRiseRate: Double = 0.toDouble()

    /**
     * 0 unless the snapshot is a DZIndexSnapshots.
     */
    var listsDate: Long = 0

    /**
     * limitUpStateShow and limitUpShape are -1 when the snapshot is not a DZIndexSnapshots.
     */
    var limitUpStateShow: Int = 0
    var limitUpShape: Int = 0
    /**
     * limitUpCause and blockNames turn an empty string into null, and are null for non-index
     * snapshots.
     */
    var limitUpCause: String? = null
    var blockNames: String? = null
    var mainNetAmount: Double = 0.toDouble()
    var mainBuyAmount: Double = 0.toDouble()
    var mainSellAmount: Double = 0.toDouble()

    /**
     * False unless a DZIndexSnapshots says otherwise.
     */
    var isCredit: Boolean = false

    /**
     * 沪股通（包含深股通接口/港股通标签
     * 0-沪股通标的 1-港股通标的 2-深股通 3-具备转股属性的证券 4-房地产企业(沪市） 5-上海综合指数成分股所属企业 6-上证 180 成分股 7-上证 50 成分股 9-科创板证券
     */
    var cmTag: Int = 0
    /**
     * 涨停买单成交额
     */
    var limitUpObAmount: Double = 0.toDouble()

    /**
     * The only constructor, so every Quotation comes from a snapshot. The order of assignments
     * matters in two places. symbolFlagEnum needs symbolFlag, and formatChange and formatChangePct
     * need price, prevClose, priceRise, priceRiseRate and dec, which are all set before those
     * calls.
     */
    constructor(snapshots: DZQuoteSnapshots) {
        this.exchangeId = snapshots.exchange_id
        this.marketId = snapshots.market_id
        this.code = snapshots.code
        this.tradeCode = snapshots.trade_code
        this.name = snapshots.name
        this.shortName = snapshots.short_name
        this.traditionalName = snapshots.tr_name
        this.traditionalShortName = snapshots.short_tr_name
        this.englishName = snapshots.en_name
        this.englishShortName = snapshots.short_en_name
        this.dec = snapshots.dec
        this.symbolFlag = snapshots.sym_flag
        // Derived once here. Later writes to symbolFlag do not refresh it.
        this.symbolFlagEnum = Utils.getSymbolFlagBy(symbolFlag)
        this.tradeTimeId = snapshots.trade_time_id
        this.tradeTimeType = snapshots.trade_time_type
        // 美股每手固定为 1
        this.lotSize = if (Utils.isUSStockBy(snapshots.market_id)) 1 else snapshots.lot_size.toLong()
        this.roundLotSize = snapshots.round_lot_size.toLong()
        this.minPriceDiff = snapshots.min_price_diff
        this.currencyCode = snapshots.currency_code
        this.spreadTableCode = snapshots.spread_code
        this.subType = snapshots.sub_type
        this.otherType = snapshots.other_type
        this.expireDate = snapshots.expire_date
        this.strikePrice = snapshots.strike_price
        // Narrowed to Float, so digits beyond Float precision are lost.
        this.strikeRatio = snapshots.strike_ratio.toFloat()
        this.listingDate = snapshots.listing_date
        this.delistingDate = snapshots.delisting_date
        this.time = snapshots.time
        this.tradeDay = snapshots.trade_day
        // Example: a snapshot with dec 2 gives formatPrice a digit count of 5, so
        // Utils.formatPrice is called with 5 rather than 2. A snapshot with dec 8 keeps 8.
        this.price = formatPrice(snapshots.now, snapshots.dec)
        // priceRiseRate is a rate but still goes through the price digit count; a NaN here makes
        // formatChangePct fall back to growthRate.
        this.priceRiseRate = formatPrice(snapshots.price_rise_rate, snapshots.dec)
        // A NaN priceRise makes formatChange fall back to subtracting prevClose from price.
        this.priceRise = formatPrice(snapshots.price_rise, snapshots.dec)
        this.open = formatPrice(snapshots.open, snapshots.dec)
        this.close = formatPrice(snapshots.close, snapshots.dec)
        this.high = formatPrice(snapshots.high, snapshots.dec)
        this.low = formatPrice(snapshots.low, snapshots.dec)
        this.guidePrice = formatPrice(snapshots.guide_price, snapshots.dec)
        this.avg = formatPrice(snapshots.avg, snapshots.dec)
        this.settle = formatPrice(snapshots.settle, snapshots.dec)
        this.prevClose = formatPrice(snapshots.prev_close, snapshots.dec)
        this.prevSettle = formatPrice(snapshots.prev_settle, snapshots.dec)
        this.prevReferPrice = formatPrice(snapshots.prev_refer_price, snapshots.dec)

        // Volume and amount are copied as they are, not rounded. Only price fields pass through
        // formatPrice.
        this.currentVolume = snapshots.cur_volume
        this.volume = snapshots.volume
        this.amount = snapshots.amount
        this.prevHold = snapshots.prev_hold
        this.hold = snapshots.hold
        this.volumeRate = snapshots.volume_rate.toFloat()
        this.strongRate = snapshots.strong_rate.toFloat()
        this.buyVolume = snapshots.buy_volume
        this.sellVolume = snapshots.sell_volume
        this.tradeRate = snapshots.trade_rate.toFloat()
        this.moneyIn = snapshots.money_in
        this.riseRate = snapshots.rise_rate.toFloat()
        this.sellAmount = snapshots.sell_amount
        this.buyAmount = snapshots.buy_amount
        // Both values are set to NaN before the two format calls below, which then write them from
        // the price inputs.
        this.change = Double.NaN
        this.changePct = Double.NaN

        // Each call builds a new twelve-level list from the snapshot. The regular, PREV_ and POST_
        // books are separate lists, and each one is formatted with the same dec.
        this.buyList = getBuySellList(snapshots, BuySellType.BUY)
        this.sellList = getBuySellList(snapshots, BuySellType.SELL)

        this.prevBuyList = getBuySellList(snapshots, BuySellType.PREV_BUY)
        this.prevSellList = getBuySellList(snapshots, BuySellType.PREV_SELL)

        this.postBuyList = getBuySellList(snapshots, BuySellType.POST_BUY)
        this.postSellList = getBuySellList(snapshots, BuySellType.POST_SELL)

        // Must stay after price, prevClose, priceRise and priceRiseRate are assigned above,
        // because both methods read those fields and write change and changePct.
        formatChange()
        formatChangePct()

        // 期权持仓
        this.netHold = snapshots.net_hold

        this.auctionPrice = snapshots.auction_price
        this.auctionVolume = snapshots.auction_vol
        this.auctionNoMatchVolume = snapshots.auction_no_match_vol
        this.auctionRefPrice = snapshots.auction_ref_price
        this.auctionLowPrice = snapshots.auction_low_price
        this.auctionUpPrice = snapshots.auction_up_price
        this.fuseBeginTime = snapshots.fuse_begin_time
        this.fuseEndTime = snapshots.fuse_end_time
        this.fuseRefPrice = snapshots.fuse_ref_price
        this.fuseLowPrice = snapshots.fuse_low_price
        this.fuseUpPrice = snapshots.fuse_up_price
        // Widened to Long from the snapshot's trade_count.
        this.tradeCount = snapshots.trade_count.toLong()
        this.riseLimit = snapshots.rise_limit
        this.fallLimit = snapshots.fall_limit
        this.priceAmplitude = snapshots.price_amplitude
        this.orderRate = snapshots.order_rate
        this.orderDiff = snapshots.order_diff
        this.circValue = snapshots.circ_market_value
        this.marketValue = snapshots.market_value
        this.historyHigh = snapshots.history_high
        this.historyLow = snapshots.history_low
        this.dayChangeHold = snapshots.day_chg_hold
        this.tradeState = snapshots.trade_state
        this.quoteState = snapshots.quote_state
        this.up = snapshots.index_up_count
        this.down = snapshots.index_down_count
        this.even = snapshots.index_equ_count

        this.weekRiseRate = snapshots.week_rise
        this.monthRiseRate = snapshots.month_rise
        this.yearRiseRate = snapshots.year_rise
        this.lastMonthRiseRate = snapshots.last_month_rise
        this.lastYearRiseRate = snapshots.last_year_rise
        this.lastWeekRiseRate = snapshots.last_week_rise
        this.last3DayRiseRate = snapshots.last_3day_rise
        this.last5DayRiseRate = snapshots.last_5day_rise
        this.last20DayRiseRate = snapshots.last_20day_rise
        this.last60DayRiseRate = snapshots.last_60day_rise

        this.inlineUpValue = snapshots.inline_warrant_up_value
        this.inlineDownValue = snapshots.inline_warrant_down_value
        this.inlineInBound = snapshots.inline_warrant_is_in_bound

        this.mainBuy = snapshots.main_buy

        this.showUnit = snapshots.show_unit
        this.reportDate = snapshots.report_date
        this.yearEnd = snapshots.year_end
        this.indexName = snapshots.index_name
        // From here on, some statistics go through NumberFormatUtil.parseDoubleOrDefault with NaN
        // as the default, while others, such as perFund, perIncome and perPureAsset, are copied
        // directly. Which path a field takes decides whether it can end up NaN.
        this.indexWeight = NumberFormatUtil.parseDoubleOrDefault(snapshots.index_weight, Double.NaN)
        this.indexSp = NumberFormatUtil.parseDoubleOrDefault(snapshots.index_sp, Double.NaN)
        this.marketCap = NumberFormatUtil.parseDoubleOrDefault(snapshots.market_cap, Double.NaN)
        this.allCapital = NumberFormatUtil.parseDoubleOrDefault(snapshots.all_share, Double.NaN)
        this.circCapital = NumberFormatUtil.parseDoubleOrDefault(snapshots.circ_share, Double.NaN)
        this.allAsset = NumberFormatUtil.parseDoubleOrDefault(snapshots.all_asset, Double.NaN)
        this.perFund = snapshots.ps_cr
        this.businessProfit = NumberFormatUtil.parseDoubleOrDefault(snapshots.business_profit, Double.NaN)
        // Parsed as Float with Float.NaN as the default. changePerPureAsset below is handled the
        // same way.
        this.perNoDistribute = NumberFormatUtil.parseFloatOrDefault(snapshots.ps_up, Float.NaN).toFloat()
        this.perIncome = snapshots.epsned
        this.perPureAsset = snapshots.bps
        this.changePerPureAsset = NumberFormatUtil.parseFloatOrDefault(snapshots.ch_per_pure_asset, Float.NaN).toFloat()
        this.dorRightRate = snapshots.eqt_ass_ratio
        this.incomeSeason = NumberFormatUtil.parseDoubleOrDefault(snapshots.income_season, Double.NaN)

        this.yearHigh = snapshots.year_high
        this.yearLow = snapshots.year_low
        this.weekHigh52 = snapshots.week52_high
        this.weekLow52 = snapshots.week52_low
        this.avgVolume = NumberFormatUtil.parseDoubleOrDefault(snapshots.avg_volume, Double.NaN)
        this.avgTurnover = NumberFormatUtil.parseDoubleOrDefault(snapshots.avg_turnover, Double.NaN)
        this.lastPe = NumberFormatUtil.parseDoubleOrDefault(snapshots.y_pe, Double.NaN)
        this.yearHighPe = NumberFormatUtil.parseDoubleOrDefault(snapshots.year_high_pe, Double.NaN)
        this.yearLowPe = NumberFormatUtil.parseDoubleOrDefault(snapshots.year_low_pe, Double.NaN)
        this.yearYield = NumberFormatUtil.parseDoubleOrDefault(snapshots.y_yield, Double.NaN)
        this.yearHighYield = NumberFormatUtil.parseDoubleOrDefault(snapshots.year_high_yield, Double.NaN)
        this.yearLowYield = NumberFormatUtil.parseDoubleOrDefault(snapshots.year_low_yield, Double.NaN)
        this.dividendPs = NumberFormatUtil.parseDoubleOrDefault(snapshots.ps_div, Double.NaN)
        this.cashPs = snapshots.cash_ps
        this.debtPs = snapshots.debt_ps
        this.cashFlowPs = snapshots.cash_flow_ps
        this.turnover = NumberFormatUtil.parseDoubleOrDefault(snapshots.turnover, Double.NaN)
        this.shareHolderEquity = NumberFormatUtil.parseDoubleOrDefault(snapshots.shareholder_equity, Double.NaN)
        this.subscriptionRate = snapshots.subscription_rate
        this.leverageRatio = snapshots.leverage_ratio
        this.premium = snapshots.premium
        this.warrantInMarket = NumberFormatUtil.parseDoubleOrDefault(snapshots.warrant_in_market, Double.NaN)
        this.warrantInMarketPercent = snapshots.warrant_in_market_per
        this.provisionForBadDebt = NumberFormatUtil.parseDoubleOrDefault(snapshots.recover_price, Double.NaN)
        this.lastTradeDay = snapshots.last_trade_date
        this.leverage = NumberFormatUtil.parseDoubleOrDefault(snapshots.real_leverage, Double.NaN)
        this.delta = NumberFormatUtil.parseDoubleOrDefault(snapshots.delta, Double.NaN)
        this.breakEven = NumberFormatUtil.parseDoubleOrDefault(snapshots.break_even, Double.NaN)
        this.stretchBand = NumberFormatUtil.parseDoubleOrDefault(snapshots.stretch_band, Double.NaN)

        this.financePeTTM = snapshots.pe_ttm
        this.financePeStatic = snapshots.c_pe_static.toFloat()
        this.financePe = snapshots.pe_g
        this.peTTM = snapshots.c_pe_ttm
        this.peStatic = snapshots.c_pe_static
        this.pb = snapshots.pb
        this.divTTM = snapshots.c_div_ttm
        this.divLFY = snapshots.c_div_lfy
        this.divYieldTTM = snapshots.c_div_y_ttm
        this.divYieldLFY = snapshots.c_div_y_lfy

        // The ADR and warrant fields below reuse sources already read above: subscription_rate,
        // premium, leverage_ratio and delta. The derived fields start out equal to their siblings.
        this.adrExchangeRate = snapshots.subscription_rate.toDouble()
        this.warrantPremium = snapshots.premium
        this.warrantExchangePrice = snapshots.c_exch_price
        this.warrantBreakEvenPrice = snapshots.c_break_even_price
        this.warrantPriceInOut = snapshots.c_ud_stk_p_rate
        this.warrantLeverageRatio = snapshots.leverage_ratio.toDouble()
        this.warrantDiffRecyclePriceRate = snapshots.c_diff_r_p_rate
        this.warrantDelta = NumberFormatUtil.parseDoubleOrDefault(snapshots.delta, Double.NaN)
        this.warrantEffLeverageRatio = snapshots.c_eff_leverage_ratio

        this.futureDiffEndCount = snapshots.c_diff_ed_count
        this.futureHighLowWater = snapshots.c_high_low_water
        this.optionMidPrice = snapshots.c_mid_price
        this.optionOptIv = snapshots.c_opt_iv
        this.optionContractSize = snapshots.contract_size
        this.optionTimeValue = snapshots.c_time_value
        this.optionIntrinsicValue = snapshots.c_intrinsic_value
        this.optionUsEu = snapshots.c_opt_us_eu

        // Reads the same avg snapshot value as the avg field, but copies it without formatPrice,
        // so the two can differ in their digits.
        this.fundAvgPrice = snapshots.avg
        this.fundAssetSize = snapshots.manage_assets_amount
        this.fundIssueSize = snapshots.total_circulation
        this.fundCurrencyCode = snapshots.trade_cur_code
        this.fundDivY = snapshots.dividend_yield
        this.fundNetValue = snapshots.average_nav
        this.fundAssetsClass = snapshots.f_assets_class
        this.fundAssetsClassTr = snapshots.f_assets_class_tr

        this.regularPay = snapshots.regular_pay.toFloat()

        this.prevTime = snapshots.prev_time
        this.prevTradeDay = snapshots.prev_trade_day
        this.prevPrice = snapshots.prev_now
        this.prevVolume = snapshots.prev_volume
        this.prevAmount = snapshots.prev_amount
        this.prevCurVolume = snapshots.prev_cur_volume
        this.prevHigh = snapshots.prev_high
        this.prevLow = snapshots.prev_low

        this.postTime = snapshots.post_time
        this.postTradeDay = snapshots.post_trade_day
        this.postPrice = snapshots.post_now
        this.postVolume = snapshots.post_volume
        this.postAmount = snapshots.post_amount
        this.postCurVolume = snapshots.post_cur_volume
        this.postHigh = snapshots.post_high
        this.postLow = snapshots.post_low

        // Every remaining field depends on the runtime type. A DZIndexSnapshots supplies real
        // values, and any other snapshot gets a fixed default. The smart cast after each is check
        // lets that branch read the subclass fields.
        this.ggtState = if (snapshots is DZIndexSnapshots) snapshots.hk_stock_connect else false
        this.sgtState = if (snapshots is DZIndexSnapshots) snapshots.sz_hk_connect else false
        this.hgtState = if (snapshots is DZIndexSnapshots) snapshots.sh_hk_connect else false
        this.mainFuturesExchangeId = if (snapshots is DZIndexSnapshots) snapshots.main_futures_eid else -1
        this.mainFuturesMarketId = if (snapshots is DZIndexSnapshots) snapshots.main_futures_market else -1
        // takeIf maps an empty code to null; a null code stays null through the safe call.
        this.mainFuturesCode = if (snapshots is DZIndexSnapshots) snapshots.main_futures_code?.takeIf { it.isNotEmpty() } else null
        this.optionTotalVolume = if (snapshots is DZIndexSnapshots) snapshots.option_total_volume else Double.NaN
        this.firstDayPriceRiseRate = if (snapshots is DZIndexSnapshots) snapshots.first_day_price_rise_rate else Double.NaN
        this.listsDate = if (snapshots is DZIndexSnapshots) snapshots.lists_date else 0
        // -1 is the default for non-index snapshots.
        this.limitUpStateShow = if (snapshots is DZIndexSnapshots) snapshots.lim_up_state_show else -1
        this.limitUpShape = if (snapshots is DZIndexSnapshots) snapshots.lim_up_shape else -1
        this.limitUpCause = if (snapshots is DZIndexSnapshots) snapshots.lim_up_cause?.takeIf { it.isNotEmpty() } else null
        this.blockNames = if (snapshots is DZIndexSnapshots) snapshots.block_names?.takeIf { it.isNotEmpty() } else null
        this.mainNetAmount = if (snapshots is DZIndexSnapshots) snapshots.main_net_amount else Double.NaN
        this.mainBuyAmount = if (snapshots is DZIndexSnapshots) snapshots.main_buy_amount else Double.NaN
        this.mainSellAmount = if (snapshots is DZIndexSnapshots) snapshots.main_sell_amount else Double.NaN
        this.isCredit = if (snapshots is DZIndexSnapshots) snapshots.is_credit else false
        // -1 for non-index snapshots, outside the 0 to 9 tag values listed in the field's comment.
        this.cmTag = if (snapshots is DZIndexSnapshots) snapshots.cm_tag else -1
        this.limitUpObAmount = if (snapshots is DZIndexSnapshots) snapshots.lim_up_ob_amount else Double.NaN
    }

    /**
     * 解析公用方法
     */
    private fun getBuySellList(snapshots: DZQuoteSnapshots, type: BuySellType): List<VolumePrice> {
        // Builds a new list of twelve VolumePrice levels, indices 0 to 11, for the chosen side.
        // Each price passes through formatPrice with the snapshot's dec, while volumes and brokers
        // are passed on without formatting. The when expression has no else branch because it
        // covers every BuySellType.
        val list: List<VolumePrice> = when (type) {
            Quotation.BuySellType.BUY -> mutableListOf<VolumePrice>(
                    VolumePrice(formatPrice(snapshots.buy_price_0, snapshots.dec), snapshots.buy_volume_0, snapshots.buy_broker_0),
                    VolumePrice(formatPrice(snapshots.buy_price_1, snapshots.dec), snapshots.buy_volume_1, snapshots.buy_broker_1),
                    VolumePrice(formatPrice(snapshots.buy_price_2, snapshots.dec), snapshots.buy_volume_2, snapshots.buy_broker_2),
                    VolumePrice(formatPrice(snapshots.buy_price_3, snapshots.dec), snapshots.buy_volume_3, snapshots.buy_broker_3),
                    VolumePrice(formatPrice(snapshots.buy_price_4, snapshots.dec), snapshots.buy_volume_4, snapshots.buy_broker_4),
                    VolumePrice(formatPrice(snapshots.buy_price_5, snapshots.dec), snapshots.buy_volume_5, snapshots.buy_broker_5),
                    VolumePrice(formatPrice(snapshots.buy_price_6, snapshots.dec), snapshots.buy_volume_6, snapshots.buy_broker_6),
                    VolumePrice(formatPrice(snapshots.buy_price_7, snapshots.dec), snapshots.buy_volume_7, snapshots.buy_broker_7),
                    VolumePrice(formatPrice(snapshots.buy_price_8, snapshots.dec), snapshots.buy_volume_8, snapshots.buy_broker_8),
                    VolumePrice(formatPrice(snapshots.buy_price_9, snapshots.dec), snapshots.buy_volume_9, snapshots.buy_broker_9),
                    VolumePrice(formatPrice(snapshots.buy_price_10, snapshots.dec), snapshots.buy_volume_10, snapshots.buy_broker_10),
                    VolumePrice(formatPrice(snapshots.buy_price_11, snapshots.dec), snapshots.buy_volume_11, snapshots.buy_broker_11)
            )

            Quotation.BuySellType.SELL -> mutableListOf<VolumePrice>(
                    VolumePrice(formatPrice(snapshots.sell_price_0, snapshots.dec), snapshots.sell_volume_0, snapshots.sell_broker_0),
                    VolumePrice(formatPrice(snapshots.sell_price_1, snapshots.dec), snapshots.sell_volume_1, snapshots.sell_broker_1),
                    VolumePrice(formatPrice(snapshots.sell_price_2, snapshots.dec), snapshots.sell_volume_2, snapshots.sell_broker_2),
                    VolumePrice(formatPrice(snapshots.sell_price_3, snapshots.dec), snapshots.sell_volume_3, snapshots.sell_broker_3),
                    VolumePrice(formatPrice(snapshots.sell_price_4, snapshots.dec), snapshots.sell_volume_4, snapshots.sell_broker_4),
                    VolumePrice(formatPrice(snapshots.sell_price_5, snapshots.dec), snapshots.sell_volume_5, snapshots.sell_broker_5),
                    VolumePrice(formatPrice(snapshots.sell_price_6, snapshots.dec), snapshots.sell_volume_6, snapshots.sell_broker_6),
                    VolumePrice(formatPrice(snapshots.sell_price_7, snapshots.dec), snapshots.sell_volume_7, snapshots.sell_broker_7),
                    VolumePrice(formatPrice(snapshots.sell_price_8, snapshots.dec), snapshots.sell_volume_8, snapshots.sell_broker_8),
                    VolumePrice(formatPrice(snapshots.sell_price_9, snapshots.dec), snapshots.sell_volume_9, snapshots.sell_broker_9),
                    VolumePrice(formatPrice(snapshots.sell_price_10, snapshots.dec), snapshots.sell_volume_10, snapshots.sell_broker_10),
                    VolumePrice(formatPrice(snapshots.sell_price_11, snapshots.dec), snapshots.sell_volume_11, snapshots.sell_broker_11)
            )

            // In the PREV_ and POST_ branches the broker values are converted with toInt() before
            // building VolumePrice. The BUY and SELL branches pass the broker field as it is.
            Quotation.BuySellType.PREV_BUY -> mutableListOf<VolumePrice>(
                    VolumePrice(formatPrice(snapshots.prev_buy_price_0, snapshots.dec), snapshots.prev_buy_volume_0, snapshots.prev_buy_broker_0.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_buy_price_1, snapshots.dec), snapshots.prev_buy_volume_1, snapshots.prev_buy_broker_1.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_buy_price_2, snapshots.dec), snapshots.prev_buy_volume_2, snapshots.prev_buy_broker_2.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_buy_price_3, snapshots.dec), snapshots.prev_buy_volume_3, snapshots.prev_buy_broker_3.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_buy_price_4, snapshots.dec), snapshots.prev_buy_volume_4, snapshots.prev_buy_broker_4.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_buy_price_5, snapshots.dec), snapshots.prev_buy_volume_5, snapshots.prev_buy_broker_5.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_buy_price_6, snapshots.dec), snapshots.prev_buy_volume_6, snapshots.prev_buy_broker_6.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_buy_price_7, snapshots.dec), snapshots.prev_buy_volume_7, snapshots.prev_buy_broker_7.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_buy_price_8, snapshots.dec), snapshots.prev_buy_volume_8, snapshots.prev_buy_broker_8.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_buy_price_9, snapshots.dec), snapshots.prev_buy_volume_9, snapshots.prev_buy_broker_9.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_buy_price_10, snapshots.dec), snapshots.prev_buy_volume_10, snapshots.prev_buy_broker_10.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_buy_price_11, snapshots.dec), snapshots.prev_buy_volume_11, snapshots.prev_buy_broker_11.toInt())
            )

            Quotation.BuySellType.PREV_SELL -> mutableListOf<VolumePrice>(
                    VolumePrice(formatPrice(snapshots.prev_sell_price_0, snapshots.dec), snapshots.prev_sell_volume_0, snapshots.prev_sell_broker_0.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_sell_price_1, snapshots.dec), snapshots.prev_sell_volume_1, snapshots.prev_sell_broker_1.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_sell_price_2, snapshots.dec), snapshots.prev_sell_volume_2, snapshots.prev_sell_broker_2.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_sell_price_3, snapshots.dec), snapshots.prev_sell_volume_3, snapshots.prev_sell_broker_3.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_sell_price_4, snapshots.dec), snapshots.prev_sell_volume_4, snapshots.prev_sell_broker_4.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_sell_price_5, snapshots.dec), snapshots.prev_sell_volume_5, snapshots.prev_sell_broker_5.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_sell_price_6, snapshots.dec), snapshots.prev_sell_volume_6, snapshots.prev_sell_broker_6.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_sell_price_7, snapshots.dec), snapshots.prev_sell_volume_7, snapshots.prev_sell_broker_7.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_sell_price_8, snapshots.dec), snapshots.prev_sell_volume_8, snapshots.prev_sell_broker_8.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_sell_price_9, snapshots.dec), snapshots.prev_sell_volume_9, snapshots.prev_sell_broker_9.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_sell_price_10, snapshots.dec), snapshots.prev_sell_volume_10, snapshots.prev_sell_broker_10.toInt()),
                    VolumePrice(formatPrice(snapshots.prev_sell_price_11, snapshots.dec), snapshots.prev_sell_volume_11, snapshots.prev_sell_broker_11.toInt())
            )

            Quotation.BuySellType.POST_BUY -> mutableListOf<VolumePrice>(
                    VolumePrice(formatPrice(snapshots.post_buy_price_0, snapshots.dec), snapshots.post_buy_volume_0, snapshots.post_buy_broker_0.toInt()),
                    VolumePrice(formatPrice(snapshots.post_buy_price_1, snapshots.dec), snapshots.post_buy_volume_1, snapshots.post_buy_broker_1.toInt()),
                    VolumePrice(formatPrice(snapshots.post_buy_price_2, snapshots.dec), snapshots.post_buy_volume_2, snapshots.post_buy_broker_2.toInt()),
                    VolumePrice(formatPrice(snapshots.post_buy_price_3, snapshots.dec), snapshots.post_buy_volume_3, snapshots.post_buy_broker_3.toInt()),
                    VolumePrice(formatPrice(snapshots.post_buy_price_4, snapshots.dec), snapshots.post_buy_volume_4, snapshots.post_buy_broker_4.toInt()),
                    VolumePrice(formatPrice(snapshots.post_buy_price_5, snapshots.dec), snapshots.post_buy_volume_5, snapshots.post_buy_broker_5.toInt()),
                    VolumePrice(formatPrice(snapshots.post_buy_price_6, snapshots.dec), snapshots.post_buy_volume_6, snapshots.post_buy_broker_6.toInt()),
                    VolumePrice(formatPrice(snapshots.post_buy_price_7, snapshots.dec), snapshots.post_buy_volume_7, snapshots.post_buy_broker_7.toInt()),
                    VolumePrice(formatPrice(snapshots.post_buy_price_8, snapshots.dec), snapshots.post_buy_volume_8, snapshots.post_buy_broker_8.toInt()),
                    VolumePrice(formatPrice(snapshots.post_buy_price_9, snapshots.dec), snapshots.post_buy_volume_9, snapshots.post_buy_broker_9.toInt()),
                    VolumePrice(formatPrice(snapshots.post_buy_price_10, snapshots.dec), snapshots.post_buy_volume_10, snapshots.post_buy_broker_10.toInt()),
                    VolumePrice(formatPrice(snapshots.post_buy_price_11, snapshots.dec), snapshots.post_buy_volume_11, snapshots.post_buy_broker_11.toInt())
            )

            Quotation.BuySellType.POST_SELL -> mutableListOf<VolumePrice>(
                    VolumePrice(formatPrice(snapshots.post_sell_price_0, snapshots.dec), snapshots.post_sell_volume_0, snapshots.post_sell_broker_0.toInt()),
                    VolumePrice(formatPrice(snapshots.post_sell_price_1, snapshots.dec), snapshots.post_sell_volume_1, snapshots.post_sell_broker_1.toInt()),
                    VolumePrice(formatPrice(snapshots.post_sell_price_2, snapshots.dec), snapshots.post_sell_volume_2, snapshots.post_sell_broker_2.toInt()),
                    VolumePrice(formatPrice(snapshots.post_sell_price_3, snapshots.dec), snapshots.post_sell_volume_3, snapshots.post_sell_broker_3.toInt()),
                    VolumePrice(formatPrice(snapshots.post_sell_price_4, snapshots.dec), snapshots.post_sell_volume_4, snapshots.post_sell_broker_4.toInt()),
                    VolumePrice(formatPrice(snapshots.post_sell_price_5, snapshots.dec), snapshots.post_sell_volume_5, snapshots.post_sell_broker_5.toInt()),
                    VolumePrice(formatPrice(snapshots.post_sell_price_6, snapshots.dec), snapshots.post_sell_volume_6, snapshots.post_sell_broker_6.toInt()),
                    VolumePrice(formatPrice(snapshots.post_sell_price_7, snapshots.dec), snapshots.post_sell_volume_7, snapshots.post_sell_broker_7.toInt()),
                    VolumePrice(formatPrice(snapshots.post_sell_price_8, snapshots.dec), snapshots.post_sell_volume_8, snapshots.post_sell_broker_8.toInt()),
                    VolumePrice(formatPrice(snapshots.post_sell_price_9, snapshots.dec), snapshots.post_sell_volume_9, snapshots.post_sell_broker_9.toInt()),
                    VolumePrice(formatPrice(snapshots.post_sell_price_10, snapshots.dec), snapshots.post_sell_volume_10, snapshots.post_sell_broker_10.toInt()),
                    VolumePrice(formatPrice(snapshots.post_sell_price_11, snapshots.dec), snapshots.post_sell_volume_11, snapshots.post_sell_broker_11.toInt())
            )
        }

        return list
    }


    /**
     * Computed on every read from marketId, name and symbolFlag, so it follows later changes to
     * those fields, unlike symbolFlagEnum.
     */
    val symbolType: SymbolType
        get() = getSymbolTypeImpl()

    /**
     * Returns the regular buy level at index i, or null for an index outside the list. With twelve
     * levels, buy(0) through buy(11) return a level, while buy(12) and buy(-1) return null.
     */
    fun buy(i: Int): VolumePrice? {
        if (i < 0 || i >= buyList.size) return null
        return buyList[i]
    }

    /**
     * Returns a new MutableList holding the same VolumePrice objects. Adding or removing entries
     * in it leaves buyList untouched, but the elements are the same instances, not copies.
     */
    fun buys(): List<VolumePrice> {
        val buy = mutableListOf<VolumePrice>()
        buy.addAll(this.buyList)
        return buy
    }

    /**
     * Passes this quotation and the argument to DataCopy.copyPush, in that order; which fields
     * move is decided there. This method itself does not call formatChange or formatChangePct.
     */
    fun copyPush(quotation: Quotation) {
        DataCopy.copyPush(this, quotation)
    }

    /**
     * Same bounds rule as buy, applied to prevBuyList: null for a negative index or one of 12 or
     * more.
     */
    fun prevBuy(i: Int): VolumePrice? {
        if (i < 0 || i >= prevBuyList.size) return null
        return prevBuyList[i]
    }

    /**
     * Fresh list over the same elements as prevBuyList, like buys.
     */
    fun prevBuys(): List<VolumePrice> {
        val buy = mutableListOf<VolumePrice>()
        buy.addAll(this.prevBuyList)
        return buy
    }

    /**
     * Same bounds rule as buy, applied to prevSellList.
     */
    fun prevSell(i: Int): VolumePrice? {
        if (i < 0 || i >= prevSellList.size) return null
        return prevSellList[i]
    }

    /**
     * Fresh list over the same elements as prevSellList; the local name does not change which list
     * is copied.
     */
    fun prevSells(): List<VolumePrice> {
        val buy = mutableListOf<VolumePrice>()
        buy.addAll(this.prevSellList)
        return buy
    }

    /**
     * Same bounds rule as buy, applied to sellList.
     */
    fun sell(i: Int): VolumePrice? {
        if (i < 0 || i >= sellList.size) return null
        return sellList[i]
    }

    /**
     * Fresh list over the same elements as sellList.
     */
    fun sells(): List<VolumePrice> {
        val buy = mutableListOf<VolumePrice>()
        buy.addAll(this.sellList)
        return buy
    }


    /**
     * 盘后买
     */
    fun postBuy(i: Int): VolumePrice? {
        // Null for an index outside 0 to 11, otherwise the POST_ buy level at that index.
        if (i < 0 || i >= postBuyList.size) return null
        return postBuyList[i]
    }

    /**
     * 盘后买单集合
     */
    fun postBuys(): List<VolumePrice> {
        // Fresh list over the same elements as postBuyList, so structural edits by the caller do
        // not reach the field.
        val buy = mutableListOf<VolumePrice>()
        buy.addAll(this.postBuyList)
        return buy
    }


    /**
     * 盘后卖
     */
    fun postSell(i: Int): VolumePrice? {
        // Null for an index outside 0 to 11, otherwise the POST_ sell level at that index.
        if (i < 0 || i >= postSellList.size) return null
        return postSellList[i]
    }

    /**
     * 盘后卖单集合
     */
    fun postSells(): List<VolumePrice> {
        // Fresh list over the same elements as postSellList.
        val buy = mutableListOf<VolumePrice>()
        buy.addAll(this.postSellList)
        return buy
    }

    /**
     * Stores the result in change and also returns it. The result is priceRise when that is a
     * number, otherwise the value of NumberFormatUtil2.subtract(price, prevClose), in both cases
     * passed through formatPrice with dec raised to at least 5.
     */
    fun formatChange(): Double {
        // Only NaN triggers the fallback. A priceRise of 0.0 is kept even when price and prevClose
        // differ, and a priceRise of 0.3 wins over whatever price and prevClose would give.
        val value = if (!priceRise.isNaN()) priceRise else NumberFormatUtil2.subtract(price, prevClose)
        change = formatPrice(value, dec)
        return change
    }

    /**
     * Stores the result in changePct and returns it. It uses priceRiseRate when that is a number,
     * otherwise NumberFormatUtil2.growthRate(price, prevClose), formatted with the price digit
     * count.
     */
    fun formatChangePct(): Double {
        // As in formatChange, a rate of 0.0 from the snapshot is used as is; only a NaN
        // priceRiseRate switches to growthRate.
        val value = if (!priceRiseRate.isNaN()) priceRiseRate else NumberFormatUtil2.growthRate(price, prevClose)
        changePct = formatPrice(value, dec)
        return changePct
    }

    /**
     * Built from marketId and code on every read, so changing either field changes the key.
     */
    override val key: String
        get() = UiUtils.makeKey(marketId, code)

    /**
     * Delegates the text form to PrintObject.
     */
    override fun toString(): String {
        return PrintObject(this).print()
    }

    /**
     * Reads symbolFlagEnum, which is fixed at construction, rather than the current symbolFlag.
     */
    val isUSETF: Boolean
        get() = Utils.isUSEtf(marketId, symbolFlagEnum)

    /**
     * Private helper behind every formatted price and order-book price. The digit count is dec
     * raised to at least 5, so dec 2 becomes 5, dec 0 becomes 5 and dec 8 stays 8.
     * Utils.formatPrice then receives that count.
     */
    private fun formatPrice(price: Double, dec: Int): Double {
        // 至少保留 5 位小数
        return Utils.formatPrice(price, dec.coerceAtLeast(5))
    }

    /**
     * Maps the integer quoteState to a QuoteState. Each value from 0 to 11 has its own constant,
     * and any other value, including negatives, goes to the empty else branch and keeps the
     * initial QSUnknown.
     */
    private fun getQuoteStateImpl(): QuoteState {
        var state = QuoteState.QSUnknown
        // Example: quoteState 3 gives QSTrading, 11 gives QSMidDay, and 12 or -1 gives QSUnknown.
        when (quoteState) {
            0 -> state = QuoteState.QSUnknown
            1 -> state = QuoteState.QSBegin
            2 -> state = QuoteState.QSEnd
            3 -> state = QuoteState.QSTrading
            4 -> state = QuoteState.QSPause
            5 -> state = QuoteState.QSClose
            6 -> state = QuoteState.QSPreMarket
            7 -> state = QuoteState.QSPostMarket
            8 -> state = QuoteState.QSOpenAuction
            9 -> state = QuoteState.QSCloseAuction
            10 -> state = QuoteState.QSWaitOpen
            11 -> state = QuoteState.QSMidDay
            else -> {
            }
        }
        return state

    }

    /**
     * Uses the raw symbolFlag integer and the current name, so the result can change if either is
     * reassigned.
     */
    private fun getSymbolTypeImpl(): SymbolType {
        return Utils.getSymbolType(marketId, name, symbolFlag)
    }


}
