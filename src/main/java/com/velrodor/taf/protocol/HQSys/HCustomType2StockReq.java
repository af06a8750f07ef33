package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HCustomType2StockReq extends JceStruct {

    public HHeader stHeader = null;

    public int iType = 0;

    public int iStartPos = 0;

    public int eHqData = 0;

    public int iWantNum = 0;

    public HCustomType2StockReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HCustomType2StockReq.cache_stHeader, 0, false);
        this.iType = ois.read(this.iType, 1, false);
        this.iStartPos = ois.read(this.iStartPos, 2, false);
        this.eHqData = ois.read(this.eHqData, 3, false);
        this.iWantNum = ois.read(this.iWantNum, 4, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        oos.write(iType, 1);
        oos.write(iStartPos, 2);
        oos.write(eHqData, 3);
        oos.write(iWantNum, 4);
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
}
