package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMFRankSimpRsp extends JceStruct {

    public HStockRankData[] vTop = null;

    public HStockRankData[] vLast = null;

    public HMFRankSimpRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vTop = (HStockRankData[]) ois.readArray(HMFRankSimpRsp.cache_vTop, 0, false);
        this.vLast = (HStockRankData[]) ois.readArray(HMFRankSimpRsp.cache_vLast, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vTop) {
            oos.writeArray(vTop, 0);
        }
        if (null != vLast) {
            oos.writeArray(vLast, 1);
        }
        oos.endWrite();
    }

    static HStockRankData[] cache_vTop = new HStockRankData[]{new HStockRankData()};
    static HStockRankData[] cache_vLast = new HStockRankData[]{new HStockRankData()};
}
