/*
 * Shared base for position, asset and order beans: it holds market code, stock code, the three
 * name variants and a numeric sub-market id, and parcels these six fields in a fixed order that
 * subclasses either extend or restate.
 */
package com.talladex.tfi_export_new_trade.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 持仓、资产、委托实体 的基础继承类
 */
public class TFNewTradeBaseStock implements Parcelable {

    public String exchangeType;         // 交易市场代码
    public String stockCode;            // 股票代码
    public String stockName;            // 股票名称
    /**
     * Subclass converters set this to -1 when the response has no sub-market code; a bean built
     * without a converter keeps 0.
     */
    public int marketId;          // 子市场代码
    public String stockNamegb;          // gb
    public String stockNamebig5;        // big5

    public TFNewTradeBaseStock() {
    }

    /**
     * Read order must match writeToParcel below; a subclass calling super(in) relies on these six
     * values coming first in the parcel.
     */
    protected TFNewTradeBaseStock(Parcel in) {
        exchangeType = in.readString();
        stockCode = in.readString();
        stockName = in.readString();
        marketId = in.readInt();
        stockNamegb = in.readString();
        stockNamebig5 = in.readString();
    }

    public static final Creator<TFNewTradeBaseStock> CREATOR = new Creator<TFNewTradeBaseStock>() {
        @Override
        public TFNewTradeBaseStock createFromParcel(Parcel in) {
            return new TFNewTradeBaseStock(in);
        }

        @Override
        public TFNewTradeBaseStock[] newArray(int size) {
            return new TFNewTradeBaseStock[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them back.
        dest.writeString(exchangeType);
        dest.writeString(stockCode);
        dest.writeString(stockName);
        dest.writeInt(marketId);
        dest.writeString(stockNamegb);
        dest.writeString(stockNamebig5);
    }

    public int getMarketId() {
        return marketId;
    }
}
