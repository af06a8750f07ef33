/*
 * Carries one account's margin figures, taken from a server UserMVInfo record and moved between
 * Android components as a Parcelable. The figures are debt, margin value, market value, margin
 * call, credit line, exposure and ratios. getUserMvInfo copies each field one to one with no
 * conversion. writeToParcel and the Parcel constructor must list the fields in the same order.
 */
package com.talladex.trade.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talladex.trade.taf.hk.UserMVInfo;

/**
 * 融资融券
 */

public class TFUserMVInfo implements Parcelable {
    public double debtBalance;
    public double marginValue;
    public double marketValue;
    public double marginCall;
    public double creditLine;
    public double maxExposure;
    public double marginRatio;
    public double marginRatioPlus;
    public double pvRatio;
    public double creditRatio;
    public double exemptBalance;
    /**
     * sendTimes is the only int field; it is written with writeInt and must be read with readInt.
     */
    public int sendTimes;
    public String account;

    /**
     * Copies every field of the response into a new object; rsp must be non-null. Values are kept
     * exactly as received, so ratios keep whatever scale the server used.
     */
    public static TFUserMVInfo getUserMvInfo(UserMVInfo rsp) {
        TFUserMVInfo info = new TFUserMVInfo();
        info.debtBalance = rsp.debt_balance;
        info.marginValue = rsp.margin_value;
        info.marketValue = rsp.market_value;
        info.marginCall = rsp.margin_call;
        info.creditLine = rsp.credit_line;
        info.maxExposure = rsp.max_exposure;
        info.marginRatio = rsp.margin_ratio;
        info.marginRatioPlus = rsp.margin_ratio_plus;
        info.pvRatio = rsp.pv_ratio;
        info.creditRatio = rsp.credit_ratio;
        info.exemptBalance = rsp.exempt_balance;
        info.sendTimes = rsp.send_times;
        info.account = rsp.account;
        return info;
    }

    public static final Creator<TFUserMVInfo> CREATOR = new Creator<TFUserMVInfo>() {
        @Override
        public TFUserMVInfo createFromParcel(Parcel source) {
            return new TFUserMVInfo(source);
        }

        @Override
        public TFUserMVInfo[] newArray(int size) {
            return new TFUserMVInfo[size];
        }
    };

    /**
     * Leaves all numbers at 0 and account null; getUserMvInfo builds on this constructor.
     */
    public TFUserMVInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, eleven doubles, then an int, then a string, is the layout the Parcel
        // constructor reads back.
        dest.writeDouble(this.debtBalance);
        dest.writeDouble(this.marginValue);
        dest.writeDouble(this.marketValue);
        dest.writeDouble(this.marginCall);
        dest.writeDouble(this.creditLine);
        dest.writeDouble(this.maxExposure);
        dest.writeDouble(this.marginRatio);
        dest.writeDouble(this.marginRatioPlus);
        dest.writeDouble(this.pvRatio);
        dest.writeDouble(this.creditRatio);
        dest.writeDouble(this.exemptBalance);
        dest.writeInt(this.sendTimes);
        dest.writeString(this.account);
    }

    /**
     * Mirrors writeToParcel field for field; a new field must be added to both at the same
     * position.
     */
    protected TFUserMVInfo(Parcel in) {
        this.debtBalance = in.readDouble();
        this.marginValue = in.readDouble();
        this.marketValue = in.readDouble();
        this.marginCall = in.readDouble();
        this.creditLine = in.readDouble();
        this.maxExposure = in.readDouble();
        this.marginRatio = in.readDouble();
        this.marginRatioPlus = in.readDouble();
        this.pvRatio = in.readDouble();
        this.creditRatio = in.readDouble();
        this.exemptBalance = in.readDouble();
        this.sendTimes = in.readInt();
        this.account = in.readString();
    }
}
