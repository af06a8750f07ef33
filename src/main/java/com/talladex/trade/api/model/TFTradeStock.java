/*
 * Holds one stock position or order-amount quote for the trade screens. It is built from either of
 * two server responses, copied field by field, and passed between Android components as a
 * Parcelable. createStockFromRsp fills holding data such as cost, market value and profit, while
 * getOrderAmountFromRsp fills what an order form needs, such as trading units, price limits and
 * available funds. Fields a factory does not set keep Java defaults of 0 or null. Identity fields
 * such as exchange type, code and the three names are declared in TFTradeBaseStock and are set
 * directly here. writeToParcel and the Parcel constructor must stay in the same order, with the
 * base class written and read first.
 */
package com.talladex.trade.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talladex.trade.taf.hk.OrderAmountRsp;
import com.talladex.trade.taf.hk.QueryHoldInfo;

/**
 * 股票持仓实体类
 */

public class TFTradeStock extends TFTradeBaseStock {

    public String positionStr; // 定位串
    public String account; // 交易账号
    public String stockAccount; // 股东号
    public double currentAmount; // 当前持仓数量
    public double costPrice; // 成本价
    public double enableAmount; // 可卖数量
    public double marketValue; // 市值
    public double lastPrice; // 当前价
    /**
     * Copied unchanged from both responses and parcelled as a single byte.
     */
    public byte handFlag;
    public byte moneyType; // 币种
    public double avBuyPrice; // 平均买入价
    public double keepCostPrice; // 保本价
    public double incomeBalance; // 总盈亏
    public double buyUnit; // 买入交易单位
    public double sellUnit; // 卖出交易单位
    public double upPrice; // 涨停价
    public double downPrice; // 跌停价
    public double enableBalance; // 可用资金
    public double enableBuyAmount; // 可买数量
    /**
     * Neither factory sets entrustPrice or enableBuyAmount, so they stay 0 unless set elsewhere;
     * clone and the Parcel methods still carry them.
     */
    public double entrustPrice;
    public double incomePercent; // 总盈亏率

    public TFTradeStock() {
    }

    /**
     * Maps a holdings query record into a new object; rsp must be non-null. Fields the record does
     * not supply (buyUnit, sellUnit, upPrice, downPrice, enableBalance, enableBuyAmount,
     * entrustPrice) stay 0.
     */
    public static TFTradeStock createStockFromRsp(QueryHoldInfo rsp) {
        TFTradeStock stock = new TFTradeStock();

        stock.positionStr = rsp.position_str;
        stock.exchangeType = rsp.exchange_type;
        stock.account = rsp.account;
        stock.stockAccount = rsp.stock_account;
        stock.stockCode = rsp.stock_code;
        stock.stockName = rsp.stock_name;
        stock.currentAmount = rsp.current_amount;
        stock.costPrice = rsp.cost_price;
        stock.enableAmount = rsp.enable_amount;
        stock.marketValue = rsp.market_value;
        stock.lastPrice = rsp.last_price;
        stock.handFlag = rsp.hand_flag;
        stock.moneyType = rsp.money_type;
        stock.stockNamegb = rsp.stock_namegb;
        stock.stockNamebig5 = rsp.stock_namebig5;
        stock.avBuyPrice = rsp.av_buy_price;
        stock.keepCostPrice = rsp.keep_cost_price;
        stock.incomeBalance = rsp.income_balance;
        stock.incomePercent = rsp.income_percent;

        return stock;
    }

    /**
     * Maps an order-amount reply into a new object. Position fields such as positionStr,
     * currentAmount, costPrice, marketValue and incomeBalance stay at their defaults, so this
     * object should not be shown as a holding.
     */
    public static TFTradeStock getOrderAmountFromRsp(OrderAmountRsp rsp) {
        TFTradeStock stock = new TFTradeStock();
        stock.exchangeType = rsp.exchange_type;
        stock.account = rsp.account;
        stock.stockAccount = rsp.stock_account;
        stock.stockCode = rsp.stock_code;
        stock.stockName = rsp.stock_name;
        stock.enableAmount = rsp.enable_amount;
        stock.lastPrice = rsp.last_price;
        stock.handFlag = rsp.hand_flag;
        stock.moneyType = rsp.money_type;
        stock.buyUnit = rsp.buy_unit;
        stock.sellUnit = rsp.sell_unit;
        stock.upPrice = rsp.up_price;
        stock.downPrice = rsp.down_price;
        stock.enableBalance = rsp.enable_balance;
        return stock;
    }

    @Override
    public TFTradeStock clone() {
        TFTradeStock stock = new TFTradeStock();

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
        stock.stockNamegb = this.stockNamegb;
        stock.stockNamebig5 = this.stockNamebig5;
        stock.avBuyPrice = this.avBuyPrice;
        stock.keepCostPrice = this.keepCostPrice;
        stock.incomeBalance = this.incomeBalance;
        stock.buyUnit = this.buyUnit;
        stock.sellUnit = this.sellUnit;
        stock.upPrice = this.upPrice;
        stock.downPrice = this.downPrice;
        stock.enableBuyAmount = this.enableBuyAmount;
        stock.enableBalance = this.enableBalance;
        stock.entrustPrice = this.entrustPrice;
        stock.incomePercent = this.incomePercent;

        return stock;
    }

    /**
     * Android uses this to rebuild instances from a Parcel; it delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TFTradeStock> CREATOR = new Parcelable.Creator<TFTradeStock>() {
        @Override
        public TFTradeStock createFromParcel(Parcel source) {
            return new TFTradeStock(source);
        }

        @Override
        public TFTradeStock[] newArray(int size) {
            return new TFTradeStock[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, so the Parcel constructor calls super(in) before reading anything
        // here. Reordering either side shifts every later value.
        super.writeToParcel(dest, flags);
        dest.writeString(this.positionStr);
        dest.writeString(this.account);
        dest.writeString(this.stockAccount);
        dest.writeDouble(this.currentAmount);
        dest.writeDouble(this.costPrice);
        dest.writeDouble(this.enableAmount);
        dest.writeDouble(this.marketValue);
        dest.writeDouble(this.lastPrice);
        // handFlag and moneyType are written as single bytes between the doubles, and the reader
        // must call readByte at the same positions.
        dest.writeByte(this.handFlag);
        dest.writeByte(this.moneyType);
        dest.writeDouble(this.avBuyPrice);
        dest.writeDouble(this.keepCostPrice);
        dest.writeDouble(this.incomeBalance);
        dest.writeDouble(this.buyUnit);
        dest.writeDouble(this.sellUnit);
        dest.writeDouble(this.upPrice);
        dest.writeDouble(this.downPrice);
        dest.writeDouble(this.enableBalance);
        dest.writeDouble(this.enableBuyAmount);
        dest.writeDouble(this.entrustPrice);
        dest.writeDouble(this.incomePercent);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Parcel values carry no names, so
     * a mismatch silently puts one field's value into another.
     */
    protected TFTradeStock(Parcel in) {
        super(in);
        this.positionStr = in.readString();
        this.account = in.readString();
        this.stockAccount = in.readString();
        this.currentAmount = in.readDouble();
        this.costPrice = in.readDouble();
        this.enableAmount = in.readDouble();
        this.marketValue = in.readDouble();
        this.lastPrice = in.readDouble();
        this.handFlag = in.readByte();
        this.moneyType = in.readByte();
        this.avBuyPrice = in.readDouble();
        this.keepCostPrice = in.readDouble();
        this.incomeBalance = in.readDouble();
        this.buyUnit = in.readDouble();
        this.sellUnit = in.readDouble();
        this.upPrice = in.readDouble();
        this.downPrice = in.readDouble();
        this.enableBalance = in.readDouble();
        this.enableBuyAmount = in.readDouble();
        this.entrustPrice = in.readDouble();
        this.incomePercent = in.readDouble();
    }
}
