package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockAHListRsp extends JceStruct {

    public HAHStock[] vAHStock = null;

    public HStockAHListRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vAHStock = (HAHStock[]) ois.readArray(HStockAHListRsp.cache_vAHStock, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vAHStock) {
            oos.writeArray(vAHStock, 0);
        }
        oos.endWrite();
    }

    static HAHStock[] cache_vAHStock = new HAHStock[]{new HAHStock()};
}
