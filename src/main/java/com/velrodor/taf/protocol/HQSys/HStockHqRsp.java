package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockHqRsp extends JceStruct {

    public HStockHq[] vStockHq = null;

    public HStockHqRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vStockHq = (HStockHq[]) ois.readArray(HStockHqRsp.cache_vStockHq, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vStockHq) {
            oos.writeArray(vStockHq, 0);
        }
        oos.endWrite();
    }

    static HStockHq[] cache_vStockHq = new HStockHq[]{new HStockHq()};
}
