package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

public final class RmbCentralParitReq extends JceStruct {
    /**
     * The only field, at tag 0. When it is null, writeTo emits nothing between its opening and
     * closing calls.
     */
    public String sBusId = "";

    public RmbCentralParitReq() {
    }

    public RmbCentralParitReq(String sBusId) {
        this.sBusId = sBusId;
    }

    @Override
    public void display(StringBuilder _os, int _level) {}

    @Override
    public void readFrom(c_2 _is) {
        _is.O();
        this.sBusId = _is.L(0, false);
        _jce_double_precision_ = _is.K();
    }

    @Override
    public void writeTo(d_2 _os) {
        _os.g(_jce_double_precision_);
        if (this.sBusId != null) {
            _os.x(this.sBusId, 0);
        }
        _os.f();
    }
}
