/*
 * Holds the exchange, code, set code and three name variants shared by trade records. TFDealOrder
 * extends it and parcels these six strings first through super. TFEntrustOrder extends it too but
 * writes the inherited strings itself.
 */
package com.talladex.trade.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TFTradeBaseStock implements Parcelable {

    /**
     * This creator builds base instances only; a subclass needs its own CREATOR to keep its extra
     * fields.
     */
    public static final Parcelable.Creator<TFTradeBaseStock> CREATOR = new Parcelable.Creator<TFTradeBaseStock>() {
        @Override
        public TFTradeBaseStock createFromParcel(Parcel source) {
            return new TFTradeBaseStock(source);
        }

        @Override
        public TFTradeBaseStock[] newArray(int size) {
            return new TFTradeBaseStock[size];
        }
    };
    public String exchangeType;   // 交易所类型(nick name)
    public String stockCode;         // 证券代码
    /**证券名称*/
    public String stockName;
    /**品种*/
    public String setCode;
    /**证券名称GB*/
    public String stockNamegb;
    /**证券名称*/
    public String stockNamebig5;

    public TFTradeBaseStock() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exchangeType);
        dest.writeString(this.stockCode);
        dest.writeString(this.stockName);
        dest.writeString(this.setCode);
        dest.writeString(this.stockNamegb);
        dest.writeString(this.stockNamebig5);
    }

    /**
     * Reads the six strings in the order writeToParcel wrote them. Subclasses that call super(in)
     * rely on it consuming exactly these six values.
     */
    protected TFTradeBaseStock(Parcel in) {
        this.exchangeType = in.readString();
        this.stockCode = in.readString();
        this.stockName = in.readString();
        this.setCode = in.readString();
        this.stockNamegb = in.readString();
        this.stockNamebig5 = in.readString();
    }
}
