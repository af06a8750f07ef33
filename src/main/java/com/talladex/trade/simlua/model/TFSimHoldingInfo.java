/*
 * Lombok data holder for one security position: account and security identifiers, integer share
 * counts, and cost, price, value and profit figures as doubles.
 */
package com.talladex.trade.simlua.model;

import lombok.Data;

@Data
public class TFSimHoldingInfo {
    private int userCode;
    private String account;
    private byte market;
    private String secuName;
    private String secuCode;
    /**
     * The name starts with a capital letter, so Lombok's generated accessors are getSecuIntl and
     * setSecuIntl.
     */
    private int SecuIntl;
    private String seat;
    private int branch;
    private int extInst;
    private byte currency;
    private int shareBln;
    private int shareAvl;
    private int shareTrdFrz;
    private int shareOtd;
    private int shareFrz;
    private int shareUntradeqty;
    private double currentCost;
    private double mktVal;
    private double costPrice;
    private int shareOtdAvl;
    private double currentPrice;
    private double cost2Price;
    private int mktQty;
    private double floatProfit;
    private String secuAcc;
    private byte subType;
}
