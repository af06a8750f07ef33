package com.talladex.quote.usstockinfo.model;

import lombok.Data;

/**
 * 美股资金流入流出合计
 */
@Data
public class TFUsFundDistributionAll {
   //资金流入
    private double BuyValue;
   //资金流出
    private double SellValue;
   //资金净流入
    private double NetBuyValue;
   //市场成交量
    private double TotalValue;
    //交易日
    private String TradingDay;
}
