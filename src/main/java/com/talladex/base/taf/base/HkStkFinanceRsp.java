package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Same tag layout as HkStkFinanceNFRsp. Only tags 2 and 3 differ, holding HKIncomeStatement and
 * HKBalanceSheetB here.
 */
public final class HkStkFinanceRsp extends JceStruct {
    public int iRet = 0;
    public HkMainIndex stMainIndex = null;
    public HKIncomeStatement stHKIncomeStatement = null;
    public HKBalanceSheetB stHKBalanceSheetB = null;
    public HKCashFlowStatementFull stHKCashFlowStatementFull = null;
    public String sMsg = "";

    public HkStkFinanceRsp() {
    }

    public HkStkFinanceRsp(int iRet, HkMainIndex stMainIndex, HKIncomeStatement stHKIncomeStatement, HKBalanceSheetB stHKBalanceSheetB, HKCashFlowStatementFull stHKCashFlowStatementFull, String sMsg) {
        this.iRet = iRet;
        this.stMainIndex = stMainIndex;
        this.stHKIncomeStatement = stHKIncomeStatement;
        this.stHKBalanceSheetB = stHKBalanceSheetB;
        this.stHKCashFlowStatementFull = stHKCashFlowStatementFull;
        this.sMsg = sMsg;
    }

    @Override
    public void display(StringBuilder _os, int _level) {}

    @Override
    public void readFrom(c_2 _is) {
        _is.O();
        this.iRet = _is.i(iRet, 0, false);
        // The static instance and the cast for each tag name the same type. Keep them paired when
        // changing a field's type.
        this.stMainIndex = (HkMainIndex)_is.k(stMainIndexCache, 1, false);
        this.stHKIncomeStatement = (HKIncomeStatement)_is.k(stHKIncomeStatementCache, 2, false);
        this.stHKBalanceSheetB = (HKBalanceSheetB)_is.k(stHKBalanceSheetBCache, 3, false);
        this.stHKCashFlowStatementFull = (HKCashFlowStatementFull)_is.k(stHKCashFlowStatementFullCache, 4, false);
        this.sMsg = _is.L(5, false);
        _jce_double_precision_ = _is.K();
    }

    @Override
    public void writeTo(d_2 _os) {
        _os.g(_jce_double_precision_);
        _os.m(this.iRet, 0);
        // Null sub-records are left out. iRet is always written, and sMsg only when non-null.
        if (this.stMainIndex != null) {
            _os.o(this.stMainIndex, 1);
        }
        if (this.stHKIncomeStatement != null) {
            _os.o(this.stHKIncomeStatement, 2);
        }
        if (this.stHKBalanceSheetB != null) {
            _os.o(this.stHKBalanceSheetB, 3);
        }
        if (this.stHKCashFlowStatementFull != null) {
            _os.o(this.stHKCashFlowStatementFull, 4);
        }
        if (this.sMsg != null) {
            _os.x(this.sMsg, 5);
        }
        _os.f();
    }

    static HkMainIndex stMainIndexCache = new HkMainIndex();
    static HKIncomeStatement stHKIncomeStatementCache = new HKIncomeStatement();
    static HKBalanceSheetB stHKBalanceSheetBCache = new HKBalanceSheetB();
    static HKCashFlowStatementFull stHKCashFlowStatementFullCache = new HKCashFlowStatementFull();
}
