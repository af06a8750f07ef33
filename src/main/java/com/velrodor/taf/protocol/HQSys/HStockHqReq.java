package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockHqReq extends JceStruct {

    public HHeader stHeader = null;

    public int eHqData = 0;

    public int ePushFlag = 0;

    public HStockUnique[] vStock = null;

    public HStockHqReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HStockHqReq.cache_stHeader, 0, false);
        this.eHqData = ois.read(this.eHqData, 1, false);
        this.ePushFlag = ois.read(this.ePushFlag, 2, false);
        this.vStock = (HStockUnique[]) ois.readArray(HStockHqReq.cache_vStock, 3, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        oos.write(eHqData, 1);
        oos.write(ePushFlag, 2);
        if (null != vStock) {
            oos.writeArray(vStock, 3);
        }
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
    static HStockUnique[] cache_vStock = new HStockUnique[]{new HStockUnique()};
}
