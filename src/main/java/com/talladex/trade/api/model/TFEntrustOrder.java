/*
 * Represents one order instruction (entrust) record, built from either a history-order or a
 * today-order response and passed between components as a Parcelable. The history factory fills
 * recordNo, positionStr and entrustDate. The today factory fills currTime, currDate, reportTime
 * and entrustProp instead. Unlike TFDealOrder, parcelling does not go through the parent:
 * writeToParcel and the Parcel constructor handle the inherited stock fields inline, mixed in with
 * this class's own. The two sequences must match item for item.
 */
package com.talladex.trade.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talladex.trade.taf.hk.QueryHistoryOrderInfo;
import com.talladex.trade.taf.hk.QueryTodayOrderInfo;

public class TFEntrustOrder extends TFTradeBaseStock {

    /**
     * History mapping copies business_price into businessPrice and takes entrustDate from
     * entrust_date. entrustProp, currTime, currDate and reportTime are left at 0, and setCode is
     * left null.
     */
    public static TFEntrustOrder getHisOrderFromRsp(QueryHistoryOrderInfo src){
        TFEntrustOrder target = new TFEntrustOrder();
        target.entrustNo = src.entrust_no;
        target.opEntrustWay = src.op_entrust_way;
        target.exchangeType = src.exchange_type;
        target.stockCode = src.stock_code;
        target.entrustBs = src.entrust_bs;
        target.entrustAmount = src.entrust_amount;
        target.entrustPrice = src.entrust_price;
        target.businessAmount = src.business_amount;
        target.entrustStatus = src.entrust_status;
        target.businessPrice = src.business_price;
        target.businessBalance = src.business_balance;
        target.stockNamegb = src.stock_namegb;
        target.stockNamebig5 = src.stock_namebig5;
        target.entrustTime = src.entrust_time;
        target.stockName = src.stock_name;
        target.entrustTime = src.entrust_time;
        target.recordNo = src.record_no;
        target.positionStr = src.position_str;
        target.entrustDate = src.entrust_date;
        return target;
    }

    /**
     * Today mapping leaves recordNo and entrustDate at 0 and positionStr null, so these three
     * fields only hold data on objects from getHisOrderFromRsp.
     */
    public static TFEntrustOrder getTodayOrderFromRsp(QueryTodayOrderInfo src){
        TFEntrustOrder target = new TFEntrustOrder();
        target.entrustNo = src.entrust_no;
        target.currTime = src.curr_time;
        target.currDate = src.curr_date;
        target.opEntrustWay = src.op_entrust_way;
        target.exchangeType = src.exchange_type;
        target.stockCode = src.stock_code;
        target.entrustBs = src.entrust_bs;
        target.entrustAmount = src.entrust_amount;
        target.entrustPrice = src.entrust_price;
        target.businessAmount = src.business_amount;
        target.entrustStatus = src.entrust_status;
        target.businessPrice = src.business_price;
        target.businessBalance = src.business_balance;
        target.reportTime = src.report_time;
        target.stockNamegb = src.stock_namegb;
        target.stockNamebig5 = src.stock_namebig5;
        target.entrustTime = src.entrust_time;
        target.stockName = src.stock_name;
        target.entrustProp = src.entrust_prop;
        return target;
    }

    public String entrustNo;      // 委托编号
    /**
     * currTime and currDate come from the today response's curr_time and curr_date, stored as ints
     * rather than formatted strings.
     */
    public int currTime;
    public int currDate;
    public byte opEntrustWay;      // 委托方式
    public byte entrustBs;          // 买卖方向
    public byte entrustProp;        // 委托类别 (历史记录没有此字段)
    public double entrustAmount;      // 委托数量
    public double entrustPrice;       // 委托价格
    public double businessAmount;     // 成交数量
    public byte entrustStatus;       // 委托状态
    public double businessPrice;      // 成交均价
    public double businessBalance;    // 成交金额
    /**
     * reportTime is set only from today-order responses; on history records it stays 0.
     */
    public int reportTime;
    public int entrustTime;      //委托时间
    public int recordNo;//历史委托
    public String positionStr;//历史委托

    public int entrustDate;//历史委托记录返回的日期

    /**
     * Writes the inherited exchangeType and stockCode right after opEntrustWay, and stockNamegb,
     * stockNamebig5 and stockName further down the list, without calling super. A change to the
     * parent's own parcel layout therefore has no effect on this class.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.entrustNo);
        dest.writeInt(this.currTime);
        dest.writeInt(this.currDate);
        dest.writeByte(this.opEntrustWay);
        dest.writeString(this.exchangeType);
        dest.writeString(this.stockCode);
        dest.writeByte(this.entrustBs);
        dest.writeByte(this.entrustProp);
        dest.writeDouble(this.entrustAmount);
        dest.writeDouble(this.entrustPrice);
        dest.writeDouble(this.businessAmount);
        dest.writeByte(this.entrustStatus);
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
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TFEntrustOrder() {
    }

    /**
     * The implicit parent call here is the no-arg constructor, not TFTradeBaseStock(Parcel). The
     * inherited fields are read only at the positions where this class wrote them.
     */
    protected TFEntrustOrder(Parcel in) {
        this.entrustNo = in.readString();
        this.currTime = in.readInt();
        this.currDate = in.readInt();
        this.opEntrustWay = in.readByte();
        this.exchangeType = in.readString();
        this.stockCode = in.readString();
        this.entrustBs = in.readByte();
        this.entrustProp = in.readByte();
        this.entrustAmount = in.readDouble();
        this.entrustPrice = in.readDouble();
        this.businessAmount = in.readDouble();
        this.entrustStatus = in.readByte();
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
    }

    /**
     * Rebuilds TFEntrustOrder objects from the layout written by this class's writeToParcel.
     */
    public static final Parcelable.Creator<TFEntrustOrder> CREATOR = new Parcelable.Creator<TFEntrustOrder>() {
        @Override
        public TFEntrustOrder createFromParcel(Parcel source) {
            return new TFEntrustOrder(source);
        }

        @Override
        public TFEntrustOrder[] newArray(int size) {
            return new TFEntrustOrder[size];
        }
    };
}
