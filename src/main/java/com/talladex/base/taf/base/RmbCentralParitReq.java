/*
 * Request struct with a single string, sBusId, at tag 0; its readFrom and writeTo are the smallest
 * case of the read and write pattern shared by the other structs in this package.
 */
package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class RmbCentralParitReq extends JceStruct {
    public String sBusId = "";

    public RmbCentralParitReq() {
    }

    public RmbCentralParitReq(String sBusId) {
        this.sBusId = sBusId;
    }

    @Override
    public void display(StringBuilder _os, int _level) {}

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        // sBusId is read as not required, and its result replaces the field.
        this.sBusId = _is.readString(0, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // When sBusId is null, nothing is written between beginWrite and endWrite, which leaves an
        // empty struct.
        if (this.sBusId != null) {
            _os.write(this.sBusId, 0);
        }
        _os.endWrite();
    }
}
