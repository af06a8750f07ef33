package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptionStockRsp extends JceStruct {

    public HStockHq[] vStock = null;

    public HOptionStockRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vStock = (HStockHq[]) ois.readArray(HOptionStockRsp.cache_vStock, 0, false);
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

    static HStockHq[] cache_vStock = new HStockHq[]{new HStockHq()};
}
