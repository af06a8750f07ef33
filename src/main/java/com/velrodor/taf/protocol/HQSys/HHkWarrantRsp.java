package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HHkWarrantRsp extends JceStruct {

    public HWarrantData[] vStock = null;

    public HHkWarrantRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vStock = (HWarrantData[]) ois.readArray(HHkWarrantRsp.cache_vStock, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vStock) {
            oos.writeArray(vStock, 0);
        }
        oos.endWrite();
    }

    static HWarrantData[] cache_vStock = new HWarrantData[]{new HWarrantData()};
}
