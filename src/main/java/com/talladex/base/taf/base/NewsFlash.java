package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Two text fields at tags 0 and 1. Both default to "", so a default instance writes both.
 */
public final class NewsFlash extends JceStruct {
    public String sPubTime = "";
    public String sFlashSum = "";

    public NewsFlash() {
    }

    public NewsFlash(String sPubTime, String sFlashSum) {
        this.sPubTime = sPubTime;
        this.sFlashSum = sFlashSum;
    }

    @Override
    public void display(StringBuilder _os, int _level) {}

    @Override
    public void readFrom(c_2 _is) {
        _is.O();
        this.sPubTime = _is.L(0, false);
        this.sFlashSum = _is.L(1, false);
        _jce_double_precision_ = _is.K();
    }

    @Override
    public void writeTo(d_2 _os) {
        _os.g(_jce_double_precision_);
        if (this.sPubTime != null) {
            _os.x(this.sPubTime, 0);
        }
        if (this.sFlashSum != null) {
            _os.x(this.sFlashSum, 1);
        }
        _os.f();
    }
}
