package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CYQRsp extends JceStruct {

    public CYQDataByDate[] vData = null;

    public CYQRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vData = (CYQDataByDate[]) ois.readArray(CYQRsp.cache_vData, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vData) {
            oos.writeArray(vData, 0);
        }
        oos.endWrite();
    }

    static CYQDataByDate[] cache_vData = new CYQDataByDate[]{new CYQDataByDate()};
}
