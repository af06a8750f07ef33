package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HYYInfo extends JceStruct {

    public String sCode = "";

    public String sName = "";

    public String sBdCode = "";

    public double dBdPrice = 0.0;

    public short shtType = (short) 0;

    public short shtStatus = (short) 0;

    public double dPrice = 0.0;

    public int iStartDate = 0;

    public int iEndDate = 0;

    public double dVol = 0.0;

    public double dYJL = 0.0;

    public HYYInfo() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.sCode = ois.readString(0, false);
        this.sName = ois.readString(1, false);
        this.sBdCode = ois.readString(2, false);
        this.dBdPrice = ois.read(this.dBdPrice, 3, false);
        this.shtType = ois.read(this.shtType, 4, false);
        this.shtStatus = ois.read(this.shtStatus, 5, false);
        this.dPrice = ois.read(this.dPrice, 6, false);
        this.iStartDate = ois.read(this.iStartDate, 7, false);
        this.iEndDate = ois.read(this.iEndDate, 8, false);
        this.dVol = ois.read(this.dVol, 9, false);
        this.dYJL = ois.read(this.dYJL, 10, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != sCode) {
            oos.writeString(sCode, 0);
        }
        if (null != sName) {
            oos.writeString(sName, 1);
        }
        if (null != sBdCode) {
            oos.writeString(sBdCode, 2);
        }
        oos.write(dBdPrice, 3);
        oos.write(shtType, 4);
        oos.write(shtStatus, 5);
        oos.write(dPrice, 6);
        oos.write(iStartDate, 7);
        oos.write(iEndDate, 8);
        oos.write(dVol, 9);
        oos.write(dYJL, 10);
        oos.endWrite();
    }
}
