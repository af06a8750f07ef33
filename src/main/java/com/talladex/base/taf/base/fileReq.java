/*
 * Request struct carrying a start position and a cert name under tags 0 and 1.
 */
package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class fileReq extends JceStruct {

    public int nStartPos = 0;
    public String certName = "";

    public fileReq() {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        // Both fields are read with true as the required flag, unlike the response structs here,
        // which read every field as optional.
        nStartPos = _is.readInt(nStartPos, 0, true);
        certName = _is.readString(1, true);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.writeInt(nStartPos, 0);
        // certName is written without a null check, unlike the optional fields of the response
        // structs.
        _os.writeString(certName, 1);
        _os.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    public fileReq(int nStartPos, String certName) {
        this.nStartPos = nStartPos;
        this.certName = certName;
    }
}
