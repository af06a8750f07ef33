/*
 * Holds a stock position joined with account and tradability figures. createStockFromRsp fills it
 * from a position response, and getOrderAmountFromRsp fills it from an orderable-amount response
 * that adds trade units, limit prices and available cash; each leaves the other's fields at
 * defaults. For Parcelable use, the base class six fields go first and this class's own fields
 * follow, and the constructor reads them back in that same order. clone builds a new instance
 * field by field, with no super.clone involved.
 */
package com.talladex.tfi_export_new_trade.bean;

import android.os.Parcel;
import android.text.TextUtils;

import com.talladex.base.util.CommonUtils;

/**
 * 新版的持仓+资产类
 */
public class TFNewTradeStock extends TFNewTradeBaseStock {
    /**
     * positionStr is declared again here, separate from the field of the same name on the order
     * bean, and it is parcelled after the base fields.
     */
    public String positionStr;      // 定位串
    public String account;          // 资金帐号
    public String stockAccount;     // 股东帐号
    public double currentAmount;    // 当前数量
    public double costPrice;        // 成本价格
    public double enableAmount;     // 可用数量
    public double marketValue;      // 市值
    public double lastPrice;        // 最新价格
    public String handFlag;
    public String moneyType;        // 币种
    public double avBuyPrice;       // 买入均价
    public double keepCostPrice;    // 保本成本价
    public double incomeBalance;    // 盈亏
    public double buyUnit;          // 买入股票交易单位
    public double sellUnit;         // 卖出股票交易单位
    public double upPrice;          // 股票涨停价
    public double downPrice;        // 股票跌停价
    public double entrustPrice;
    public double incomePercent;
    public double enableBuyAmount;    // 可买数量
    public double enableBalance;    // 可用金额
    public String spreadTableCode;  // 价差列表代码

    public static TFNewTradeStock createStockFromRsp(StockPositionResponse rsp) {

        // Only the position fields are filled; trade units, limit prices, enableBalance,
        // enableBuyAmount, entrustPrice and spreadTableCode stay at 0 or null.
        TFNewTradeStock stock = new TFNewTradeStock();

        stock.positionStr = rsp.positionStr;
        stock.exchangeType = rsp.exchangeType;
        stock.account = rsp.fundAccount;
        stock.stockAccount = rsp.stockAccount;
        stock.stockCode = rsp.stockCode;
        stock.stockName = rsp.stockName;
        stock.currentAmount = CommonUtils.toDouble(rsp.currentAmount);
        stock.costPrice = CommonUtils.toDouble(rsp.costPrice);
        stock.enableAmount = CommonUtils.toDouble(rsp.enableAmount);
        stock.marketValue = CommonUtils.toDouble(rsp.marketValue);
        stock.lastPrice = CommonUtils.toDouble(rsp.lastPrice);
        stock.handFlag = rsp.handFlag;
        stock.moneyType = rsp.moneyType;
        // 名称
        stock.stockNamegb = rsp.stockNameGb;
        stock.stockNamebig5 = rsp.stockNameBig5;

        stock.avBuyPrice = CommonUtils.toDouble(rsp.avBuyPrice);    // 均价
        stock.keepCostPrice = CommonUtils.toDouble(rsp.keepCostPrice);  // 成本
        stock.incomeBalance = CommonUtils.toDouble(rsp.incomeBalance);  // 盈亏
        stock.incomePercent = CommonUtils.toDouble(rsp.incomeBalance);  // 盈亏比，暂用盈亏金额字段代替

        // A null or empty code maps to -1 and a numeric string is parsed, for example "3" gives 3.
        // A non-numeric string throws NumberFormatException out of this method.
        if (TextUtils.isEmpty(rsp.dzSubMarketCode)) {
            stock.marketId = -1;
        } else {
            stock.marketId = Integer.parseInt(rsp.dzSubMarketCode);
        }

        return stock;
    }

    /**
     * 通过委托可买数量转换
     */
    public static TFNewTradeStock getOrderAmountFromRsp(OrderAmountRsp rsp) {
        // marketId is never assigned here, so it stays 0 and not the -1 used by the position
        // converter. positionStr, currentAmount, costPrice, marketValue and the profit fields also
        // stay at defaults.
        TFNewTradeStock stock = new TFNewTradeStock();

        stock.exchangeType = rsp.exchangeType;
        stock.account = rsp.fundAccount;
        stock.stockAccount = rsp.stockAccount;
        stock.stockCode = rsp.stockCode;
        stock.stockName = rsp.stockName;
        stock.enableAmount = CommonUtils.toDouble(rsp.enableAmount);
        stock.lastPrice = CommonUtils.toDouble(rsp.lastPrice);
        stock.handFlag = rsp.handFlag;
        stock.moneyType = rsp.moneyType;
        stock.buyUnit = rsp.buyUnit;       // 买入单位
        stock.sellUnit = rsp.sellUnit;     // 卖出单位
        stock.upPrice = CommonUtils.toDouble(rsp.upPrice);           // 涨停价
        stock.downPrice = CommonUtils.toDouble(rsp.downPrice);       // 跌停价

        stock.enableBalance = CommonUtils.toDouble(rsp.enableBalance); // 可用金额

        return stock;
    }

    public TFNewTradeStock() {

    }

    /**
     * super(in) must run first because the base six fields sit at the front of the parcel; the
     * reads below then follow the order of this class's writeToParcel.
     */
    protected TFNewTradeStock(Parcel in) {
        super(in);
        positionStr = in.readString();
        account = in.readString();
        stockAccount = in.readString();
        currentAmount = in.readDouble();
        costPrice = in.readDouble();
        enableAmount = in.readDouble();
        marketValue = in.readDouble();
        lastPrice = in.readDouble();
        handFlag = in.readString();
        moneyType = in.readString();
        avBuyPrice = in.readDouble();
        keepCostPrice = in.readDouble();
        incomeBalance = in.readDouble();
        buyUnit = in.readDouble();
        sellUnit = in.readDouble();
        upPrice = in.readDouble();
        downPrice = in.readDouble();
        enableBalance = in.readDouble();
        enableBuyAmount = in.readDouble();  // 可买
        entrustPrice = in.readDouble();
        incomePercent = in.readDouble();
        // marketId was already read by the base constructor. It is read again here because
        // writeToParcel writes it a second time at this position, so removing either read or write
        // shifts spreadTableCode.
        marketId = in.readInt();
        spreadTableCode = in.readString();
    }

    public static final Creator<TFNewTradeStock> CREATOR = new Creator<TFNewTradeStock>() {
        @Override
        public TFNewTradeStock createFromParcel(Parcel in) {
            return new TFNewTradeStock(in);
        }

        @Override
        public TFNewTradeStock[] newArray(int size) {
            return new TFNewTradeStock[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields are written first, matching the super(in) call in the reading
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(positionStr);
        dest.writeString(account);
        dest.writeString(stockAccount);
        dest.writeDouble(currentAmount);
        dest.writeDouble(costPrice);
        dest.writeDouble(enableAmount);
        dest.writeDouble(marketValue);
        dest.writeDouble(lastPrice);
        dest.writeString(handFlag);
        dest.writeString(moneyType);
        dest.writeDouble(avBuyPrice);
        dest.writeDouble(keepCostPrice);
        dest.writeDouble(incomeBalance);
        dest.writeDouble(buyUnit);
        dest.writeDouble(sellUnit);
        dest.writeDouble(upPrice);
        dest.writeDouble(downPrice);
        dest.writeDouble(enableBalance);
        dest.writeDouble(enableBuyAmount);
        dest.writeDouble(entrustPrice);
        dest.writeDouble(incomePercent);
        // This second copy of marketId holds the same value as the one the base class wrote, and
        // the reading constructor expects it right before spreadTableCode.
        dest.writeInt(marketId);
        dest.writeString(spreadTableCode);
    }


    @Override
    public TFNewTradeStock clone() {
        // Builds a fresh instance with every own and inherited field assigned from this one.
        // Strings are shared references and the rest are primitives, so later changes to the
        // copy's fields leave the original as it was. Any new field must be added here by hand, or
        // clones keep its default.
        TFNewTradeStock stock = new TFNewTradeStock();
        stock.positionStr = this.positionStr;
        stock.exchangeType = this.exchangeType;
        stock.account = this.account;
        stock.stockAccount = this.stockAccount;
        stock.stockCode = this.stockCode;
        stock.stockName = this.stockName;
        stock.currentAmount = this.currentAmount;
        stock.costPrice = this.costPrice;
        stock.enableAmount = this.enableAmount;
        stock.marketValue = this.marketValue;
        stock.lastPrice = this.lastPrice;
        stock.handFlag = this.handFlag;
        stock.moneyType = this.moneyType;
        // 名称
        stock.stockNamegb = this.stockNamegb;
        stock.stockNamebig5 = this.stockNamebig5;

        stock.avBuyPrice = this.avBuyPrice;
        stock.keepCostPrice = this.keepCostPrice;
        stock.incomeBalance = this.incomeBalance;
        stock.buyUnit = this.buyUnit;       // 买入单位
        stock.sellUnit = this.sellUnit;     // 卖出单位
        stock.upPrice = this.upPrice;           // 涨停价
        stock.downPrice = this.downPrice;       // 跌停价
        stock.enableBuyAmount = this.enableBuyAmount;
        stock.enableBalance = this.enableBalance; // 可用金额

        stock.entrustPrice = this.entrustPrice;
        stock.incomePercent = this.incomePercent;
        stock.marketId = this.marketId;
        stock.spreadTableCode = this.spreadTableCode;

        return stock;
    }

}
