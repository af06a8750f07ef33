package net.valvarex.quote.sdk

/**
 * marketId alone does not identify an entry: 0, 1000, 2005, 30000 and 999 each appear on several
 * entries, which differ only by code or isBlock.
 */
enum class MarketBlock(val marketId : Int, val code : String = "" , val isBlock : Boolean = false) {
    //SHA
    SH_INDEX_MARKET(0),//沪市指数
    SH_A_STOCK_MARKET(1),//A股
    SH_FUN_MARKET(3),//基金
    SH_STATE_BOND_MARKET(4),//国债市场
    SH_BOND_MARKET(5),//债券
    SZ_KCB_MARKET(7),//科创板

    //SZA
    SZ_INDEX_MARKET(1000),//深圳指数
    SZ_A_STOCK_MARKET(1001),//深圳A股
    /**
     * Declared before 1003, so declaration order does not follow marketId.
     */
    SZ_GEM_MARKET(1008),//深圳创业板
    SZ_FUND_MARKET(1003),//基金
    SZ_SME_BOARD_MARKET(1004),//中小板
    SZ_STATE_BOND_MARKET(1005),//债券
    SZ_BOND_MARKET(1006),

    //沪深股通
    HS_RISE_FALL_DIST_STOCK(999, "101", true),
    /**
     * Shares marketId 0 with SH_INDEX_MARKET, and only the code tells them apart.
     */
    HS_SH_INDEX_STOCK(0, "000001"),
    HS_GEM_INDEX_STOCK(1000, "399006"),
    HS_SZ_INDEX_STOCK(1000, "399001"),
    HS_HS300_STOCK(0, "000300"),
    HS_KC50_STOCK(0, "000688"),
    HS_SZ_ZXB_STOCK(1000, "399005"),
    HS_SH_INDEX50_STOCK(0, "000016"),

    //港股
    HK_MAIN_BOARD_MARKET(2002),//香港市场
    HK_GEM_MARKET(2031),//香港市场
    HK_RED_SHIP_BLOCK(35000, isBlock = true),//红筹股
    HK_BLUE_SHIP_BLOCK(34000, isBlock = true),//蓝筹股
    HK_H_SHARE_H_BLOCK(36000, isBlock = true),//H股
    HK_GGT_SH_BLOCK(8300, isBlock = true),//港股通（沪）
    HK_GGT_SZ_BLOCK(8600, isBlock = true),//港股通（深）
    HK_HGT_BLOCK(8400, isBlock = true),//沪港通
    HK_SGT_BLOCK(8500, isBlock = true),//深港通
    HK_WARRANT(2003),//权证
    HK_BULL_BEAR(2004),//牛熊
    HK_INDEX(2005),//香港指数
    HK_OPTION(2007),//期权
    HK_FUND(2032),//基金
    HK_FUND2(2034),//基金
    HK_BOND_MARKET(2033),//债券
    HK_FOREX(33000),//外汇

    //港股指数
    HK_RISE_FALL_DIST_STOCK(999, "102",true),
    /**
     * Shares 2005 with HK_INDEX, and only the code separates the single index from the market.
     */
    HK_HSI_STOCK(2005, "HSI"),
    HK_HSCEI_STOCK(2005, "HSCEI"),
    HK_HSTECH_STOCK(2005, "HSTECH"),
    HK_GEM_STOCK(2005, "GEM"),
    HK_HSCACI_STOCK(2005, "HSCACI"),
    HK_VHSI_STOCK(2005, "VHSI"),
    HK_HSCCI_STOCK(2005, "HSCCI"),

    //美股
    US_NDAQ_EXCHANGE(47000),//纳斯达克交易所
    US_NDAQ_EXCHANGE2(48000),//纳斯达克交易所(2)
    US_NDAQ_EXCHANGE3(49000),//纳斯达克交易所(3)
    US_NY_EXCHANGE(50000),//纽交所市场
    US_NY_EXCHANGE2(52000),//纽交所市场(2)
    US_EXCHANGE(51000),//美交所市场
    US_BATS_EXCHANGE(53000),//Bats交易所
    US_INVESTOR_EXCHANGE(54000),//IEX交易所
    US_ETF_BLOCK(42000, isBlock = true),//ETF
    US_FOREX(32000),//外汇
    US_INDEX_MARKET(30000),//美股指数

    //美股潮流
    US_CN_STOCK_BLOCK(37000, isBlock = true),//在美中资
    //美股涨跌分布
    US_RISE_FALL_DIST_STOCK(999, "103", true),
    //美股指数
    US_SP500_STOCK(30000, "SPI")
}
