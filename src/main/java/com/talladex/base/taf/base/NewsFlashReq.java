/*
 * Request struct with two strings, an int and a boolean under tags 0 to 3. The strings are written
 * only when they are non-null, while iPageSize and bIsRefresh are written on every call.
 */
package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class NewsFlashReq extends JceStruct {
    public String sBusId = "";
    public String sStartDate = "";
    public int iPageSize = 0;
    /**
     * Defaults to true, unlike the empty or zero defaults of the other fields, so a request built
     * without arguments carries true at tag 3.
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
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.sBusId = _is.readString(0, false);
        this.sStartDate = _is.readString(1, false);
        // The current iPageSize is passed in with tag 2, and the decoded int replaces it.
        this.iPageSize = _is.read(iPageSize, 2, false);
        // The current bIsRefresh is passed in with tag 3, and the decoded boolean replaces it.
        this.bIsRefresh = _is.read(bIsRefresh, 3, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (this.sBusId != null) {
            _os.write(this.sBusId, 0);
        }
        if (this.sStartDate != null) {
            _os.write(this.sStartDate, 1);
        }
        // Primitives need no null guard, so an iPageSize of 0 is still sent under tag 2.
        _os.write(this.iPageSize, 2);
        _os.write(this.bIsRefresh, 3);
        _os.endWrite();
    }
}
