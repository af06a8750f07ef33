package com.velrodor.sdk.market.data;

import com.velrodor.sdk.market.StockQuote;

/**
 * Market SDK：行情股票改变信息
 *
 */
public class UPMarketStockChange {
    /**
     * 数据类型
     */
    public int type = 0;

    /**
     * 改变类型
     */
    public int changeType;

    /**
     * 行情数据
     */
    public StockQuote marketData;
}
