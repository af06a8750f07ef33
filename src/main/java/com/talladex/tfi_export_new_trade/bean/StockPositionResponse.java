package com.talladex.tfi_export_new_trade.bean;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Stock position response.
 */

@Data
public class StockPositionResponse {

    /** 定位串 */
    public String positionStr;

    /** 交易所类型 */
    public String exchangeType;
    /** 资金账号 */
    public String fundAccount;
    /** 股东账号 */
    public String stockAccount;
    /** 证券代码 */
    public String stockCode;
    /** 证券名称 */
    public String stockName;
    /** 当前拥有数量 */
    public BigDecimal currentAmount;
    /** 初始拥有数量 */
    public BigDecimal beginAmount;
    /** 成本价 */
    public BigDecimal costPrice;
    /** 可卖数量 */
    public BigDecimal enableAmount;
    /** 股票市值 */
    public BigDecimal marketValue;
    /** 保证金比例 */
    public BigDecimal marginRatio;
    /** 保证金价值 */
    public BigDecimal marginValue;
    /** 未到货卖出数量 */
    public BigDecimal unComeSellAmount;
    /** 未到货买入数量 */
    public BigDecimal unComeBuyAmount;
    /** 当日买入成交数量 */
    public BigDecimal realBuyAmount;
    /** 当日卖出成交数量 */
    public BigDecimal realSellAmount;
    /** 最新市价 */
    public BigDecimal lastPrice;
    /** 手标志 */
    public String handFlag;
    /** 币种 */
    public String moneyType ;
    /** 股票名称(国标) */
    public String stockNameGb;
    /** 股票名称(大五) */
    public String stockNameBig5;
    /** 买入均价 */
    public BigDecimal avBuyPrice;

    /** 保本价 */
    public BigDecimal keepCostPrice;
    /** 收盘价 */
    public BigDecimal closePrice;
    /** 前收盘价 */
    public BigDecimal preClosePrice;
    /** 新前收盘价 */
    public BigDecimal newPreClosePrice;
    /** 盈亏 */
    public BigDecimal incomeBalance;

    /** 证券代码状态 */
    public String stockCodeStatus;
    /** 停牌天数 */
    public int suspendDays;

    /** 当日买入成交金额 */
    public BigDecimal realBuyBalance;
    /** 当日卖出成交金额 */
    public BigDecimal realSellBalance;
    /** 当日卖出可还券数 */
    public BigDecimal returnSellAmount;
    /** 当日买入可还券数 */
    public BigDecimal returnBuyAmount;
    /** 当日卖出可还资金 */
    public BigDecimal returnSellBalance;
    /** 当日买入可还资金 */
    public BigDecimal returnBuyBalance;
    /** 灰色市场日期 */
    public int greyMarketDate;
    /** 灰色市场标志 */
    public int greyFlag;
    /** 债券质押金额 */
    public BigDecimal redemptionBalance;

    /**
     * 深港通子市场代码
     */
    public String dzSubMarketCode;

}
