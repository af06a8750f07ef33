package com.talladex.trade.simlua.model;

import lombok.Data;

/**
 * Lombok builds getters, setters, equals, hashCode and toString from every field, so a new field
 * also changes equality and logged output.
 */
@Data
public class TFSimMoneyQueryResponse {
    //错误信息
    private TFSimErrorInfo error;

    private int userCode;
    //账号
    private String account;
    //机构
    private int branch;
    //币种
    private int currency;

    private double balance;//总资金
    private double available;//可用资金
    private double frozen;//冻结资金
    private double trdFrz;//交易冻结金额
    private double drawAvlCash;//可提现金
    private double drawAvlCheque;//可用可取现金
    private double transferAvl;//可转账资金
    private double outStanding;//待返还的委托冻结金额
    private double otdAul;//待返还的交易冻结金额
    private double crAmt;//当日净入金
    private double drAmt;//当日净出金
    private double interest;//预计利息
    private double intMax;//最高收息
    private double stkVal;//证券市值
    private double sumAst;//总资产
    private double todayFlowProfit;//当日盈亏
    /**
     * Lombok still names the accessors getRiskDegree and setRiskDegree despite the capital.
     */
    private double RiskDegree;//风险度
    private double gloableAvl;//全局剩余可用
    private double totalProfit;//累计盈亏（资金总收益）
}
