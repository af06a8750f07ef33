package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDxjlRsp extends JceStruct {

    public HDxjl[] vDxjl = null;

    public HDxjlRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vDxjl = (HDxjl[]) ois.readArray(HDxjlRsp.cache_vDxjl, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vDxjl) {
            oos.writeArray(vDxjl, 0);
        }
        oos.endWrite();
    }

    static HDxjl[] cache_vDxjl = new HDxjl[]{new HDxjl()};
}
