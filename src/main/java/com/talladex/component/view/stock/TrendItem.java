/*
 * Mutable value for one point of a minute trend: time, price, average price, volume, the previous
 * close and a flag for the first point of a day. It also holds dealAmount, qkValue and cpValue,
 * which loadTrends in TrendData does not set and so leaves at 0. Fields are public and also
 * reached through getters and setters. equals and hashCode cover every field, so items with
 * identical values behave as one key in hash-based collections.
 */
package com.talladex.component.view.stock;

public class TrendItem {
    public boolean newDay;
    public long date;
    public String minutes;
    public double nowVol;
    public double dealAmount;
    public double nowPrice;
    public double avgPrice;
    public double yClosePrice;
    public double qkValue;
    public double cpValue;

    /**
     * equals calls this on the other object, so a subclass that narrows it will not be reported
     * equal by a plain TrendItem.
     */
    protected boolean canEqual(Object other) {
        return other instanceof TrendItem;
    }

    public double getAvgPrice() {
        return this.avgPrice;
    }

    public double getCpValue() {
        return this.cpValue;
    }

    public long getDate() {
        return this.date;
    }

    public double getDealAmount() {
        return this.dealAmount;
    }

    /**
     * Fields are compared in declaration order, stopping at the first difference. minutes may be
     * null on either side, and two nulls match.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TrendItem)) {
            return false;
        } else {
            TrendItem other = (TrendItem) o;
            if (!other.canEqual(this)) {
                return false;
            } else if (this.isNewDay() != other.isNewDay()) {
                return false;
            } else if (this.getDate() != other.getDate()) {
                return false;
            } else {
                Object this$minutes = this.getMinutes();
                Object other$minutes = other.getMinutes();
                if (this$minutes == null) {
                    if (other$minutes != null) {
                        return false;
                    }
                } else if (!this$minutes.equals(other$minutes)) {
                    return false;
                }

                // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This
                // matches the bit patterns hashCode uses, so equal items always hash alike.
                if (Double.compare(this.getNowVol(), other.getNowVol()) != 0) {
                    return false;
                } else if (Double.compare(this.getDealAmount(), other.getDealAmount()) != 0) {
                    return false;
                } else if (Double.compare(this.getNowPrice(), other.getNowPrice()) != 0) {
                    return false;
                } else if (Double.compare(this.getAvgPrice(), other.getAvgPrice()) != 0) {
                    return false;
                } else if (Double.compare(this.getYClosePrice(), other.getYClosePrice()) != 0) {
                    return false;
                } else if (Double.compare(this.getQkValue(), other.getQkValue()) != 0) {
                    return false;
                } else {
                    return Double.compare(this.getCpValue(), other.getCpValue()) == 0;
                }
            }
        }
    }

    public String getMinutes() {
        return this.minutes;
    }

    public double getNowPrice() {
        return this.nowPrice;
    }

    public double getNowVol() {
        return this.nowVol;
    }

    public int hashCode() {
        // Each field is folded in with multiplier 59. Booleans contribute 79 or 97 and a null
        // minutes contributes 43; longs and double bit patterns are reduced to int by xoring their
        // high and low halves.
        byte result = 1;
        int result1 = result * 59 + (this.isNewDay() ? 79 : 97);
        long $date = this.getDate();
        int result2 = result1 * 59 + (int) ($date >>> 32 ^ $date);
        Object $minutes = this.getMinutes();
        result2 = result2 * 59 + ($minutes == null ? 43 : $minutes.hashCode());
        long $nowVol = Double.doubleToLongBits(this.getNowVol());
        result2 = result2 * 59 + (int) ($nowVol >>> 32 ^ $nowVol);
        long $dealAmount = Double.doubleToLongBits(this.getDealAmount());
        result2 = result2 * 59 + (int) ($dealAmount >>> 32 ^ $dealAmount);
        long $nowPrice = Double.doubleToLongBits(this.getNowPrice());
        result2 = result2 * 59 + (int) ($nowPrice >>> 32 ^ $nowPrice);
        long $avgPrice = Double.doubleToLongBits(this.getAvgPrice());
        result2 = result2 * 59 + (int) ($avgPrice >>> 32 ^ $avgPrice);
        long $yClosePrice = Double.doubleToLongBits(this.getYClosePrice());
        result2 = result2 * 59 + (int) ($yClosePrice >>> 32 ^ $yClosePrice);
        long $qkValue = Double.doubleToLongBits(this.getQkValue());
        result2 = result2 * 59 + (int) ($qkValue >>> 32 ^ $qkValue);
        long $cpValue = Double.doubleToLongBits(this.getCpValue());
        result2 = result2 * 59 + (int) ($cpValue >>> 32 ^ $cpValue);
        return result2;
    }

    public double getQkValue() {
        return this.qkValue;
    }

    public double getYClosePrice() {
        return this.yClosePrice;
    }

    public boolean isNewDay() {
        return this.newDay;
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
        this.newDay = newDay;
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

    public String toString() {
        return "DzFenshiItem(isNewDay=" + this.isNewDay() + ", date=" + this.getDate() + ", minutes=" + this.getMinutes() + ", nowVol=" + this.getNowVol() + ", dealAmount=" + this.getDealAmount() + ", nowPrice=" + this.getNowPrice() + ", avgPrice=" + this.getAvgPrice() + ", yClosePrice=" + this.getYClosePrice() + ", qkValue=" + this.getQkValue() + ", cpValue=" + this.getCpValue() + ")";
    }

}
