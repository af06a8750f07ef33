package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RegStockIndexReq extends JceStruct {

    public IndexHeaderInfo stHeader = null;

    public int eBusType = 0;

    public int ePushFlag = 0;

    public int iType = 0;

    public IndexStockInfo stock = null;

    public int iStartDate = 0;

    public int iEndDate = 0;

    public RegStockIndexReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (IndexHeaderInfo) ois.readStruct(RegStockIndexReq.cache_stHeader, 0, false);
        this.eBusType = ois.read(this.eBusType, 1, false);
        this.ePushFlag = ois.read(this.ePushFlag, 2, false);
        this.iType = ois.read(this.iType, 3, false);
        this.stock = (IndexStockInfo) ois.readStruct(RegStockIndexReq.cache_stock, 4, false);
        this.iStartDate = ois.read(this.iStartDate, 5, false);
        this.iEndDate = ois.read(this.iEndDate, 6, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        oos.write(eBusType, 1);
        oos.write(ePushFlag, 2);
        oos.write(iType, 3);
        if (null != stock) {
            oos.writeStruct(stock, 4);
        }
        oos.write(iStartDate, 5);
        oos.write(iEndDate, 6);
        oos.endWrite();
    }

    static IndexHeaderInfo cache_stHeader = new IndexHeaderInfo();
    static IndexStockInfo cache_stock = new IndexStockInfo();
}
