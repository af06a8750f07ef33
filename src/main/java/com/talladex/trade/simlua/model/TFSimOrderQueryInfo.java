/*
 * Holds one order-query record as a plain mutable bean. Lombok generates public getters and
 * setters for every field, a toString listing them, and equals/hashCode over all fields, so two
 * instances are equal only when every value matches. The fields cover the order, its trades, the
 * account and security, amounts, withdrawal state and counterparty details. Nothing is validated,
 * and unset fields keep Java defaults of null or zero.
 */
package com.talladex.trade.simlua.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 委托查询信息.
 */
@Setter(AccessLevel.PUBLIC)
@Getter(AccessLevel.PUBLIC)
@ToString
@EqualsAndHashCode
public class TFSimOrderQueryInfo {

    /** 委托日期. **/
    private String orderDate;
    /** 成交日期. **/
    private String trdDate;
    /** 用户号. **/
    private int userCode;
    /** 用户名. **/
    private String userName;
    /** 账号. **/
    private String account;
    /** 币种. **/
    private int currency;
    /** 分支代码. **/
    private int branch;
    /** 证券账号. **/
    private String secuAcc;
    /** 证券账号名称. **/
    private String secuAccName;
    /** 成交编号. **/
    private int trdID;
    /**
     * Stored as text, unlike the int trade number above it.
     */
    private String bizNo;
    /** 委托编号. **/
    private String orderID;
    /** 市场. **/
    private int market;
    /** 证券名称. **/
    private String secuName;
    /** 证券代码. **/
    private String secuCode;
    /** 席位. **/
    private String seat;
    /** 价格. **/
    private double price;
    /** 数量. **/
    private int qty;
    /** 委托金额. **/
    private double orderAmt;
    /** 冻结金额. **/
    private double orderFrzAmt;
    /** 可用金额. **/
    private double available;
    /** 可用数量. **/
    private int shareAvl;
    /** 是否撤单. **/
    private int isWithdraw;
    /** 已撤单. **/
    private String isWithdrawn;
    /** 能否撤单. **/
    private String canWithdraw;
    /** 申报标志. **/
    private String dclFlag;
    /** 申报时间. **/
    private String dclTime;
    /** 有效标志. **/
    private String validFlag;
    /** 已成交数量. **/
    private int matchedQty;
    /** 已撤单数量. **/
    private int withDrawn;
    /** 成交金额. **/
    private double matchedAmt;
    /**
     * Double fields take part in the generated equals, so a tiny rounding difference makes two
     * records unequal.
     */
    private double rltSettAmt;
    /** 原因或备注信息. **/
    private String opRemark;
    /** 发起方. **/
    private String initiator;
    /** 对方机构. **/
    private int extInst;
    /** 对方账户. **/
    private String extAcc;
    /** 对方子账户. **/
    private String extSubAcc;
    /**
     * These counterparty values start at zero or null until set.
     */
    private double extFrzAmt;
    private int extRecNum;
    private double extSettAmt;
    private String extBizNo;
    /** 对方委托编号. **/
    private String extorderID;
    /** 成交均价. **/
    private double matchedPrice;
    private String positionStr;
    private int stockType;
    /**
     * Zero is also the default an int field gets, so this initialiser does not change the starting
     * value.
     */
    private int subType = 0;
    private String property;
    /**
     * Nothing here ties this to price or matchedPrice, so each must be set separately.
     */
    private double tradePrice;

}
