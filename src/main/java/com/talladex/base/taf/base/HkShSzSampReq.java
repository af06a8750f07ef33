package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

public final class HkShSzSampReq extends JceStruct {
    public String sBusId = "";
    /**
     * Always written at tag 1, including when it is 0, because ints have no null check.
     */
    public int iStktype = 0;

    public HkShSzSampReq() {
    }

    public HkShSzSampReq(String sBusId, int iStktype) {
        this.sBusId = sBusId;
        this.iStktype = iStktype;
    }

    @Override
    public void display(StringBuilder _os, int _level) {}

    @Override
    public void readFrom(c_2 _is) {
        _is.O();
        this.sBusId = _is.L(0, false);
        this.iStktype = _is.i(iStktype, 1, false);
        _jce_double_precision_ = _is.K();
    }

    @Override
    public void writeTo(d_2 _os) {
        _os.g(_jce_double_precision_);
        // Only sBusId can be null, so it alone is guarded.
        if (this.sBusId != null) {
            _os.x(this.sBusId, 0);
        }
        _os.m(this.iStktype, 1);
        _os.f();
    }
}
