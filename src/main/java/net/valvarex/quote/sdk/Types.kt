package net.valvarex.quote.sdk

/** The kind of a symbol, from its market id, name and flag (see Utils.getSymbolType) */
enum class SymbolType {
    ShIndex, SzIndex, HkIndex, GlobalIndex, CNETF, CNA,
    HK_AH, HK_CN, HK_MAIN, HK_OPTION, HK_RIGHT, HK, HK_IDX, HK_STAR, HK_US, HK_WARRANT,
    HK_USDWARRANT, HK_RMBWARRANT, HK_USWARRANT, HK_RMBRELATED, HK_USRELATED, HK_WARRANTLANDING,
    HK_MAINETFRMB, HK_MAINETF, HK_ETFRMB, HK_ETF, HK_CBBCBULL, HK_CBBCBEAR, HK_CBBC,
    ShTec, ShEtf, ShStock, StateBond, Bond, SH, SzEtf, SzGem, SzStock, SZ,
    HkOption, HkETF, HkStock, Call, Put, Bull, Bear, InlineWarrant, CallPut, BullBear, HkFuture,
    UsEtf, UsStock, US, Future, Unknown
}

/** One flag of a symbol's sym_flag bits */
enum class SymbolFlag(val flag: Int) {
    Nothing(0),
    AutoMatch(1),
    ShortSell(1 shl 1),
    Suspension(1 shl 2),
    TestStock(1 shl 3),
    IntraDayShortSell(1 shl 4),
    HaveFutures(1 shl 5),
    HaveOptions(1 shl 6),
    InSettleSystem(1 shl 7),
    Teletext(1 shl 8),
    VCM(1 shl 9),
    CAS(1 shl 10),
    CreditBuy(1 shl 11),
    ETF(1 shl 12),
    Delisting(1 shl 13),
    BeMarket(1 shl 14),
    Expired(1 shl 15)
}

/** Trading state of a market, by the quote_state codes 0 to 11 */
enum class QuoteState {
    QSUnknown, QSBegin, QSEnd, QSTrading, QSPause, QSClose, QSPreMarket, QSPostMarket,
    QSOpenAuction, QSCloseAuction, QSWaitOpen, QSMidDay
}

enum class MarketType { SH, SZ, HK, US, UNKNOWN }

/** What a token check found */
enum class TokenStatus { VALID, INVALID, INVALID_QUOTE_PERMISSION, NOTHING }

/** The states a quote connection reports through OnConnectionStateListener.onConnectionBinder */
enum class ConnectionStatus {
    UNKNOWN, NO_CONNECTION, OPEN, CLOSE, ERROR, VALID_PERMISSION, INVALID_PERMISSION, INVALID_TOKEN,
    GOTO_CONNECT, FIRST_CONNECT, NEXT_CONNECT, RETRYING, FINISH_CHECKING, ALL_LOST,
    NO_GATEWAYS, ERR_GATEWAYS, GATEWAY_NOT_FOUND
}

/** Subject of the bullish-stock list plugin; [type] goes on the wire */
enum class SubjectType(val type: Int) { All(0) }

/** Hot-stock list of the plugin; [type] goes on the wire */
enum class HotStockType(val type: Int) { ALL(0) }

/** Period of the capital tick statistics, as a count of days */
enum class CapitalTickCycle(val dayCount: Int) { TODAY(0) }

/** Deal status of a symbol, parsed from its flag; [desc] is its code letter */
enum class StockType(val desc: String) { NONE("") }

object StockParser {
    fun parseDealStatus(flag: Int): StockType = StockType.NONE
}
