package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HHqSnapReq extends JceStruct {

    public HHeader stHeader = null;

    public String sCode = "";

    public int iStartTime = 0;

    public int iEndTime = 0;

    public int iWantNum = 0;

    public HHqSnapReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HHqSnapReq.cache_stHeader, 0, false);
        this.sCode = ois.readString(1, false);
        this.iStartTime = ois.read(this.iStartTime, 2, false);
        this.iEndTime = ois.read(this.iEndTime, 3, false);
        this.iWantNum = ois.read(this.iWantNum, 4, false);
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
        oos.write(iStartTime, 2);
        oos.write(iEndTime, 3);
        oos.write(iWantNum, 4);
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
}
