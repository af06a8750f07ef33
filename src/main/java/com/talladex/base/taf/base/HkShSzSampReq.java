/*
 * Request struct with a string sBusId at tag 0 and an int iStktype at tag 1, read and written
 * symmetrically through the JCE streams.
 */
package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HkShSzSampReq extends JceStruct {
    public String sBusId = "";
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
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.sBusId = _is.readString(0, false);
        // The current iStktype is passed in with tag 1, and the returned int replaces it.
        this.iStktype = _is.read(iStktype, 1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (this.sBusId != null) {
            _os.write(this.sBusId, 0);
        }
        // Written unconditionally: an int cannot be null, so tag 1 is present every time, even
        // when iStktype is 0.
        _os.write(this.iStktype, 1);
        _os.endWrite();
    }
}
