/*
 * Eight string fields under tags 0 through 7, nested as tag 1 inside both HkStkFinanceRsp and
 * HkStkFinanceNFRsp. Every value travels as a string, including those named after ratios and
 * growth rates, so no parsing or rounding happens here and callers must format and parse any
 * numbers themselves. readFrom and writeTo walk the fields in the same tag order, and a change to
 * one has to be matched in the other to keep the wire layout.
 */
package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HkMainIndex extends JceStruct {
    public String sBasicEPS = "";
    public String sNetAssetPS = "";
    public String sROEWeighted = "";
    public String sOperatingRevenueGR1Y = "";
    public String sNetProfitGR1Y = "";
    public String sDebtAssetsRatio = "";
    public String sPeriodDesc = "";
    public String sFinancialYear = "";

    public HkMainIndex() {
    }

    /**
     * Arguments map one to one onto tags 0 to 7 in parameter order; for example, sPeriodDesc, the
     * seventh argument, ends up under tag 6.
     */
    public HkMainIndex(String sBasicEPS, String sNetAssetPS, String sROEWeighted, String sOperatingRevenueGR1Y, String sNetProfitGR1Y, String sDebtAssetsRatio, String sPeriodDesc, String sFinancialYear) {
        this.sBasicEPS = sBasicEPS;
        this.sNetAssetPS = sNetAssetPS;
        this.sROEWeighted = sROEWeighted;
        this.sOperatingRevenueGR1Y = sOperatingRevenueGR1Y;
        this.sNetProfitGR1Y = sNetProfitGR1Y;
        this.sDebtAssetsRatio = sDebtAssetsRatio;
        this.sPeriodDesc = sPeriodDesc;
        this.sFinancialYear = sFinancialYear;
    }

    @Override
    public void display(StringBuilder _os, int _level) {}

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        // Reads go in ascending tag order from 0 to 7, the same order writeTo uses.
        this.sBasicEPS = _is.readString(0, false);
        this.sNetAssetPS = _is.readString(1, false);
        this.sROEWeighted = _is.readString(2, false);
        this.sOperatingRevenueGR1Y = _is.readString(3, false);
        this.sNetProfitGR1Y = _is.readString(4, false);
        this.sDebtAssetsRatio = _is.readString(5, false);
        this.sPeriodDesc = _is.readString(6, false);
        this.sFinancialYear = _is.readString(7, false);
        // endRead's result is kept so that writeTo can pass it back to beginWrite.
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // Each string has its own null guard, so one null field drops only its own tag while the
        // rest are still written.
        if (this.sBasicEPS != null) {
            _os.write(this.sBasicEPS, 0);
        }
        if (this.sNetAssetPS != null) {
            _os.write(this.sNetAssetPS, 1);
        }
        if (this.sROEWeighted != null) {
            _os.write(this.sROEWeighted, 2);
        }
        if (this.sOperatingRevenueGR1Y != null) {
            _os.write(this.sOperatingRevenueGR1Y, 3);
        }
        if (this.sNetProfitGR1Y != null) {
            _os.write(this.sNetProfitGR1Y, 4);
        }
        if (this.sDebtAssetsRatio != null) {
            _os.write(this.sDebtAssetsRatio, 5);
        }
        if (this.sPeriodDesc != null) {
            _os.write(this.sPeriodDesc, 6);
        }
        if (this.sFinancialYear != null) {
            _os.write(this.sFinancialYear, 7);
        }
        _os.endWrite();
    }
}
