/*
 * Response struct with a status code at tag 0, an HkMainIndex at tag 1, HKIncomeStatement,
 * HKBalanceSheetB and HKCashFlowStatementFull at tags 2 to 4, and a message at tag 5. Its layout
 * matches HkStkFinanceNFRsp except for the types at tags 2 and 3, so the two are not
 * interchangeable for decoding. Static template instances drive readFrom, and writeTo emits iRet
 * every time but drops any null member.
 */
package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HkStkFinanceRsp extends JceStruct {
    public int iRet = 0;
    public HkMainIndex stMainIndex = null;
    public HKIncomeStatement stHKIncomeStatement = null;
    public HKBalanceSheetB stHKBalanceSheetB = null;
    public HKCashFlowStatementFull stHKCashFlowStatementFull = null;
    public String sMsg = "";

    public HkStkFinanceRsp() {
    }

    /**
     * Keeps the references passed in; any null argument becomes a missing tag on the next writeTo.
     */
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
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.iRet = _is.read(iRet, 0, false);
        // The static template decides which struct type is decoded at each tag, and the cast
        // narrows the returned value to the field's type.
        this.stMainIndex = (HkMainIndex)_is.read(stMainIndexCache, 1, false);
        this.stHKIncomeStatement = (HKIncomeStatement)_is.read(stHKIncomeStatementCache, 2, false);
        this.stHKBalanceSheetB = (HKBalanceSheetB)_is.read(stHKBalanceSheetBCache, 3, false);
        this.stHKCashFlowStatementFull = (HKCashFlowStatementFull)_is.read(stHKCashFlowStatementFullCache, 4, false);
        this.sMsg = _is.readString(5, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // iRet is written before any nested struct, and with no null check, so tag 0 is always
        // present.
        _os.write(this.iRet, 0);
        // Because of these guards, a response holding only an error code and a message serializes
        // as tags 0 and 5 alone.
        if (this.stMainIndex != null) {
            _os.write(this.stMainIndex, 1);
        }
        if (this.stHKIncomeStatement != null) {
            _os.write(this.stHKIncomeStatement, 2);
        }
        if (this.stHKBalanceSheetB != null) {
            _os.write(this.stHKBalanceSheetB, 3);
        }
        if (this.stHKCashFlowStatementFull != null) {
            _os.write(this.stHKCashFlowStatementFull, 4);
        }
        if (this.sMsg != null) {
            _os.write(this.sMsg, 5);
        }
        _os.endWrite();
    }

    /**
     * Shared templates, one per nested type, created at class load and used by readFrom on every
     * instance.
     */
    static HkMainIndex stMainIndexCache = new HkMainIndex();
    static HKIncomeStatement stHKIncomeStatementCache = new HKIncomeStatement();
    static HKBalanceSheetB stHKBalanceSheetBCache = new HKBalanceSheetB();
    static HKCashFlowStatementFull stHKCashFlowStatementFullCache = new HKCashFlowStatementFull();
}
