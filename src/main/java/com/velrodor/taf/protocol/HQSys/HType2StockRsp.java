package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HType2StockRsp extends JceStruct {

    public HStockHq[] vStock = null;

    public int iTotalNum = 0;

    public HType2StockRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vStock = (HStockHq[]) ois.readArray(HType2StockRsp.cache_vStock, 0, false);
        this.iTotalNum = ois.read(this.iTotalNum, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vStock) {
            oos.writeArray(vStock, 0);
        }
        oos.write(iTotalNum, 1);
        oos.endWrite();
    }

    static HStockHq[] cache_vStock = new HStockHq[]{new HStockHq()};
}
