package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HAHItem extends JceStruct {

    public short shtMarket = (short) 0;

    public String sCode = "";

    public String sName = "";

    public double fNowPrice = 0.0;

    public double fChg = 0.0;

    public double dChangeValue = 0.0;

    public HAHItem() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.shtMarket = ois.read(this.shtMarket, 0, false);
        this.sCode = ois.readString(1, false);
        this.sName = ois.readString(2, false);
        this.fNowPrice = ois.read(this.fNowPrice, 3, false);
        this.fChg = ois.read(this.fChg, 4, false);
        this.dChangeValue = ois.read(this.dChangeValue, 5, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(shtMarket, 0);
        if (null != sCode) {
            oos.writeString(sCode, 1);
        }
        if (null != sName) {
            oos.writeString(sName, 2);
        }
        oos.write(fNowPrice, 3);
        oos.write(fChg, 4);
        oos.write(dChangeValue, 5);
        oos.endWrite();
    }
}
