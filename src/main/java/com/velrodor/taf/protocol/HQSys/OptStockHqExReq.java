package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OptStockHqExReq extends JceStruct {

    public HHeader stHeader = null;

    public HStockUnique[] vStock = null;

    public int ePushFlag = 0;

    public int iDelayFlag = 0;

    public boolean bAuction = false;

    public boolean bRtMin = false;

    public int iStartPos = 0;

    public short shtType = (short) 0;

    public OptStockHqExReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(OptStockHqExReq.cache_stHeader, 0, false);
        this.vStock = (HStockUnique[]) ois.readArray(OptStockHqExReq.cache_vStock, 1, false);
        this.ePushFlag = ois.read(this.ePushFlag, 2, false);
        this.iDelayFlag = ois.read(this.iDelayFlag, 3, false);
        this.bAuction = ois.read(this.bAuction, 4, false);
        this.bRtMin = ois.read(this.bRtMin, 5, false);
        this.iStartPos = ois.read(this.iStartPos, 6, false);
        this.shtType = ois.read(this.shtType, 7, false);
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
        oos.write(ePushFlag, 2);
        oos.write(iDelayFlag, 3);
        oos.write(bAuction, 4);
        oos.write(bRtMin, 5);
        oos.write(iStartPos, 6);
        oos.write(shtType, 7);
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
    static HStockUnique[] cache_vStock = new HStockUnique[]{new HStockUnique()};
}
