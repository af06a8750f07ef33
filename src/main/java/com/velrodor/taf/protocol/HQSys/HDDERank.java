package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDDERank extends JceStruct {

    public short shtSetcode = (short) 0;

    public String sCode = "";

    public double fNowPrice = 0.0;

    public String sName = "";

    public double fChg = 0.0;

    public double fTurnoverRate = 0.0;

    public double fDDX = 0.0;

    public double fDDY = 0.0;

    public double fDDZ = 0.0;

    public double fDDF = 0.0;

    public double fDDX5 = 0.0;

    public double fDDY5 = 0.0;

    public double fDDX60 = 0.0;

    public double fDDY60 = 0.0;

    public HDDERank() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.shtSetcode = ois.read(this.shtSetcode, 0, false);
        this.sCode = ois.readString(1, false);
        this.fNowPrice = ois.read(this.fNowPrice, 2, false);
        this.sName = ois.readString(3, false);
        this.fChg = ois.read(this.fChg, 4, false);
        this.fTurnoverRate = ois.read(this.fTurnoverRate, 5, false);
        this.fDDX = ois.read(this.fDDX, 6, false);
        this.fDDY = ois.read(this.fDDY, 7, false);
        this.fDDZ = ois.read(this.fDDZ, 8, false);
        this.fDDF = ois.read(this.fDDF, 9, false);
        this.fDDX5 = ois.read(this.fDDX5, 10, false);
        this.fDDY5 = ois.read(this.fDDY5, 11, false);
        this.fDDX60 = ois.read(this.fDDX60, 12, false);
        this.fDDY60 = ois.read(this.fDDY60, 13, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(shtSetcode, 0);
        if (null != sCode) {
            oos.writeString(sCode, 1);
        }
        oos.write(fNowPrice, 2);
        if (null != sName) {
            oos.writeString(sName, 3);
        }
        oos.write(fChg, 4);
        oos.write(fTurnoverRate, 5);
        oos.write(fDDX, 6);
        oos.write(fDDY, 7);
        oos.write(fDDZ, 8);
        oos.write(fDDF, 9);
        oos.write(fDDX5, 10);
        oos.write(fDDY5, 11);
        oos.write(fDDX60, 12);
        oos.write(fDDY60, 13);
        oos.endWrite();
    }
}
