/*
 * Carries one trade record for the current day as plain public fields;
 * TFNewDealOrder.getTodayDealFromRsp copies a subset of them into a deal order.
 */
package com.talladex.tfi_export_new_trade.bean;

import java.math.BigDecimal;

public class QueryTodayTradeInfoRsp {
    public String bankNo;
    public String squareFlag;
    public String serialNo;
    public String positionStr;
    public int clientGroup;
    public String originFlag;
    public String realType;
    public String oppSeatNo;
    public String realStatus;
    public String stockAccount;
    public int businessTime;
    public String exchangeType;
    public String hedgeFlag;
    public String stockType;
    public int currTime;
    public String clientId;
    public String oppAccount;
    public int currDate;
    public int batchNo;
    public String stockCode;
    /**
     * The today conversion maps this into TFNewDealOrder.branch_no, not branchNo.
     */
    public int recordNo;
    public String entrustNo;
    /**
     * Becomes the deal order's sequenceNo, the slot that the history record fills from its own
     * sequenceNo.
     */
    public String businessNo;
    public BigDecimal businessPrice;
    public BigDecimal businessAmount;
    public int initDate;
    public int branchNo;
    public String shortSellType;
    public String moneyType;
    public String reportTime;
    public String seatNo;
    public String fundAccount;
    public String entrustBs;
    public int roomCode;
    public BigDecimal businessBalance;
    public String entrustProp;
    public String stockNameBig5;
    /**
     * Parsed as an integer into marketId, with null or empty giving -1.
     */
    public String dzSubMarketCode;
    public String stockNameGb;
    public String stockName;
}
