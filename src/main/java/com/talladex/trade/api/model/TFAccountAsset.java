/*
 * Holds one account's fund and asset figures as doubles plus a currency code. It is built from a
 * QueryFundInfo response and passed between Android components as a Parcelable. getFundInfoFromRsp
 * copies the response fields one by one. writeToParcel flattens every field in a fixed order, and
 * the Parcel constructor reads them back in that same order through CREATOR. Those two sequences
 * are the whole parcel layout, so any field that is added, removed or reordered must change in
 * both together.
 */
package com.talladex.trade.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talladex.trade.taf.hk.QueryFundInfo;

public class TFAccountAsset implements Parcelable {
    /**
     * Maps a fund-info response onto a new instance, and src must be non-null because every line
     * dereferences it. Most fields copy straight across. The three exchange-rate fields and the
     * group marked as unused are never set here, so they stay at 0.0.
     */
    public static TFAccountAsset getFundInfoFromRsp(QueryFundInfo src){
        TFAccountAsset target = new TFAccountAsset();
        target.asset = src.asset;
        target.moneyType = src.money_type;
        target.enableBalance = src.enable_balance;
        // frozenBalance is the sum of two response fields, so cash on hold is counted as frozen;
        // for example frozen_balance 200.0 plus cash_on_hold 50.0 gives 250.0.
        target.frozenBalance = src.frozen_balance + src.cash_on_hold;
        target.unfrozenBalance = src.unfrozen_balance;
        target.marketValue = src.market_value;
        target.netValue = src.net_value;
        target.fetchBlance = src.gf_fetch_balance_t;
        target.marginValue = src.margin_value;
        target.maxExposure = src.max_exposure;
        target.creditValue = src.credit_value;
        target.marginCall = src.margin_call;
        target.unComeBuyBalance = src.uncome_buy_balance;
        target.unComeSellBalance = src.uncome_sell_balance;
        target.borrowValue = src.borrow_value;
        target.interest = src.interest;
        target.currentBalance = src.current_balance;
        target.realBuyBalance = src.real_buy_balance;
        target.realSellBalance = src.real_sell_balance;
        target.ipoBalance = src.ipo_balance;
        target.specialFetchBalance = src.special_fetch_balance;
        target.specialTransferBalance = src.special_transfer_balance;
        target.creditLine = src.credit_line;
        target.signingFundBalance = src.signing_fund_balance;
        target.signingFundUncome = src.signing_fund_uncome;
        target.assetFundUncome = src.asset_fund_uncome;
        target.unsigningFundBalance = src.unsigning_fund_balance;
        target.unsigningFundUncome = src.unsigning_fund_uncome;
        return target;
    }

    /**
     * Currency code is stored as one byte and parcelled with writeByte, so its values must fit a
     * signed byte (-128 to 127).
     */
    public byte moneyType;
    /**
     * The three exchange rates hold a value only if a caller assigns one, yet writeToParcel still
     * includes them so they survive parcelling.
     */
    public double exchRateHK;
    public double exchRateRMB;
    public double exchRateUSD;
    public double enableBalance; //可用现金
    public double frozenBalance; //冻结资金
    public double unfrozenBalance; //透支
    public double marketValue; //证券市值
    public double netValue; //总资产
    public double asset; //初始资金（现金余额 + totalIPOBalance）币种转换
    public double fetchBlance;//融资额度
    public double marginValue; 	//维持担保比例//hkUI,usUI
    /**
     * These explicit 0.0 initialisers give the same value as Java's default for a double field,
     * and the no-arg constructor assigns it again.
     */
    public double maxExposure = 0.0;// 最大风险//hkUI,usUI
    public double creditValue  = 0.0;//持仓授信//hkUI,usUI
    public double creditLine  = 0.0;//授信额度
    public double marginCall = 0.0;//追缴额度//hkUI,usUI
    public double unComeBuyBalance;//待交收金额
    public double unComeSellBalance;//应收金额
    public double borrowValue;//借贷金额
    public double interest;//融资利息
    public double currentBalance;//交易资产
    public double realBuyBalance;//已用资金
    public double realSellBalance;//可用资金
    public double ipoBalance;//IPO资金
    public double specialFetchBalance;//特殊取出金额
    public double specialTransferBalance;//特殊转入金额

    //hk only
    public double signingFundBalance;/**签署基金市值*/
    public double signingFundUncome;/**签署基金收益; */
    public double assetFundUncome;/**总资产基金收益;*/
    public double unsigningFundBalance;/**未签署基金市值;*/
    public double unsigningFundUncome;/**未签署基金收益;*/

    //以下字段暂时没使用
    public double profitLoss;//参考盈亏
    /**
     * Like the rest of this group, these balances are not filled by the factory, but they still
     * take slots in the parcel between specialTransferBalance and signingFundBalance.
     */
    public double cnBalance;//primaryBalance 转成CNY = A股资产信息，沪、深市场资金总值
    public double hkBalance;//primaryBalance 转成HKD = 港股资产信息，沪、深市场资金总值
    public double usBalance;//primaryBalance 转成USD = 美股资产信息，沪、深市场资金总值
    public double buyLimit;//可购买金额
    public double profitLossPercent;//参考盈亏比例
    public double usedBalance;//使用总额
    public double owedBalance;//欠款比例

    public double financePercent;//融资比例

    /**
     * Resets the margin, exposure, credit and currency fields to zero. The class holds only
     * primitives, so no field of a new instance can be null.
     */
    public TFAccountAsset() {
        marginValue = 0.0;
        maxExposure = 0.0;
        creditValue  = 0.0;
        creditLine = 0.0;
        marginCall = 0.0;
        moneyType = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes moneyType as one byte and then 38 doubles. The order differs from declaration order:
     * the unused group comes before the hk-only fund fields. The Parcel constructor must read in
     * exactly this sequence, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.moneyType);
        dest.writeDouble(this.exchRateHK);
        dest.writeDouble(this.exchRateRMB);
        dest.writeDouble(this.exchRateUSD);
        dest.writeDouble(this.enableBalance);
        dest.writeDouble(this.frozenBalance);
        dest.writeDouble(this.unfrozenBalance);
        dest.writeDouble(this.marketValue);
        dest.writeDouble(this.netValue);
        dest.writeDouble(this.asset);
        dest.writeDouble(this.fetchBlance);
        dest.writeDouble(this.marginValue);
        dest.writeDouble(this.maxExposure);
        dest.writeDouble(this.creditValue);
        dest.writeDouble(this.creditLine);
        dest.writeDouble(this.marginCall);
        dest.writeDouble(this.unComeBuyBalance);
        dest.writeDouble(this.unComeSellBalance);
        dest.writeDouble(this.borrowValue);
        dest.writeDouble(this.interest);
        dest.writeDouble(this.currentBalance);
        dest.writeDouble(this.realBuyBalance);
        dest.writeDouble(this.realSellBalance);
        dest.writeDouble(this.ipoBalance);
        dest.writeDouble(this.specialFetchBalance);
        dest.writeDouble(this.specialTransferBalance);
        dest.writeDouble(this.profitLoss);
        dest.writeDouble(this.cnBalance);
        dest.writeDouble(this.hkBalance);
        dest.writeDouble(this.usBalance);
        dest.writeDouble(this.buyLimit);
        dest.writeDouble(this.profitLossPercent);
        dest.writeDouble(this.usedBalance);
        dest.writeDouble(this.owedBalance);
        dest.writeDouble(this.financePercent);
        dest.writeDouble(this.signingFundBalance);
        dest.writeDouble(this.signingFundUncome);
        dest.writeDouble(this.assetFundUncome);
        dest.writeDouble(this.unsigningFundBalance);
        dest.writeDouble(this.unsigningFundUncome);
    }

    /**
     * Rebuilds an instance by reading in the order writeToParcel wrote. A parcel written in any
     * other field order gives misplaced values.
     */
    protected TFAccountAsset(Parcel in) {
        this.moneyType = in.readByte();
        this.exchRateHK = in.readDouble();
        this.exchRateRMB = in.readDouble();
        this.exchRateUSD = in.readDouble();
        this.enableBalance = in.readDouble();
        this.frozenBalance = in.readDouble();
        this.unfrozenBalance = in.readDouble();
        this.marketValue = in.readDouble();
        this.netValue = in.readDouble();
        this.asset = in.readDouble();
        this.fetchBlance = in.readDouble();
        this.marginValue = in.readDouble();
        this.maxExposure = in.readDouble();
        this.creditValue = in.readDouble();
        this.creditLine = in.readDouble();
        this.marginCall = in.readDouble();
        this.unComeBuyBalance = in.readDouble();
        this.unComeSellBalance = in.readDouble();
        this.borrowValue = in.readDouble();
        this.interest = in.readDouble();
        this.currentBalance = in.readDouble();
        this.realBuyBalance = in.readDouble();
        this.realSellBalance = in.readDouble();
        this.ipoBalance = in.readDouble();
        this.specialFetchBalance = in.readDouble();
        this.specialTransferBalance = in.readDouble();
        this.profitLoss = in.readDouble();
        this.cnBalance = in.readDouble();
        this.hkBalance = in.readDouble();
        this.usBalance = in.readDouble();
        this.buyLimit = in.readDouble();
        this.profitLossPercent = in.readDouble();
        this.usedBalance = in.readDouble();
        this.owedBalance = in.readDouble();
        this.financePercent = in.readDouble();
        this.signingFundBalance = in.readDouble();
        this.signingFundUncome = in.readDouble();
        this.assetFundUncome = in.readDouble();
        this.unsigningFundBalance = in.readDouble();
        this.unsigningFundUncome = in.readDouble();
    }

    /**
     * Lets the platform recreate instances and arrays from a Parcel; newArray returns an array of
     * the given size filled with nulls.
     */
    public static final Parcelable.Creator<TFAccountAsset> CREATOR = new Parcelable.Creator<TFAccountAsset>() {
        @Override
        public TFAccountAsset createFromParcel(Parcel source) {
            return new TFAccountAsset(source);
        }

        @Override
        public TFAccountAsset[] newArray(int size) {
            return new TFAccountAsset[size];
        }
    };
}
