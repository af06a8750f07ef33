package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStock2BlockRsp extends JceStruct {

    public HStockHq[] vBlock = null;

    public HStock2BlockRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vBlock = (HStockHq[]) ois.readArray(HStock2BlockRsp.cache_vBlock, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vBlock) {
            oos.writeArray(vBlock, 0);
        }
        oos.endWrite();
    }

    static HStockHq[] cache_vBlock = new HStockHq[]{new HStockHq()};
}
