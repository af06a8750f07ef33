package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBrokerQueueReq extends JceStruct {

    public HHeader stHeader = null;

    public HStockUnique stock = null;

    public int ePushFlag = 0;

    public HBrokerQueueReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HBrokerQueueReq.cache_stHeader, 0, false);
        this.stock = (HStockUnique) ois.readStruct(HBrokerQueueReq.cache_stock, 1, false);
        this.ePushFlag = ois.read(this.ePushFlag, 2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        if (null != stock) {
            oos.writeStruct(stock, 1);
        }
        oos.write(ePushFlag, 2);
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
    static HStockUnique cache_stock = new HStockUnique();
}
