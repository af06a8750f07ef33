package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDxjl extends JceStruct {

    public short shtSetcode = (short) 0;

    public String sCode = "";

    public String sName = "";

    public double fNowPrice = 0.0;

    public double fChg = 0.0;

    public double dOrderVol = 0.0;

    public int iOrderTime = 0;

    public int iShtType = 0;

    public int iNum = 0;

    public HDxjl() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.shtSetcode = ois.read(this.shtSetcode, 0, false);
        this.sCode = ois.readString(1, false);
        this.sName = ois.readString(2, false);
        this.fNowPrice = ois.read(this.fNowPrice, 3, false);
        this.fChg = ois.read(this.fChg, 4, false);
        this.dOrderVol = ois.read(this.dOrderVol, 5, false);
        this.iOrderTime = ois.read(this.iOrderTime, 6, false);
        this.iShtType = ois.read(this.iShtType, 7, false);
        this.iNum = ois.read(this.iNum, 8, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(shtSetcode, 0);
        if (null != sCode) {
            oos.writeString(sCode, 1);
        }
        if (null != sName) {
            oos.writeString(sName, 2);
        }
        oos.write(fNowPrice, 3);
        oos.write(fChg, 4);
        oos.write(dOrderVol, 5);
        oos.write(iOrderTime, 6);
        oos.write(iShtType, 7);
        oos.write(iNum, 8);
        oos.endWrite();
    }
}
