/*
 * Carries one historical order record as plain public fields with no behaviour; amounts and prices
 * are BigDecimal, and dates and times are int.
 */
package com.talladex.tfi_export_new_trade.bean;

import java.math.BigDecimal;

public class QueryHistoryOrderInfoRsp {
    public String sessionType;
    public String conditionType;
    public String remark;
    public String entrustNo;
    public BigDecimal businessPrice;
    public BigDecimal businessAmount;
    public String stockCode;
    public BigDecimal originalAmount;
    public String entrustProp;
    public String disposalSale;
    public BigDecimal entrustPrice;
    /**
     * batchNo is an int here but a String in QueryTodayOrderInfoRsp, and entrustNoX is a String
     * here but an int there, so code that merges the two records has to convert these fields.
     */
    public int batchNo;
    public String strategyStatus;
    public BigDecimal entrustAmount;
    public String dzSubMarketCode;
    public int initDate;
    public int strategyEndDate;
    public String entrustStatus;
    public String moneyType;
    public BigDecimal businessBalance;
    public String stockName;
    public String entrustBs;
    public int entrustTime;
    public String opEntrustWay;
    public String stockAccount;
    public int businessTime;
    public String exchangeType;
    public String entrustNoX;
    public String strategyType;
    public int entrustDate;
    public String positionStr;
    public String stockNameBig5;
    public String stockNameGb;
}
