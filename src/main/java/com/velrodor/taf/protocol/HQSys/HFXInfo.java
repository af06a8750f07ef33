package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HFXInfo extends JceStruct {

    public short shtType = (short) 0;

    public String sCode = "";

    public String sName = "";

    public String sBdCode = "";

    public double dPrice = 0.0;

    public double dLowPrice = 0.0;

    public double dHighPrice = 0.0;

    public int iStartDate = 0;

    public int iEndDate = 0;

    public double dMinVol = 0.0;

    public double dMaxVol = 0.0;

    public double dVol = 0.0;

    public HFXInfo() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.shtType = ois.read(this.shtType, 0, false);
        this.sCode = ois.readString(1, false);
        this.sName = ois.readString(2, false);
        this.sBdCode = ois.readString(3, false);
        this.dPrice = ois.read(this.dPrice, 4, false);
        this.dLowPrice = ois.read(this.dLowPrice, 5, false);
        this.dHighPrice = ois.read(this.dHighPrice, 6, false);
        this.iStartDate = ois.read(this.iStartDate, 7, false);
        this.iEndDate = ois.read(this.iEndDate, 8, false);
        this.dMinVol = ois.read(this.dMinVol, 9, false);
        this.dMaxVol = ois.read(this.dMaxVol, 10, false);
        this.dVol = ois.read(this.dVol, 11, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(shtType, 0);
        if (null != sCode) {
            oos.writeString(sCode, 1);
        }
        if (null != sName) {
            oos.writeString(sName, 2);
        }
        if (null != sBdCode) {
            oos.writeString(sBdCode, 3);
        }
        oos.write(dPrice, 4);
        oos.write(dLowPrice, 5);
        oos.write(dHighPrice, 6);
        oos.write(iStartDate, 7);
        oos.write(iEndDate, 8);
        oos.write(dMinVol, 9);
        oos.write(dMaxVol, 10);
        oos.write(dVol, 11);
        oos.endWrite();
    }
}
