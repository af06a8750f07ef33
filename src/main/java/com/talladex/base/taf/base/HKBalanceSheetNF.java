package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * A statement carried inside a finance answer; nothing reads its fields, so none are decoded.
 */
public final class HKBalanceSheetNF extends JceStruct {

    public HKBalanceSheetNF() {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.endWrite();
    }
}
