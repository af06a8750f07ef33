/*
 * Carries a stock's identity (code, name, market, exchange, flag and extra text) between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, and CREATOR lets the framework rebuild instances from a Parcel.
 */
package com.talladex.tfi_export_new_quote.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StockBrief implements Parcelable {

    public String stockCode;
    public String stockName;
    public int marketCode;
    public int exchangeId;
    public String extraInfo;
    public int symbolFlag;

    public StockBrief() {

    }

    /**
     * Leaves extraInfo null and symbolFlag 0.
     */
    public StockBrief(int marketCode, int exchangeId, String stockCode, String stockName) {
        this.marketCode = marketCode;
        this.exchangeId = exchangeId;
        this.stockCode = stockCode;
        this.stockName = stockName;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. symbolFlag comes before extraInfo
     * even though the fields are declared the other way round, and swapping the two reads would
     * misread the int and the string.
     */
    protected StockBrief(Parcel in) {
        stockCode = in.readString();
        stockName = in.readString();
        marketCode = in.readInt();
        exchangeId = in.readInt();
        symbolFlag = in.readInt();
        extraInfo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stockCode);
        dest.writeString(stockName);
        dest.writeInt(marketCode);
        dest.writeInt(exchangeId);
        dest.writeInt(symbolFlag);
        dest.writeString(extraInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StockBrief> CREATOR = new Creator<StockBrief>() {
        @Override
        public StockBrief createFromParcel(Parcel in) {
            return new StockBrief(in);
        }

        @Override
        public StockBrief[] newArray(int size) {
            return new StockBrief[size];
        }
    };
}
