package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Request of the stock information methods (getStkMain, getStkIndu, getHkStkFinance, ...): the
 * business id and the stock asked for.
 */
public final class StkInfoReq extends JceStruct {
    public String sBusId = "";
    public String sStkUniCode = "";

    public StkInfoReq() {
    }

    public StkInfoReq(String sBusId, String sStkUniCode) {
        this.sBusId = sBusId;
        this.sStkUniCode = sStkUniCode;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.sBusId = _is.readString(0, false);
        this.sStkUniCode = _is.readString(1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (this.sBusId != null) {
            _os.write(this.sBusId, 0);
        }
        if (this.sStkUniCode != null) {
            _os.write(this.sStkUniCode, 1);
        }
        _os.endWrite();
    }
}
