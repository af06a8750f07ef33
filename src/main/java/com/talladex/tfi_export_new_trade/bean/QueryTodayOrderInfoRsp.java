/*
 * Carries one order record for the current day as plain public fields with no behaviour. Alongside
 * the order fields it holds currDate and currTime, plus confirmation fields such as confirmFlag
 * and confirmTime.
 */
package com.talladex.tfi_export_new_trade.bean;

import java.math.BigDecimal;

public class QueryTodayOrderInfoRsp {
    public String remark;
    public String seatNo;
    public String operatorCheck;
    public String sessionType;
    public String entrustNo;
    public String operatorNo;
    public int opBranchNo;
    public String marketCode;
    public String originFlag;
    public String conditionType;
    public BigDecimal businessPrice;
    public BigDecimal businessAmount;
    /**
     * branchNo and batchNo are Strings here, while the history record types hold them as int, so
     * comparing or copying them across the two needs a parse.
     */
    public String branchNo;
    public String disposalSale;
    public BigDecimal originalAmount;
    public String positionStr;
    public String entrustProp;
    public BigDecimal entrustPrice;
    public String batchNo;
    public String strategyStatus;
    public BigDecimal entrustAmount;
    public String dzSubMarketCode;
    public int initDate;
    public int strategyEndDate;
    public String entrustStatus;
    public String moneyType;
    public BigDecimal businessBalance;
    public String entrustOriginal;
    public String stockName;
    public String entrustBs;
    public int entrustTime;
    public String opEntrustWay;
    public String stockAccount;
    public int businessTime;
    public String exchangeType;
    public String hedgeFlag;
    public String stockType;
    public String clientId;
    public String shortSellType;
    public String strategyType;
    public String fundAccount;
    /**
     * entrustNoX is an int here but a String in QueryHistoryOrderInfoRsp.
     */
    public int entrustNoX;
    public int currTime;
    public int currDate;
    public String stockCode;
    public String confirmFlag;
    public int confirmTime;
    public String stockNameBig5;
    public String stockNameGb;
}
