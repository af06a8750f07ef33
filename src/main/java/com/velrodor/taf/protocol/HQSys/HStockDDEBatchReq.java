package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockDDEBatchReq extends JceStruct {

    public HHeader stHeader = null;

    public HStockUnique[] vStock = null;

    public HStockDDEBatchReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HStockDDEBatchReq.cache_stHeader, 0, false);
        this.vStock = (HStockUnique[]) ois.readArray(HStockDDEBatchReq.cache_vStock, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        if (null != vStock) {
            oos.writeArray(vStock, 1);
        }
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
    static HStockUnique[] cache_vStock = new HStockUnique[]{new HStockUnique()};
}
