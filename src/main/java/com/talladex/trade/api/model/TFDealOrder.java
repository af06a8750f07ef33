/*
 * Represents one executed trade (deal) record, built from either a history-trade response or a
 * today-trade response. It is parcelled on top of the stock identity fields it inherits. Each
 * factory fills a different subset: only the history path sets poundage, and only the today path
 * sets realType, realStatus, curDate and curTime. Parcelling writes the parent's fields first
 * through super and the Parcel constructor reads them first, so the two orders must stay aligned.
 */
package com.talladex.trade.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talladex.trade.taf.hk.QueryHistoryTradeExSInfo;
import com.talladex.trade.taf.hk.QueryTradeInfo;

public class TFDealOrder extends TFTradeBaseStock {

    /**
     * History records take amount, price and balance from total_amount, average_price and
     * gloss_balance rather than from business_* fields. sequenceNo comes from sequence_no. setCode
     * is never set and stays null.
     */
    public static TFDealOrder getHisDealFromRsp(QueryHistoryTradeExSInfo src){
        TFDealOrder target = new TFDealOrder();
        target.initDate = src.init_date;
        target.exchangeType = src.exchange_type;
        target.stockCode = src.stock_code;
        target.entrustBs = src.entrust_bs;
        target.businessTime = src.business_time;
        target.businessAmount = src.total_amount;
        target.sequenceNo = src.sequence_no;
        target.businessPrice = src.average_price;
        target.businessBalance = src.gloss_balance;
        target.stockName = src.stock_name;
        target.branch_no = src.branch_no;
        target.stockNamegb = src.stock_namegb;
        target.stockNamebig5 = src.stock_namebig5;
        target.poundage = src.poundage;
        target.positionStr = src.position_str;
        return target;
    }

    /**
     * Today records fill sequenceNo from business_no and branch_no from record_no. For these
     * objects the two fields therefore hold the response's business and record numbers, and
     * poundage stays 0.0.
     */
    public static TFDealOrder getTodayDealFromRsp(QueryTradeInfo src){
        TFDealOrder target = new TFDealOrder();
        target.initDate = src.init_date;
        target.exchangeType = src.exchange_type;
        target.stockCode = src.stock_code;
        target.entrustBs = src.entrust_bs;
        target.businessTime = src.business_time;
        target.realType = src.real_type;
        target.realStatus = src.real_status;
        target.businessAmount = src.business_amount;
        target.sequenceNo = src.business_no;
        target.businessPrice = src.business_price;
        target.businessBalance = src.business_balance;
        target.stockNamegb = src.stock_namegb;
        target.stockNamebig5 = src.stock_namebig5;
        target.stockName = src.stock_name;
        target.branch_no = src.record_no;
        target.positionStr = src.position_str;
        target.curDate = src.curr_date;
        target.curTime = src.curr_time;
        return target;
    }

    public int initDate;
    public byte entrustBs;
    public double businessAmount;
    public double businessPrice;
    public double businessBalance;
    public String sequenceNo;
    public int businessTime;
    public byte realType;
    public byte realStatus;
    public int branch_no;
    public double poundage;//手续费
    public String positionStr;
    public int curDate;
    public int curTime;

    /**
     * Calls the parent first so the six inherited strings lead the parcel, then appends this
     * class's fourteen fields. Any of the strings may be null, because writeString accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.initDate);
        dest.writeByte(this.entrustBs);
        dest.writeDouble(this.businessAmount);
        dest.writeDouble(this.businessPrice);
        dest.writeDouble(this.businessBalance);
        dest.writeString(this.sequenceNo);
        dest.writeInt(this.businessTime);
        dest.writeByte(this.realType);
        dest.writeByte(this.realStatus);
        dest.writeInt(this.branch_no);
        dest.writeDouble(this.poundage);
        dest.writeString(this.positionStr);
        dest.writeInt(this.curDate);
        dest.writeInt(this.curTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TFDealOrder() {
    }

    /**
     * super(in) must run first to consume the six inherited strings; after that, this class's
     * fields are read in write order.
     */
    protected TFDealOrder(Parcel in) {
        super(in);
        this.initDate = in.readInt();
        this.entrustBs = in.readByte();
        this.businessAmount = in.readDouble();
        this.businessPrice = in.readDouble();
        this.businessBalance = in.readDouble();
        this.sequenceNo = in.readString();
        this.businessTime = in.readInt();
        this.realType = in.readByte();
        this.realStatus = in.readByte();
        this.branch_no = in.readInt();
        this.poundage = in.readDouble();
        this.positionStr = in.readString();
        this.curDate = in.readInt();
        this.curTime = in.readInt();
    }

    /**
     * Rebuilds TFDealOrder objects. A TFDealOrder read through the parent's CREATOR instead comes
     * back as a plain TFTradeBaseStock holding only the inherited fields.
     */
    public static final Parcelable.Creator<TFDealOrder> CREATOR = new Parcelable.Creator<TFDealOrder>() {
        @Override
        public TFDealOrder createFromParcel(Parcel source) {
            return new TFDealOrder(source);
        }

        @Override
        public TFDealOrder[] newArray(int size) {
            return new TFDealOrder[size];
        }
    };
}
