package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.protocol.HQSys.HHeader;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CYQReq extends JceStruct {

    public HHeader stHeader = null;

    public short shtMarket = (short) 0;

    public String sCode = "";

    public int iDate = 0;

    public int iNum = 0;

    public int eType = 0;

    public CYQReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(CYQReq.cache_stHeader, 0, false);
        this.shtMarket = ois.read(this.shtMarket, 1, false);
        this.sCode = ois.readString(2, false);
        this.iDate = ois.read(this.iDate, 3, false);
        this.iNum = ois.read(this.iNum, 4, false);
        this.eType = ois.read(this.eType, 5, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        oos.write(shtMarket, 1);
        if (null != sCode) {
            oos.writeString(sCode, 2);
        }
        oos.write(iDate, 3);
        oos.write(iNum, 4);
        oos.write(eType, 5);
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
}
