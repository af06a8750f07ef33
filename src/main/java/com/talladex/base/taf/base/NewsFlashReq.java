package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

public final class NewsFlashReq extends JceStruct {
    public String sBusId = "";
    public String sStartDate = "";
    public int iPageSize = 0;
    /**
     * Defaults to true, unlike a plain boolean field, so a default request writes true at tag 3.
     */
    public boolean bIsRefresh = true;

    public NewsFlashReq() {
    }

    public NewsFlashReq(String sBusId, String sStartDate, int iPageSize, boolean bIsRefresh) {
        this.sBusId = sBusId;
        this.sStartDate = sStartDate;
        this.iPageSize = iPageSize;
        this.bIsRefresh = bIsRefresh;
    }

    @Override
    public void display(StringBuilder _os, int _level) {}

    @Override
    public void readFrom(c_2 _is) {
        _is.O();
        this.sBusId = _is.L(0, false);
        this.sStartDate = _is.L(1, false);
        this.iPageSize = _is.i(iPageSize, 2, false);
        this.bIsRefresh = _is.p(bIsRefresh, 3, false);
        _jce_double_precision_ = _is.K();
    }

    @Override
    public void writeTo(d_2 _os) {
        _os.g(_jce_double_precision_);
        if (this.sBusId != null) {
            _os.x(this.sBusId, 0);
        }
        if (this.sStartDate != null) {
            _os.x(this.sStartDate, 1);
        }
        // The int and the boolean are always written. Only the two strings are null-guarded.
        _os.m(this.iPageSize, 2);
        _os.B(this.bIsRefresh, 3);
        _os.f();
    }
}
