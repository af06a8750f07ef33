package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Eight figures carried as text at tags 0 to 7. Nothing here parses them, so an empty string
 * passes through as it is rather than becoming a number.
 */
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
    public void readFrom(c_2 _is) {
        _is.O();
        // Tags run 0 to 7 in the same order as writeTo. A new field needs the next free tag, 8, on
        // both sides, placed before the closing call.
        this.sBasicEPS = _is.L(0, false);
        this.sNetAssetPS = _is.L(1, false);
        this.sROEWeighted = _is.L(2, false);
        this.sOperatingRevenueGR1Y = _is.L(3, false);
        this.sNetProfitGR1Y = _is.L(4, false);
        this.sDebtAssetsRatio = _is.L(5, false);
        this.sPeriodDesc = _is.L(6, false);
        this.sFinancialYear = _is.L(7, false);
        _jce_double_precision_ = _is.K();
    }

    @Override
    public void writeTo(d_2 _os) {
        _os.g(_jce_double_precision_);
        // Any field left null is not written, so that tag is absent from the output rather than
        // carrying "".
        if (this.sBasicEPS != null) {
            _os.x(this.sBasicEPS, 0);
        }
        if (this.sNetAssetPS != null) {
            _os.x(this.sNetAssetPS, 1);
        }
        if (this.sROEWeighted != null) {
            _os.x(this.sROEWeighted, 2);
        }
        if (this.sOperatingRevenueGR1Y != null) {
            _os.x(this.sOperatingRevenueGR1Y, 3);
        }
        if (this.sNetProfitGR1Y != null) {
            _os.x(this.sNetProfitGR1Y, 4);
        }
        if (this.sDebtAssetsRatio != null) {
            _os.x(this.sDebtAssetsRatio, 5);
        }
        if (this.sPeriodDesc != null) {
            _os.x(this.sPeriodDesc, 6);
        }
        if (this.sFinancialYear != null) {
            _os.x(this.sFinancialYear, 7);
        }
        _os.f();
    }
}
