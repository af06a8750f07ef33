/*
 * Holds one row of a historical fund-flow statement, built from a QueryHistoryFundFlowInfo
 * response by getHisFundFromRsp and parcelled field by field. writeToParcel and the Parcel
 * constructor use the same nine-field order, and the two must be kept in step.
 */
package com.talladex.trade.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talladex.trade.taf.hk.QueryHistoryFundFlowInfo;

public class TFFund implements Parcelable {

    /**
     * Copies nine response fields straight across with no conversion, and src must be non-null.
     * post_balance lands in the field spelled postBlance.
     */
    public static TFFund getHisFundFromRsp(QueryHistoryFundFlowInfo src){
        TFFund target = new TFFund();
        target.businessName = src.business_name;
        target.serialNo = src.serial_no;
        target.initDate = src.init_date;
        target.businessFlag = src.business_flag;
        target.occurBalance = src.occur_balance;
        target.postBlance = src.post_balance;
        target.remark = src.remark;
        target.positionStr = src.position_str;
        target.moneyType = src.money_type;
        return target;
    }

    public int initDate;
    public String serialNo;
    /**
     * businessFlag and moneyType are single bytes written with writeByte, so their codes must fit
     * a signed byte.
     */
    public byte businessFlag;
    public String businessName;
    /**发生金额*/
    public double occurBalance;
    /**银行帐户余额*/
    public double postBlance;
    public byte moneyType;    // 币种
    public String remark; // 摘要
    public String positionStr;

    public TFFund() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four String fields may be null; writeString and readString carry a null through as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.initDate);
        dest.writeString(this.serialNo);
        dest.writeByte(this.businessFlag);
        dest.writeString(this.businessName);
        dest.writeDouble(this.occurBalance);
        dest.writeDouble(this.postBlance);
        dest.writeByte(this.moneyType);
        dest.writeString(this.remark);
        dest.writeString(this.positionStr);
    }

    protected TFFund(Parcel in) {
        this.initDate = in.readInt();
        this.serialNo = in.readString();
        this.businessFlag = in.readByte();
        this.businessName = in.readString();
        this.occurBalance = in.readDouble();
        this.postBlance = in.readDouble();
        this.moneyType = in.readByte();
        this.remark = in.readString();
        this.positionStr = in.readString();
    }

    public static final Creator<TFFund> CREATOR = new Creator<TFFund>() {
        @Override
        public TFFund createFromParcel(Parcel source) {
            return new TFFund(source);
        }

        @Override
        public TFFund[] newArray(int size) {
            return new TFFund[size];
        }
    };
}
