package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HYYDataReq extends JceStruct {

    public HHeader stHeader = null;

    public short shtMarket = (short) 0;

    public HStockUnique[] vStock = null;

    public HYYDataReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HYYDataReq.cache_stHeader, 0, false);
        this.shtMarket = ois.read(this.shtMarket, 1, false);
        this.vStock = (HStockUnique[]) ois.readArray(HYYDataReq.cache_vStock, 2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        oos.write(shtMarket, 1);
        if (null != vStock) {
            oos.writeArray(vStock, 2);
        }
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
    static HStockUnique[] cache_vStock = new HStockUnique[]{new HStockUnique()};
}
