package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HWarrantData extends JceStruct {

    public short shtMarket = (short) 0;

    public String sCode = "";

    public String sName = "";

    public double dNowPrice = 0.0;

    public double dAmount = 0.0;

    public HWarrantData() {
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
        this.dNowPrice = ois.read(this.dNowPrice, 3, false);
        this.dAmount = ois.read(this.dAmount, 4, false);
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
        oos.write(dNowPrice, 3);
        oos.write(dAmount, 4);
        oos.endWrite();
    }
}
