package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMFRankSimReq extends JceStruct {

    public HHeader stHeader = null;

    public int eRankType = 0;

    public int eStockType = 0;

    public int iNum = 0;

    public HMFRankSimReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HMFRankSimReq.cache_stHeader, 0, false);
        this.eRankType = ois.read(this.eRankType, 1, false);
        this.eStockType = ois.read(this.eStockType, 2, false);
        this.iNum = ois.read(this.iNum, 3, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        oos.write(eRankType, 1);
        oos.write(eStockType, 2);
        oos.write(iNum, 3);
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
}
