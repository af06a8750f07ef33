/*
 * Maps raw quote market ids to exchange ids, market types, symbol types, flags and display
 * decimals, and rounds prices to a set number of decimals. Most checks come in pairs. A
 * *By(marketId) form turns the id into an exchange id through DZUtils.toBigMarket and then calls
 * the form that tests that exchange id against fixed numbers. Block-level tests compare the market
 * id directly with MarketBlock constants. getSymbolType chains these tests, first by exchange and
 * then by block, and all members are stateless companion functions.
 */
package net.valvarex.quote.sdk

import dz.app.quote.DZUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class Utils {
    companion object {
        /**
         * Builds one "0" per decimal place, so 3 gives "000"; zero or a negative count gives an
         * empty string, which formatStringPrice treats as "no pattern".
         */
        private fun getDecFormatValue(dec: Int): String {
            var decFormatValue = ""
            for (i in 0 until dec) {
                decFormatValue += "0"
            }
            return decFormatValue
        }

        /**
         * A null name yields false; otherwise the result is true if either spelling occurs
         * anywhere in the name.
         */
        private fun isName(name: String?, tra: String, simple: String): Boolean {
            return (name?.contains(tra) ?: false) || (name?.contains(simple) ?: false)
        }

        private fun toBigMarket(marketId: Int): Int {
            return DZUtils.toBigMarket(marketId)
        }

        /**
         * NaN and 0.0 are returned unchanged. Any other value is first rounded by
         * formatStringPrice and then fixed to dec places with HALF_UP. For example, 1.23456 with
         * dec 2 becomes "1.23" and then 1.23. With dec 0 the string step is skipped, so 2.5 stays
         * "2.5" and setScale(0) gives 3.0.
         */
        fun formatPrice(number: Double, dec: Int): Double {
            return if (number.isNaN() || number == 0.0) {
                number
            } else {
                val price = formatStringPrice(number, dec)
                BigDecimal(price).setScale(dec, BigDecimal.ROUND_HALF_UP).toDouble()
            }
        }

        /**
         * US symbols keep '.' as the decimal separator, so the result can be parsed by BigDecimal
         * in formatPrice. Infinite input is neither NaN nor zero, so it is formatted by
         * DecimalFormat as a symbol that BigDecimal cannot parse.
         */
        fun formatStringPrice(number: Double, dec: Int): String {
            return if (number.isNaN() || number == 0.0) {
                number.toString()
            } else {
                val decFormatValue = getDecFormatValue(dec)
                if (decFormatValue.isNotEmpty()) {
                    val decfmt = DecimalFormat("0.$decFormatValue", DecimalFormatSymbols(Locale.US))
                    decfmt.roundingMode = RoundingMode.HALF_UP
                    decfmt.format(number)
                } else {
                    number.toString()
                }
            }
        }

        /**
         * The argument is compared as given, with no toBigMarket step. Ids 0 and 1 give 2
         * decimals; US ids (47..54, 62 or 30) give 3; ids 32 and 33 give 4; anything else gives 3.
         */
        fun getDecByMarket(marketId: Int) = if (isHSMarket(marketId)) 2 else
            if (isUSMarket(marketId)) 3 else
                if (isUSForex(marketId) or isHKForex(marketId)) 4 else 3
        fun getExchangeIdBy(marketBlock: MarketBlock) = toBigMarket(marketBlock.marketId)
        /**
         * Tests run in order SH (0), SZ (1), HK (2 or 57), then US. The first match wins, and no
         * match gives UNKNOWN.
         */
        fun getMarketType(exchangeId: Int) = if (isSHMarket(exchangeId)) MarketType.SH else
            if (isSZMarket(exchangeId)) MarketType.SZ else
                if (isHKMarket(exchangeId)) MarketType.HK else
                    if (isUSMarket(exchangeId)) MarketType.US else MarketType.UNKNOWN

        fun getMarketTypeBy(marketId: Int) = getMarketType(toBigMarket(marketId))
        /**
         * The result is the identity hash of a freshly allocated object, rendered as a decimal
         * string.
         */
        fun getReqId() = Object().hashCode().toString()
        /**
         * Uses exact equality against each flag value, checked top to bottom. An input that equals
         * none of them, such as a combination of several flags, yields Nothing.
         */
        fun getSymbolFlagBy(flag: Int) = when (flag) {
            SymbolFlag.AutoMatch.flag -> SymbolFlag.AutoMatch
            SymbolFlag.ShortSell.flag -> SymbolFlag.ShortSell
            SymbolFlag.Suspension.flag -> SymbolFlag.Suspension
            SymbolFlag.TestStock.flag -> SymbolFlag.TestStock
            SymbolFlag.IntraDayShortSell.flag -> SymbolFlag.IntraDayShortSell
            SymbolFlag.HaveFutures.flag -> SymbolFlag.HaveFutures
            SymbolFlag.HaveOptions.flag -> SymbolFlag.HaveOptions
            SymbolFlag.InSettleSystem.flag -> SymbolFlag.InSettleSystem
            SymbolFlag.Teletext.flag -> SymbolFlag.Teletext
            SymbolFlag.VCM.flag -> SymbolFlag.VCM
            SymbolFlag.CAS.flag -> SymbolFlag.CAS
            SymbolFlag.CreditBuy.flag -> SymbolFlag.CreditBuy
            SymbolFlag.ETF.flag -> SymbolFlag.ETF
            SymbolFlag.Delisting.flag -> SymbolFlag.Delisting
            SymbolFlag.BeMarket.flag -> SymbolFlag.BeMarket
            SymbolFlag.Expired.flag -> SymbolFlag.Expired
            else -> SymbolFlag.Nothing
        }

        /**
         * Returns a fixed Chinese label for each flag. Nothing and any other value fall to "无".
         */
        fun getSymbolFlagDesc(symbolFlag: SymbolFlag) = when (symbolFlag) {
            SymbolFlag.AutoMatch -> "自动撮合成交"
            SymbolFlag.ShortSell -> "可以沽空"
            SymbolFlag.Suspension -> "停牌"
            SymbolFlag.TestStock -> "测试股票"
            SymbolFlag.IntraDayShortSell -> "允许日内沽空"
            SymbolFlag.HaveFutures -> "有期货"
            SymbolFlag.HaveOptions -> "有期权"
            SymbolFlag.InSettleSystem -> "纳入结算"
            SymbolFlag.Teletext -> "大利市"
            SymbolFlag.VCM -> "允许熔断"
            SymbolFlag.CAS -> "允许收盘竞价"
            SymbolFlag.CreditBuy -> "允许融资买入"
            SymbolFlag.ETF -> "ETF"
            SymbolFlag.Delisting -> "已退市"
            SymbolFlag.BeMarket -> "待上市"
            SymbolFlag.Expired -> "已过期"
            else -> "无"
        }

        /**
         * The exchange is decided first, then the block within it. The when order matters:
         * SZ_KCB_MARKET satisfies both isSHTecBy and isSHStockBy, so ShTec must be tested first.
         * Likewise a GEM id also passes isSZStockBy, so SzGem is checked before SzStock.
         */
        fun getSymbolType(marketId: Int, name: String?, flag: Int) =
            if (isSHMarketBy(marketId)) {
                when {
                    isSHIndexBy(marketId) -> SymbolType.ShIndex
                    isSHTecBy(marketId) -> SymbolType.ShTec
                    isSHEtfBy(marketId) -> SymbolType.ShEtf
                    isSHStockBy(marketId) -> SymbolType.ShStock
                    isSHStateBondBy(marketId) -> SymbolType.StateBond
                    isSHBondBy(marketId) -> SymbolType.Bond
                    else -> SymbolType.SH
                }
            } else if (isSZMarketBy(marketId)) {
                when {
                    isSZIndexBy(marketId) -> SymbolType.SzIndex
                    isSZEtfBy(marketId) -> SymbolType.SzEtf
                    isSZGemBy(marketId) -> SymbolType.SzGem
                    isSZStockBy(marketId) -> SymbolType.SzStock
                    isSZStateBondBy(marketId) -> SymbolType.StateBond
                    isSZBondBy(marketId) -> SymbolType.Bond
                    else -> SymbolType.SZ
                }
            } else if (isHKMarketBy(marketId)) {
                when {
                    isHKIndexBy(marketId) -> SymbolType.HkIndex
                    isHKOptionBy(marketId) -> SymbolType.HkOption
                    isHKETF(marketId) -> SymbolType.HkETF
                    isHKStockBy(marketId) -> SymbolType.HkStock
                    isHKBondBy(marketId) -> SymbolType.Bond
                    else -> {
                        // When the name is null or has none of the marker characters, the when
                        // yields null. The elvis operator then falls back to the block: HK_WARRANT
                        // gives CallPut, and HK_BULL_BEAR gives BullBear.
                        if (isCallPut(marketId) || isBullBear(marketId)) {
                            // warrants are classified by the characters in their name (simplified, traditional)
                            when {
                                name == null -> null
                                isName(name, "购", "購") -> SymbolType.Call
                                isName(name, "沽", "沽") -> SymbolType.Put
                                isName(name, "牛", "牛") -> SymbolType.Bull
                                isName(name, "熊", "熊") -> SymbolType.Bear
                                isName(name, "界", "界") -> SymbolType.InlineWarrant
                                else -> null
                            } ?: if (isCallPut(marketId)) {
                                SymbolType.CallPut
                            } else {
                                SymbolType.BullBear
                            }
                        } else if (isHKFutureBy(marketId)) {
                            SymbolType.HkFuture
                        } else {
                            SymbolType.HK
                        }
                    }
                }
            } else if (isUSMarketBy(marketId) && getExchangeIdBy(marketId) != 30) {
                when {
                    isUSEtf(marketId, flag) -> SymbolType.UsEtf
                    isUSStockBy(marketId) -> SymbolType.UsStock
                    else -> SymbolType.US
                }
            } else if (getExchangeIdBy(marketId) == 30) {
                SymbolType.GlobalIndex
            } else if (getExchangeIdBy(marketId) == 3) {
                SymbolType.Future
            } else {
                SymbolType.Unknown
            }

        fun isBullBear(marketId: Int) = marketId == MarketBlock.HK_BULL_BEAR.marketId
        fun isCallPut(marketId: Int) = marketId == MarketBlock.HK_WARRANT.marketId
        fun isHKBondBy(marketId: Int) = marketId == MarketBlock.HK_BOND_MARKET.marketId
        fun isHKETF(marketId: Int) = marketId == MarketBlock.HK_FUND.marketId ||
                marketId == MarketBlock.HK_FUND2.marketId
        fun isHKIndexBy(marketId: Int) = marketId == MarketBlock.HK_INDEX.marketId
        fun isHKMarketBy(marketId: Int) = isHKMarket(toBigMarket(marketId))
        fun isHKOptionBy(marketId: Int) = marketId == MarketBlock.HK_OPTION.marketId
        fun isHKStockBy(marketId: Int) = marketId == MarketBlock.HK_MAIN_BOARD_MARKET.marketId ||
                marketId == MarketBlock.HK_GEM_MARKET.marketId
        fun isHSMarketBy(marketId: Int) = isSHMarketBy(marketId) || isSZMarketBy(marketId)
        /**
         * True for any SH or SZ id that is neither the SH nor the SZ index block, so bonds and
         * funds count too.
         */
        fun isHSStockBy(marketId: Int) = isHSMarketBy(marketId) && !isSHIndexBy(marketId) && !isSZIndexBy(marketId)
        fun isSHBondBy(marketId: Int) = isSHMarketBy(marketId) && marketId == MarketBlock.SH_BOND_MARKET.marketId
        fun isSHEtfBy(marketId: Int) = isSHMarketBy(marketId) && marketId == MarketBlock.SH_FUN_MARKET.marketId
        fun isSHIndexBy(marketId: Int) = marketId == MarketBlock.SH_INDEX_MARKET.marketId
        fun isSHMarketBy(marketId: Int) = isSHMarket(toBigMarket(marketId))
        fun isSHStateBondBy(marketId: Int) = isSHMarketBy(marketId) && marketId == MarketBlock.SH_STATE_BOND_MARKET.marketId
        /**
         * Accepts the KCB block as an SH stock, provided its exchange resolves to SH.
         */
        fun isSHStockBy(marketId: Int) = isSHMarketBy(marketId) && (marketId == MarketBlock.SH_A_STOCK_MARKET.marketId || marketId == MarketBlock.SZ_KCB_MARKET.marketId)
        fun isSHTecBy(marketId: Int) = marketId == MarketBlock.SZ_KCB_MARKET.marketId
        fun isSZBondBy(marketId: Int) = isSZMarketBy(marketId) && marketId == MarketBlock.SZ_BOND_MARKET.marketId
        fun isSZEtfBy(marketId: Int) = isSZMarketBy(marketId) && marketId == MarketBlock.SZ_FUND_MARKET.marketId
        fun isSZGemBy(marketId: Int) = marketId == MarketBlock.SZ_GEM_MARKET.marketId
        fun isSZIndexBy(marketId: Int) = marketId == MarketBlock.SZ_INDEX_MARKET.marketId
        fun isSZMarketBy(marketId: Int) = isSZMarket(toBigMarket(marketId))
        fun isSZStateBondBy(marketId: Int) = isSZMarketBy(marketId) && marketId == MarketBlock.SZ_STATE_BOND_MARKET.marketId
        fun isSZStockBy(marketId: Int) = isSZMarketBy(marketId) && (marketId == MarketBlock.SZ_A_STOCK_MARKET.marketId || isSZGemBy(marketId))
        /**
         * Compares the raw integer flag, while the overload below compares the enum. getSymbolType
         * uses this integer form.
         */
        fun isUSEtf(marketId: Int, flag: Int) = isUSMarketBy(marketId) && flag == SymbolFlag.ETF.flag
        /**
         * Exchange 30 is included here on top of the US stock exchanges.
         */
        fun isUSMarket(exchangeId: Int) = isUSStock(exchangeId) || exchangeId == 30
        fun isUSMarketBy(marketId: Int) = isUSMarket(toBigMarket(marketId))
        fun isUSStockBy(marketId: Int)= isUSStock(toBigMarket(marketId))
        /**
         * Passes the block's own code as both code and trade code.
         */
        fun toSimpleStock(marketBlock: MarketBlock) = toSimpleStock(marketBlock, marketBlock.code, marketBlock.code)
        fun getExchangeIdBy(marketId: Int) = toBigMarket(marketId)
        fun isUSEtf(marketId: Int, flag: SymbolFlag) = isUSMarketBy(marketId) && flag == SymbolFlag.ETF
        /**
         * An empty code or tradeCode falls back to the block's code. The first constructor
         * argument is the exchange id derived through toBigMarket.
         */
        fun toSimpleStock(marketBlock: MarketBlock, code: String = "", tradeCode: String = "") =
            SimpleStock(
                getExchangeIdBy(marketBlock.marketId),
                marketBlock.marketId,
                if (code.isEmpty()) marketBlock.code else code,
                if (tradeCode.isEmpty()) marketBlock.code else tradeCode
            )

        private fun isHKForex(exchangeId: Int) = exchangeId == 33
        private fun isUSForex(exchangeId: Int) = exchangeId == 32
        /**
         * Matches market ids 2008, 2009, 2010, 2015 and 2018.
         */
        fun isHKFutureBy(marketId: Int) = (2008 <= marketId && marketId < 2011) || marketId == 2015 || marketId == 2018
        fun isHKMarket(exchangeId: Int) = exchangeId == 2 || exchangeId == 57
        fun isHSMarket(exchangeId: Int) = isSHMarket(exchangeId) || isSZMarket(exchangeId)
        fun isSHMarket(exchangeId: Int) = exchangeId == 0
        fun isSZMarket(exchangeId: Int) = exchangeId == 1
        /**
         * The range 47..54 is inclusive at both ends, and 62 is also accepted.
         */
        fun isUSStock(exchangeId: Int) = exchangeId in 47..54 || exchangeId == 62
    }
}
