/*
 * Carries a security's intraday brief quote as string fields and lets Android pass it between
 * components through a Parcel. writeToParcel writes the sixteen fields in a fixed order, and the
 * Parcel constructor reads them back in that same order, so the two lists must change together.
 * CREATOR is the hook Android uses to rebuild instances.
 */
package com.talladex.quote.usstockinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * 美股盘中简要数据
 */
@SuppressWarnings("ALL")
@Data
public class TFUsStockBrief implements Parcelable {

    //开盘
    private String D0010V;

    //交易时间
    private String D0011V;

    //总市值
    private String D0012V;

    //振幅
    private String D0014V;

    //换手率
    private String D0015V;

    //涨跌
    private String D001V;

    //涨幅
    private String D002V;

    //最新价
    private String D003V;

    //最高价
    private String D004V;

    //最低
    private String D005V;

    //昨收
    private String D006V;

    //成交额
    private String D007V;

    //成交额(股)
    private String D008V;

    private String D009V;

    //market
    private String market;

    //secucode
    private String secucode;


    /**
     * Parcel data has no field names, so values are matched by position only; a mismatch with
     * writeToParcel would shift every later value into the wrong field.
     */
    protected TFUsStockBrief(Parcel in) {
        D0010V = in.readString();
        D0011V = in.readString();
        D0012V = in.readString();
        D0014V = in.readString();
        D0015V = in.readString();
        D001V = in.readString();
        D002V = in.readString();
        D003V = in.readString();
        D004V = in.readString();
        D005V = in.readString();
        D006V = in.readString();
        D007V = in.readString();
        D008V = in.readString();
        D009V = in.readString();
        market = in.readString();
        secucode = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling; newArray lets it build typed
     * arrays.
     */
    public static final Creator<TFUsStockBrief> CREATOR = new Creator<TFUsStockBrief>() {
        @Override
        public TFUsStockBrief createFromParcel(Parcel in) {
            return new TFUsStockBrief(in);
        }

        @Override
        public TFUsStockBrief[] newArray(int size) {
            return new TFUsStockBrief[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused since every field is a plain string; a null field is written as
     * null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(D0010V);
        parcel.writeString(D0011V);
        parcel.writeString(D0012V);
        parcel.writeString(D0014V);
        parcel.writeString(D0015V);
        parcel.writeString(D001V);
        parcel.writeString(D002V);
        parcel.writeString(D003V);
        parcel.writeString(D004V);
        parcel.writeString(D005V);
        parcel.writeString(D006V);
        parcel.writeString(D007V);
        parcel.writeString(D008V);
        parcel.writeString(D009V);
        parcel.writeString(market);
        parcel.writeString(secucode);

    }

}
