/*
 * Describes an option T-board for one underlying: its market and code, exercise style, expiry and
 * days left, plus one row per strike.
 */
package com.velrodor.sdk.market.data;

import com.velrodor.sdk.market.StockQuote;

import java.util.List;

/**
 * Market SDK：T型期权数据
 *
 */
public class UPMarketOptionTData {
    // 市场及类型
    public int underlyingMarket = 0;
    // 内在股票代码
    public String underlyingCode = "";
    // 欧式 美式
    public String contractType = "";
    // 到期日
    public int endDate = 0;
    // 剩余天数
    public int leftDays = 0;

    //T型期权列表
    public List<UPMarketOptionTItem> optionList = null;

    /**
     * One strike row; both StockQuote sides default to null, so check each before reading it.
     */
    public static final class UPMarketOptionTItem {

        //行权价
        public double exercisePrice = 0;
        //看涨期权数据
        public StockQuote callOptionData = null;
        //看跌期权数据
        public StockQuote putOptionData = null;
    }
}
