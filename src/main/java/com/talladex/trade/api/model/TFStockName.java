/*
 * Describes one stock's names, currency, lot size, previous close and status. It is carried
 * between components as a Parcelable, with writeToParcel and the Parcel constructor sharing a
 * fixed eight-field order.
 */
package com.talladex.trade.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TFStockName implements Parcelable {

    public static final Parcelable.Creator<TFStockName> CREATOR = new Parcelable.Creator<TFStockName>() {
        @Override
        public TFStockName createFromParcel(Parcel source) {
            return new TFStockName(source);
        }

        @Override
        public TFStockName[] newArray(int size) {
            return new TFStockName[size];
        }
    };
    /**
     * Zeroes the numeric fields explicitly, while the four name strings start as null.
     */
    public TFStockName() {
        money_type = 0;
        lotSize = 0;
        prevClosePrice = 0.0;
        status = 0;
    }
    public String stockCode;
    public String stockName;
    public String stockNamegb;
    public String stockNamebig5;
    public byte money_type ;    // 币种
    public int lotSize; // 每手股数
    public double prevClosePrice;//昨收价
    public byte status;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings first, then the currency byte, lot size, previous close and status
     * byte; the Parcel constructor reads them back in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stockCode);
        dest.writeString(this.stockName);
        dest.writeString(this.stockNamegb);
        dest.writeString(this.stockNamebig5);
        dest.writeByte(this.money_type);
        dest.writeInt(this.lotSize);
        dest.writeDouble(this.prevClosePrice);
        dest.writeByte(this.status);
    }

    protected TFStockName(Parcel in) {
        this.stockCode = in.readString();
        this.stockName = in.readString();
        this.stockNamegb = in.readString();
        this.stockNamebig5 = in.readString();
        this.money_type = in.readByte();
        this.lotSize = in.readInt();
        this.prevClosePrice = in.readDouble();
        this.status = in.readByte();
    }
}
