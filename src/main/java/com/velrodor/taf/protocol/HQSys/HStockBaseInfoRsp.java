package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockBaseInfoRsp extends JceStruct {

    public HStockBaseInfo[] vStockInfo = null;

    public HStockBaseInfoRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vStockInfo = (HStockBaseInfo[]) ois.readArray(HStockBaseInfoRsp.cache_vStockInfo, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vStockInfo) {
            oos.writeArray(vStockInfo, 0);
        }
        oos.endWrite();
    }

    static HStockBaseInfo[] cache_vStockInfo = new HStockBaseInfo[]{new HStockBaseInfo()};
}
