/*
 * Response struct that bundles a status code, four nested structs and a message under tags 0 to 5:
 * HkMainIndex at 1, then HKIncomeStatementNF, HKBalanceSheetNF and HKCashFlowStatementFull at 2 to
 * 4. readFrom decodes each nested struct against a static default instance and casts the result
 * back to its type, and writeTo always writes the status code but skips any null member. Tags 0,
 * 1, 4 and 5 and their types are the same as in HkStkFinanceRsp; only the struct types at tags 2
 * and 3 differ.
 */
package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HkStkFinanceNFRsp extends JceStruct {
    public int iRet = 0;
    public HkMainIndex stMainIndex = null;
    public HKIncomeStatementNF stHKIncomeStatementNF = null;
    public HKBalanceSheetNF stHKBalanceSheetNF = null;
    public HKCashFlowStatementFull stHKCashFlowStatementFull = null;
    public String sMsg = "";

    public HkStkFinanceNFRsp() {
    }

    /**
     * Nested structs are stored by reference as given, and any that are null are later left out of
     * the output.
     */
    public HkStkFinanceNFRsp(int iRet, HkMainIndex stMainIndex, HKIncomeStatementNF stHKIncomeStatementNF, HKBalanceSheetNF stHKBalanceSheetNF, HKCashFlowStatementFull stHKCashFlowStatementFull, String sMsg) {
        this.iRet = iRet;
        this.stMainIndex = stMainIndex;
        this.stHKIncomeStatementNF = stHKIncomeStatementNF;
        this.stHKBalanceSheetNF = stHKBalanceSheetNF;
        this.stHKCashFlowStatementFull = stHKCashFlowStatementFull;
        this.sMsg = sMsg;
    }

    @Override
    public void display(StringBuilder _os, int _level) {}

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.iRet = _is.read(iRet, 0, false);
        // Each cast restores the concrete type of what read returns, while the Cache object passed
        // in tells the stream which struct type to decode.
        this.stMainIndex = (HkMainIndex)_is.read(stMainIndexCache, 1, false);
        this.stHKIncomeStatementNF = (HKIncomeStatementNF)_is.read(stHKIncomeStatementNFCache, 2, false);
        this.stHKBalanceSheetNF = (HKBalanceSheetNF)_is.read(stHKBalanceSheetNFCache, 3, false);
        this.stHKCashFlowStatementFull = (HKCashFlowStatementFull)_is.read(stHKCashFlowStatementFullCache, 4, false);
        this.sMsg = _is.readString(5, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // Tag 0 is always present, so a reader can still check iRet when every nested struct was
        // left null.
        _os.write(this.iRet, 0);
        // Each nested struct has its own null guard, so a partial response writes only the parts
        // that are set.
        if (this.stMainIndex != null) {
            _os.write(this.stMainIndex, 1);
        }
        if (this.stHKIncomeStatementNF != null) {
            _os.write(this.stHKIncomeStatementNF, 2);
        }
        if (this.stHKBalanceSheetNF != null) {
            _os.write(this.stHKBalanceSheetNF, 3);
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
     * One shared default instance per nested type, created when the class loads and used as a
     * template by every readFrom call on this type.
     */
    static HkMainIndex stMainIndexCache = new HkMainIndex();
    static HKIncomeStatementNF stHKIncomeStatementNFCache = new HKIncomeStatementNF();
    static HKBalanceSheetNF stHKBalanceSheetNFCache = new HKBalanceSheetNF();
    static HKCashFlowStatementFull stHKCashFlowStatementFullCache = new HKCashFlowStatementFull();
}
