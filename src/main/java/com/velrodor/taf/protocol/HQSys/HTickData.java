package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTickData extends JceStruct {

    public short shtMinute = (short) 0;

    public int iTime = 0;

    public double fNowPrice = 0.0;

    public long uiNowVol = 0L;

    public short shtInOutFlag = (short) 0;

    public HTickData() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.shtMinute = ois.read(this.shtMinute, 0, false);
        this.iTime = ois.read(this.iTime, 1, false);
        this.fNowPrice = ois.read(this.fNowPrice, 2, false);
        this.uiNowVol = ois.read(this.uiNowVol, 3, false);
        this.shtInOutFlag = ois.read(this.shtInOutFlag, 4, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(shtMinute, 0);
        oos.write(iTime, 1);
        oos.write(fNowPrice, 2);
        oos.write(uiNowVol, 3);
        oos.write(shtInOutFlag, 4);
        oos.endWrite();
    }
}
