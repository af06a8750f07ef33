package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HWarrantHkRsp extends JceStruct {

    public HWarrantHkData stStock = null;

    public HWarrantHkRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stStock = (HWarrantHkData) ois.readStruct(HWarrantHkRsp.cache_stStock, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stStock) {
            oos.writeStruct(stStock, 0);
        }
        oos.endWrite();
    }

    static HWarrantHkData cache_stStock = new HWarrantHkData();
}
