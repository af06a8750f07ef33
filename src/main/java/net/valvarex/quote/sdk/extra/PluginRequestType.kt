/*
 * Request type codes for plugin requests. PluginRequest sends the chosen code as ReqType and also
 * returns it as the sub function number, and PluginResponse reads it back from the reply's
 * ReqType.
 */
package net.valvarex.quote.sdk.extra

object PluginRequestType {
    /**
     * 1203:资金板块排行
     */
    const val REQ_TYPE_BLOCK_SORT = 1203
    /**
     * 1224:资金tick数据统计流入流出
     */
    const val REQ_TYPE_CAPITAL_TICK_STATS = 1224
    /**
     * 1253:通过股票代码获取相关板块
     */
    const val REQ_TYPE_QUERY_BLOCK_BY_STOCK = 1253
    /**
     * 1260:涨跌分布信息
     */
    const val REQ_TYPE_RAISE_FALL_INFO = 1260
    /**
     * 1276: 当日异动股票题材
     */
    const val REQ_TYPE_BULLISH_STOCK_SUBJECT = 1276

    /**
     * 1278:热点股票
     */
    const val REQ_TYPE_QUERY_HOT_STOCK = 1278
    /**
     * 1282: 今日资金流向
     */
    const val REQ_TYPE_TODAY_CAPITAL_FLOW = 1282


    /**
     * 1419: 大单趋势
     */
    const val REQ_TYPE_CAPITAL_TREND = 1419
}
