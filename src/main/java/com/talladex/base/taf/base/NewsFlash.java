/*
 * A pair of strings, sPubTime at tag 0 and sFlashSum at tag 1, used as the element type of the
 * array in NewsFlashRsp.
 */
package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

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
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        // Both fields are read as plain strings; any format inside sPubTime is left for callers to
        // interpret.
        this.sPubTime = _is.readString(0, false);
        this.sFlashSum = _is.readString(1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // Null fields are skipped, so a NewsFlash can serialize with neither tag present.
        if (this.sPubTime != null) {
            _os.write(this.sPubTime, 0);
        }
        if (this.sFlashSum != null) {
            _os.write(this.sFlashSum, 1);
        }
        _os.endWrite();
    }
}
