package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HHisMinBatchReq extends JceStruct {

    public HHeader stHeader = null;

    public String sCode = "";

    public int iDate = 0;

    public int iNum = 0;

    public boolean bAuction = false;

    public HHisMinBatchReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HHisMinBatchReq.cache_stHeader, 0, false);
        this.sCode = ois.readString(1, false);
        this.iDate = ois.read(this.iDate, 2, false);
        this.iNum = ois.read(this.iNum, 3, false);
        this.bAuction = ois.read(this.bAuction, 4, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        if (null != sCode) {
            oos.writeString(sCode, 1);
        }
        oos.write(iDate, 2);
        oos.write(iNum, 3);
        oos.write(bAuction, 4);
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
}
