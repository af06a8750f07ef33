package com.talladex.tfi_export_new_trade.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talladex.base.util.CommonUtils;

public class TFNewDealOrder extends TFNewTradeBaseStock {
    public int initDate;
    public String entrustBs;
    public double businessAmount;
    public double businessPrice;
    public double businessBalance;
    public String sequenceNo;
    public int businessTime;
    /**
     * Only getTodayDealFromRsp fills curDate and curTime; a deal from getHisDealFromRsp keeps them
     * at 0.
     */
    public int curDate,curTime;
    public String realType;public String realStatus;
    /**
     * Filled from branchNo for history deals but from recordNo for today's deals.
     */
    public int branch_no;
    /**
     * Neither factory sets poundage, so it is 0.0 on the orders they build, but it still travels
     * through the Parcel.
     */
    public double poundage;
    public String positionStr;
    public TFNewDealOrder(){

    }

    /**
     * Maps a history trade: totalAmount, averagePrice and glossBalance become businessAmount,
     * businessPrice and businessBalance, while realType and realStatus stay null.
     */
    public static TFNewDealOrder getHisDealFromRsp(QueryHistoryTradeInfoRsp rsp) {
        TFNewDealOrder order = new TFNewDealOrder();
        order.initDate = rsp.initDate;
        order.exchangeType = rsp.exchangeType;
        order.stockCode = rsp.stockCode;
        order.entrustBs = rsp.entrustBs;
        order.businessTime = rsp.businessTime;
        order.businessAmount = CommonUtils.toDouble(rsp.totalAmount);
        order.sequenceNo = rsp.sequenceNo;
        order.businessPrice = CommonUtils.toDouble(rsp.averagePrice);
        order.businessBalance = CommonUtils.toDouble(rsp.glossBalance);
        order.stockName = rsp.stockName;
        order.branch_no = rsp.branchNo;

        order.stockNamegb = rsp.stockNameGb;
        order.stockNamebig5 = rsp.stockNameBig5;
        order.positionStr = rsp.positionStr;
        // No sub-market code means the market is unknown
        if (TextUtils.isEmpty(rsp.dzSubMarketCode)) {
            order.marketId = -1;
        } else {
            // Integer.parseInt accepts only a decimal integer, so "12" gives 12, while a
            // non-numeric code throws NumberFormatException out of this factory.
            order.marketId = Integer.parseInt(rsp.dzSubMarketCode);
        }
        return order;
    }

    public static TFNewDealOrder getTodayDealFromRsp(QueryTodayTradeInfoRsp rsp) {
        TFNewDealOrder order = new TFNewDealOrder();
        order.initDate = rsp.initDate;
        order.exchangeType = rsp.exchangeType;
        order.stockCode = rsp.stockCode;
        order.entrustBs = rsp.entrustBs;
        order.businessTime = rsp.businessTime;

        order.realType = rsp.realType;
        order.realStatus = rsp.realStatus;

        order.businessAmount = CommonUtils.toDouble(rsp.businessAmount);
        order.sequenceNo = rsp.businessNo;
        order.businessPrice = CommonUtils.toDouble(rsp.businessPrice);
        order.businessBalance = CommonUtils.toDouble(rsp.businessBalance);
        order.stockNamegb = rsp.stockNameGb;
        order.stockNamebig5 = rsp.stockNameBig5;
        order.stockName = rsp.stockName;
        order.branch_no = rsp.recordNo;
        order.positionStr = rsp.positionStr;
        order.curDate = rsp.currDate;order.curTime = rsp.currTime;
        // Same rule as the history factory: null or empty gives -1, and any other code is parsed
        // and must be numeric.
        if (TextUtils.isEmpty(rsp.dzSubMarketCode)) {
            order.marketId = -1;
        } else {
            order.marketId = Integer.parseInt(rsp.dzSubMarketCode);
        }
        return order;
    }
    /**
     * Returns 0 because the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, so the Parcel constructor calls super(in) before reading. It
        // must read these values in exactly this order, so a new field needs the same position in
        // both methods.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.initDate);
        dest.writeString(this.entrustBs);
        dest.writeDouble(this.businessAmount);
        dest.writeDouble(this.businessPrice);
        dest.writeDouble(this.businessBalance);
        dest.writeString(this.sequenceNo);
        dest.writeInt(this.businessTime);
        dest.writeString(this.realType);
        dest.writeString(this.realStatus);
        dest.writeInt(this.branch_no);
        dest.writeDouble(this.poundage);
        dest.writeString(this.positionStr);
        dest.writeInt(this.marketId);
        dest.writeInt(this.curDate);
        dest.writeInt(this.curTime);
    }

    protected TFNewDealOrder(Parcel in) {
        super(in);
        this.initDate = in.readInt();
        this.entrustBs = in.readString();
        this.businessAmount = in.readDouble();
        this.businessPrice = in.readDouble();
        this.businessBalance = in.readDouble();
        this.sequenceNo = in.readString();
        this.businessTime = in.readInt();
        this.realType = in.readString();
        this.realStatus = in.readString();
        this.branch_no = in.readInt();
        this.poundage = in.readDouble();
        this.positionStr = in.readString();
        this.marketId = in.readInt();
        this.curDate = in.readInt();
        this.curTime = in.readInt();
    }

    /**
     * Android uses this creator to rebuild orders from a Parcel; newArray returns an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<TFNewDealOrder> CREATOR = new Parcelable.Creator<TFNewDealOrder>() {
        @Override
        public TFNewDealOrder createFromParcel(Parcel source) {
            return new TFNewDealOrder(source);
        }

        @Override
        public TFNewDealOrder[] newArray(int size) {
            return new TFNewDealOrder[size];
        }
    };
}
