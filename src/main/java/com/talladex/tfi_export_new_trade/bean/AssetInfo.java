/*
 * Holds one snapshot of an account's cash figures as BigDecimal fields that Lombok turns into a
 * mutable bean. No logic runs here, so each value is exactly what a caller last set, and an unset
 * field stays null rather than zero.
 */
package com.talladex.tfi_export_new_trade.bean;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class AssetInfo {
    /**
     * 资金余额
     */
    private BigDecimal currentBalance;

    /**
     * 可用余额
     */
    private BigDecimal enableBalance;

    /**
     * 资金市值
     */
    private BigDecimal marketValue;

    /**
     * 冻结金额
     */
    private BigDecimal frozenBalance;
    /**
     * 解冻金额
     */
    private BigDecimal unfrozenBalance;

    /**
     * 买入冻结
     */
    private BigDecimal uncomeBuyBalance;

    /**
     * 卖出冻结
     */
    private BigDecimal uncomeSellBalance;

    /**
     * These three fields have no description and no default, so code that adds them together must
     * guard against null instead of assuming zero.
     */
    private BigDecimal gfFetchBalanceT;

    private BigDecimal gfFetchBalanceT1;

    private BigDecimal gfFetchBalanceT2;

    /**
     * 保证金
     */
    private BigDecimal marginValue;

    /**
     * 质押额度(授信额度)
     */
    private BigDecimal creditLine;

    /**
     * 最大市值敞口
     */
    private BigDecimal maxExposure;

    /**
     * 结算日金额
     */
    private BigDecimal settdayBalance;

    /**
     * T+1日金额
     */
    private BigDecimal t1DayBalance;

    /**
     * T+2日金额
     */
    private BigDecimal t2DayBalance;

    /**
     * 交易日金额
     */
    private BigDecimal tradedayBalance;

    /**
     * 转账金额
     */
    private BigDecimal transferBalance;


    /**
     * 在途资金
     */
    private BigDecimal cashOnHold;

    /**
     * 融资金额
     */
    private BigDecimal loanValue;


    /**
     * 净值划拨金额
     */
    private BigDecimal netCashMove;

    /**
     * 质押金额
     */
    private BigDecimal creditValue;


    /**
     * IPO扫账资金
     */
    private BigDecimal ipoBalance;

    /**
     * 实时买入
     */
    private BigDecimal realBuyBalance;

    /**
     * 实时卖出
     */
    private BigDecimal realSellBalance;

    /**
     * 特殊提取
     */
    private BigDecimal specialFetchBalance;

    /**
     * 特殊转入
     */
    private BigDecimal specialTransferBalance;
    /**
     * 资产(总资产)
     */
    private BigDecimal asset;

    /**
     * 风险测算
     */
    private BigDecimal marginCall;

    /**
     * 账面金额
     */
    private BigDecimal ledgerBalance;

    /**
     * 预收保证金
     */
    private BigDecimal foregiftBalance;

    /**
     * 返佣积分
     */
    private BigDecimal integralBalance;

    /**
     * 违规积分
     */
    private BigDecimal fineIntegral;

    /**
     * 支票余额
     */
    private BigDecimal checkBalance;


    /**
     * 未清算资金
     */
    private BigDecimal unsettBalance;


    /**
     * 已清算资金
     */
    private BigDecimal settledBalance;

    /**
     * 基础可用
     */
    private BigDecimal enableBalanceBase;


    /**
     * 质押比例
     */
    private BigDecimal marginValuePer;


    /**
     * Starts the signing group of five fields, with suffixes Uncome, Hold, Balance, UncomeS and
     * UncomeR.
     */
    private BigDecimal signingFundUncome;


    private BigDecimal signingFundHold;


    private BigDecimal signingFundBalance;

    private BigDecimal signingFundUncomeS;

    private BigDecimal signingFundUncomeR;

    /**
     * Sits between the two groups and has no counterpart in either.
     */
    private BigDecimal assetFundUncome;

    /**
     * Starts the unsigning group, which repeats the signing group's five suffixes in the same
     * order, so the two sets of accessors line up name for name.
     */
    private BigDecimal unsigningFundUncome;


    private BigDecimal unsigningFundHold;

    private BigDecimal unsigningFundBalance;

    private BigDecimal unsigningFundUncomeS;


    private BigDecimal unsigningFundUncomeR;


    /**
     * 盈亏
     */
    private BigDecimal profitLoss;


    /**
     * 取现
     */
    private BigDecimal availableCash;

}
