/*
 * Constant Chinese display labels for stock quote fields, keyed by English names: price levels,
 * change amount and percent, amplitude, turnover rate, volume, amount, entrust ratio, volume ratio
 * and price-earnings ratio, plus the label for the intraday time-sharing view.
 */
package com.talladex.base.data.model;

public class TFStockFieldName {
    public static final String amplitude = "振幅";
    public static final String changeHand = "换手率";
    public static final String entrustRatio = "委比";
    public static final String maxPrice = "最高";
    public static final String minPrice = "最低";
    public static final String newPrice = "现价";
    public static final String openPrice = "今开";
    public static final String prevClosePrice = "昨收";
    public static final String priceEarningRatio = "市盈率";
    public static final String riseAmount = "涨跌额";
    public static final String risePercent = "涨跌幅";
    public static final String totalAmountOfMoney = "成交额";
    public static final String totalDealAmount = "成交量";
    public static final String volumeRatio = "量比";

    //分时
    public static final String trend = "分时";

}
