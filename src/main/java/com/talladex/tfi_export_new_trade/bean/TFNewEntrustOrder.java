package com.talladex.tfi_export_new_trade.bean;

import android.os.Parcel;
import android.text.TextUtils;

import com.talladex.base.util.CommonUtils;

/**
 * 新版的委托类信息
 */
public class TFNewEntrustOrder extends TFNewTradeBaseStock {

    /**
     * Parcel unmarshalling uses this CREATOR, which hides the base class one, so parcelled orders
     * come back as TFNewEntrustOrder and not as the base type.
     */
    public static final Creator<TFNewEntrustOrder> CREATOR = new Creator<TFNewEntrustOrder>() {
        @Override
        public TFNewEntrustOrder createFromParcel(Parcel in) {
            return new TFNewEntrustOrder(in);
        }

        @Override
        public TFNewEntrustOrder[] newArray(int size) {
            return new TFNewEntrustOrder[size];
        }
    };

    public String entrustNo;        // 委托编号
    public int currTime;            // 当前时间
    public int currDate;            // 当前日期
    public String opEntrustWay;     // 委托方式
    public String entrustBs;        // 买卖方向
    public String entrustProp;      // 委托类别
    public double entrustAmount;    // 委托数量
    public double entrustPrice;     // 委托价格
    public double businessAmount;   // 成交数量
    public String entrustStatus;    // 委托状态
    public double businessPrice;    // 成交价格
    public double businessBalance;  // 成交金额
    public int reportTime;          // 回报时间


    /**
     * Today-order conversion fills this from the response's current time, while history conversion
     * uses the response's own entrust time.
     */
    public int entrustTime;         // 委托时间
    /**
     * Neither converter sets this, so it stays 0 unless assigned elsewhere or read back from a
     * parcel.
     */
    public int recordNo;            // 委托在股票中的位置
    public String positionStr;      // 定位串
    public int entrustDate;         // 委托日期

    public TFNewEntrustOrder() {
    }

    /**
     * 当日委托实体转换
     */
    public static TFNewEntrustOrder getTodayOrderFromRsp(QueryTodayOrderInfoRsp rsp) {
        // Only fields present on the today response are copied: positionStr, entrustDate,
        // reportTime and recordNo keep their defaults (null or 0).
        TFNewEntrustOrder order = new TFNewEntrustOrder();
        order.entrustNo = rsp.entrustNo;
        order.currTime = rsp.currTime;
        order.currDate = rsp.currDate;
        order.opEntrustWay = rsp.opEntrustWay;
        order.exchangeType = rsp.exchangeType;
        order.stockCode = rsp.stockCode;
        order.entrustBs = rsp.entrustBs;
        order.entrustAmount = CommonUtils.toDouble(rsp.entrustAmount);
        order.entrustPrice = CommonUtils.toDouble(rsp.entrustPrice);
        order.businessAmount = CommonUtils.toDouble(rsp.businessAmount);
        order.entrustStatus = rsp.entrustStatus;
        order.businessPrice = CommonUtils.toDouble(rsp.businessPrice);
        order.businessBalance = CommonUtils.toDouble(rsp.businessBalance);
        // 名称
        order.stockNamegb = rsp.stockNameGb;
        order.stockNamebig5 = rsp.stockNameBig5;
        // A today response has no separate entrust time here, so currTime doubles as the entrust
        // time.
        order.entrustTime = rsp.currTime;
        order.stockName = rsp.stockName;
        order.entrustProp = rsp.entrustProp;  // 委托类别

        // isEmpty covers both null and "", and either gives the sentinel -1; for example "12"
        // gives 12.
        if (TextUtils.isEmpty(rsp.dzSubMarketCode)) {
            order.marketId = -1;
        } else {
            // Any non-numeric code, such as one with spaces, makes parseInt throw
            // NumberFormatException, and the conversion fails with no order returned.
            order.marketId = Integer.parseInt(rsp.dzSubMarketCode);
        }

        return order;
    }

    /**
     * 历史委托转换
     */
    public static TFNewEntrustOrder getHisOrderFromRsp(QueryHistoryOrderInfoRsp rsp) {
        // Unlike the today converter, this leaves currTime and currDate at 0 but fills positionStr
        // and entrustDate from the history response.
        TFNewEntrustOrder order = new TFNewEntrustOrder();
        order.entrustNo = rsp.entrustNo;
        order.opEntrustWay = rsp.opEntrustWay;
        order.exchangeType = rsp.exchangeType;
        order.stockCode = rsp.stockCode;
        order.entrustBs = rsp.entrustBs;
        order.entrustAmount = CommonUtils.toDouble(rsp.entrustAmount);
        order.entrustPrice = CommonUtils.toDouble(rsp.entrustPrice);
        order.businessAmount = CommonUtils.toDouble(rsp.businessAmount);
        order.entrustStatus = rsp.entrustStatus;
        order.businessPrice = CommonUtils.toDouble(rsp.businessPrice);
        order.businessBalance = CommonUtils.toDouble(rsp.businessBalance);
        // 名称
        order.stockNamegb = rsp.stockNameGb;
        order.stockNamebig5 = rsp.stockNameBig5;

        order.entrustTime = rsp.entrustTime;
        order.stockName = rsp.stockName;
        order.entrustProp = rsp.entrustProp;  // 委托类别
        order.positionStr = rsp.positionStr;
        order.entrustDate = rsp.entrustDate;

        // The same empty-to-minus-one rule as for today orders, and non-numeric codes throw here
        // too.
        if (TextUtils.isEmpty(rsp.dzSubMarketCode)) {
            order.marketId = -1;
        } else {
            order.marketId = Integer.parseInt(rsp.dzSubMarketCode);
        }

        return order;
    }


    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super.writeToParcel is not called. Inherited fields such as exchangeType, stockCode, the
        // three names and marketId are written inline at their own positions, so this sequence
        // alone defines the layout.
        dest.writeString(this.entrustNo);
        dest.writeInt(this.currTime);
        dest.writeInt(this.currDate);
        dest.writeString(this.opEntrustWay);
        dest.writeString(this.exchangeType);
        dest.writeString(this.stockCode);
        dest.writeString(this.entrustBs);
        dest.writeString(this.entrustProp);
        dest.writeDouble(this.entrustAmount);
        dest.writeDouble(this.entrustPrice);
        dest.writeDouble(this.businessAmount);
        dest.writeString(this.entrustStatus);
        dest.writeDouble(this.businessPrice);
        dest.writeDouble(this.businessBalance);
        dest.writeInt(this.reportTime);
        dest.writeString(this.stockNamegb);
        dest.writeString(this.stockNamebig5);
        dest.writeInt(this.entrustTime);
        dest.writeString(this.stockName);
        dest.writeInt(this.recordNo);
        dest.writeString(this.positionStr);
        dest.writeInt(this.entrustDate);
        dest.writeInt(this.marketId);
    }

    /**
     * super(in) is not called, so the base no-arg constructor runs and every inherited field is
     * read here. Each read must match the write order in writeToParcel exactly, or values land in
     * the wrong fields.
     */
    protected TFNewEntrustOrder(Parcel in) {
        this.entrustNo = in.readString();
        this.currTime = in.readInt();
        this.currDate = in.readInt();
        this.opEntrustWay = in.readString();
        this.exchangeType = in.readString();
        this.stockCode = in.readString();
        this.entrustBs = in.readString();
        this.entrustProp = in.readString();
        this.entrustAmount = in.readDouble();
        this.entrustPrice = in.readDouble();
        this.businessAmount = in.readDouble();
        this.entrustStatus = in.readString();
        this.businessPrice = in.readDouble();
        this.businessBalance = in.readDouble();
        this.reportTime = in.readInt();
        this.stockNamegb = in.readString();
        this.stockNamebig5 = in.readString();
        this.entrustTime = in.readInt();
        this.stockName = in.readString();
        this.recordNo = in.readInt();
        this.positionStr = in.readString();
        this.entrustDate = in.readInt();
        this.marketId = in.readInt();
    }


}
