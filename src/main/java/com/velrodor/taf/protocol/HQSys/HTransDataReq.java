package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTransDataReq extends JceStruct {

    public HHeader stHeader = null;

    public String sCode = "";

    public int iStatPos = 0;

    public int iWantNum = 0;

    public int ePushFlag = 0;

    public HTransDataReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HTransDataReq.cache_stHeader, 0, false);
        this.sCode = ois.readString(1, false);
        this.iStatPos = ois.read(this.iStatPos, 2, false);
        this.iWantNum = ois.read(this.iWantNum, 3, false);
        this.ePushFlag = ois.read(this.ePushFlag, 4, false);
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
        oos.write(iStatPos, 2);
        oos.write(iWantNum, 3);
        oos.write(ePushFlag, 4);
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
}
