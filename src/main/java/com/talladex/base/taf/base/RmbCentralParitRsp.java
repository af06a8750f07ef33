package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Answer of getRmbCentralParit: the RMB central parity rate.
 */
public final class RmbCentralParitRsp extends JceStruct {
    public int iRet = 0;
    public float fPrice = 0;
    public String sMsg = "";

    public RmbCentralParitRsp() {
    }

    public RmbCentralParitRsp(int iRet, float fPrice, String sMsg) {
        this.iRet = iRet;
        this.fPrice = fPrice;
        this.sMsg = sMsg;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.iRet = _is.read(iRet, 0, false);
        this.fPrice = _is.read(fPrice, 1, false);
        this.sMsg = _is.readString(2, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.iRet, 0);
        _os.write(this.fPrice, 1);
        if (this.sMsg != null) {
            _os.write(this.sMsg, 2);
        }
        _os.endWrite();
    }
}
