/*
 * Carries one historical trade record as plain public fields; TFNewDealOrder.getHisDealFromRsp
 * reads a subset of them to build a deal order, and that conversion does not read the other
 * fields.
 */
package com.talladex.tfi_export_new_trade.bean;

import java.math.BigDecimal;

public class QueryHistoryTradeInfoRsp {
    public int tradeDate;
    public String bargainSource;
    public String remark;
    public String operatorNo;
    public String opEntrustWay;
    public String shortSell;
    public int initDate;
    public String entrustWay;
    public String disposalSale;
    public int allocationId;
    public String clientId;
    public String bargainStatus;
    public int opBranchNo;
    public String positionStr;
    public BigDecimal fare6;
    public BigDecimal fare7;
    public BigDecimal clearBalance;
    public BigDecimal fare4;
    public BigDecimal fare5;
    public BigDecimal fare2;
    public BigDecimal fare3;
    public BigDecimal fare8;
    public BigDecimal fareX;
    public String stockType;
    public BigDecimal glossBalance;
    public BigDecimal fare0;
    /**
     * Copied into TFNewDealOrder.businessAmount as a double; averagePrice and glossBalance
     * likewise become businessPrice and businessBalance.
     */
    public BigDecimal totalAmount;
    public BigDecimal averagePrice;
    public int branchNo;
    public String moneyType;
    public String profitFlag;
    public String sequenceNo;
    public String entrustBs;
    public String exchangeType;
    public String bargainType;
    public String opStation;
    public String crossing;
    public String stockName;
    /**
     * A null or empty value becomes marketId -1 in the deal order; otherwise it must be a decimal
     * integer string, such as "12" giving 12, or the parse throws.
     */
    public String dzSubMarketCode;
    public String stockCode;
    public int businessTime;
    public BigDecimal fare1;
    public String cancelFlag;
    public int dateBack;
    public String stockNameBig5;
    public String stockNameGb;
    public String fundAccount;
}
