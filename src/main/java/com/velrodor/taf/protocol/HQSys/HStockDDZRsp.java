package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockDDZRsp extends JceStruct {

    public HDDZData[] vDDZData = null;

    public HStockDDZRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vDDZData = (HDDZData[]) ois.readArray(HStockDDZRsp.cache_vDDZData, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vDDZData) {
            oos.writeArray(vDDZData, 0);
        }
        oos.endWrite();
    }

    static HDDZData[] cache_vDDZData = new HDDZData[]{new HDDZData()};
}
