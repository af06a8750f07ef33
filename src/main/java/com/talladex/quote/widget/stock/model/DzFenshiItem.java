/*
 * Holds one point of a minute-trend chart (time, date, price, average, volume and the previous
 * close) with plain getters and setters. Lombok generates equals, hashCode and toString over all
 * fields, so two points with the same values compare equal.
 */
package com.talladex.quote.widget.stock.model;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 分时数据项
 */

@EqualsAndHashCode
@ToString
public class DzFenshiItem {
    // 标识新的一天数据
    public boolean isNewDay;
    // 数据日期
    public long date;
    //分钟
    public String minutes;
    // 当前量
    public double nowVol;
    // 成交额
    public double dealAmount;
    // 当前价
    public double nowPrice;
    // 均价
    public double avgPrice;
    // 昨收
    public double yClosePrice;

    /**
     * DzFenshiInfo.initData sets neither of these, nor dealAmount, so points built there keep 0
     * for all three.
     */
    public double qkValue;
    public double cpValue;

    public double getAvgPrice() {
        return avgPrice;
    }

    public double getCpValue() {
        return cpValue;
    }

    public long getDate() {
        return date;
    }

    public double getDealAmount() {
        return dealAmount;
    }

    public String getMinutes() {
        return minutes;
    }

    public double getNowPrice() {
        return nowPrice;
    }

    public double getNowVol() {
        return nowVol;
    }

    public double getQkValue() {
        return qkValue;
    }

    /**
     * Holds the close that applied to this point's day when it was built, so points of different
     * days in one list can carry different values.
     */
    public double getYClosePrice() {
        return yClosePrice;
    }

    /**
     * True only for the first point of each day as built by DzFenshiInfo.initData.
     */
    public boolean isNewDay() {
        return isNewDay;
    }

    public void setAvgPrice(double avgPrice) {
        this.avgPrice = avgPrice;
    }

    public void setCpValue(double cpValue) {
        this.cpValue = cpValue;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDealAmount(double dealAmount) {
        this.dealAmount = dealAmount;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public void setNewDay(boolean newDay) {
        isNewDay = newDay;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public void setNowVol(double nowVol) {
        this.nowVol = nowVol;
    }

    public void setQkValue(double qkValue) {
        this.qkValue = qkValue;
    }

    public void setYClosePrice(double yClosePrice) {
        this.yClosePrice = yClosePrice;
    }
}
