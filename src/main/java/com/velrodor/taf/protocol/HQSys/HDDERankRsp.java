package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDDERankRsp extends JceStruct {

    public HDDERank[] vDDERank = null;

    public HDDERankRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vDDERank = (HDDERank[]) ois.readArray(HDDERankRsp.cache_vDDERank, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vDDERank) {
            oos.writeArray(vDDERank, 0);
        }
        oos.endWrite();
    }

    static HDDERank[] cache_vDDERank = new HDDERank[]{new HDDERank()};
}
