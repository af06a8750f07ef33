/*
 * Holds one row of deal query data as plain fields: order details, matched trade figures,
 * settlement and external account values, and fund and holding values before and after the trade.
 * It has no behavior beyond accessors, so callers fill and read it field by field.
 */
package com.talladex.trade.simlua.model;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString; with no final fields, the
 * generated constructor takes no arguments.
 */
@Data
public class TFSimDealQueryInfo {
    private String orderDate; //设置委托日
    private String trdDate;
    private int userCode;
    private String userName;
    private String account;
    private int currency;
    private int branch;
    private String secuAcc;
    private String secuAccName;
    private int trdID;
    private String orderID;
    private int market;
    private String secuName;
    private String secuCode;
    private String seat;
    private double price; //委托价格
    private int qty;//委托数量
    private double orderAmt;
    private double orderFrzAmt;
    private double available;
    private int shareAvl; //	可卖股份
    /**
     * Because this is a String rather than a boolean, Lombok names its accessor getIsWithdraw.
     */
    private String isWithdraw;
    private String dclTime;//申报时间
    private String matchedTime; //成交时间
    private String matchedSn;
    private double matchedPrice; //成交价格
    private double tradePrice;
    private int matchedQty; //成交数量
    private double matchedAmt; //成交金额
    private double tradeAmt;
    private double rltSettAmt;
    private String opRemark;
    private String initiator;
    private int extInst;
    private String extAcc;
    private String extSubAcc;
    private double extFrzAmt;
    private int extRecNum;
    private double extSettAmt;
    private String positionStr;
    private int stockType;
    private double beforeFund;
    private double beforeHoldValue;
    private double afterFund;
    private double afterHoldValue;
    /**
     * Lombok still generates getHandlingFee and setHandlingFee from this capitalized field name.
     */
    private double HandlingFee;
    private int winOrLose; //盈亏金额
    private int subType;
    private String property;
}
