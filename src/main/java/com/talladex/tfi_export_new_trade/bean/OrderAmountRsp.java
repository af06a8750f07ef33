/*
 * Holds one response record of account, stock and price fields as BigDecimal, String and int
 * values. Lombok's @Data generates accessors, equals, hashCode and toString over all these fields,
 * and the public fields can also be read directly.
 */
package com.talladex.tfi_export_new_trade.bean;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class OrderAmountRsp {
    public int branchNo;
    public String fundAccount;
    public String exchangeType;
    public String stockAccount;
    public String exchangeName;
    public String stockCode;
    public String stockName;
    public String stockType;
    public String moneyType;
    public BigDecimal lastPrice;
    public BigDecimal upPrice;
    public BigDecimal downPrice;
    public BigDecimal costPrice;
    public String handFlag;
    public BigDecimal incomeBalance;
    public BigDecimal enableAmount;
    public BigDecimal transmitAmount;
    public BigDecimal enableBalance;
    public BigDecimal fetchBalance;
    public BigDecimal stockInterest;
    public BigDecimal noticeNo;
    public String noticeInfo;
    public int buyUnit;
    public int sellUnit;
}
