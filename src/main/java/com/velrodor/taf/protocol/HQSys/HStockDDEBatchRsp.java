package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockDDEBatchRsp extends JceStruct {

    public HDDERank[] vStockDDE = null;

    public HStockDDEBatchRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vStockDDE = (HDDERank[]) ois.readArray(HStockDDEBatchRsp.cache_vStockDDE, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vStockDDE) {
            oos.writeArray(vStockDDE, 0);
        }
        oos.endWrite();
    }

    static HDDERank[] cache_vStockDDE = new HDDERank[]{new HDDERank()};
}
