package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRTMinData extends JceStruct {

    public short shtMinute = (short) 0;

    public double fNow = 0.0;

    public double fAverage = 0.0;

    public long uiNowVol = 0L;

    public long uiBuyv = 0L;

    public long uiSellv = 0L;

    public double dAmount = 0.0;

    public long uiVolInStock = 0L;

    public double fLead = 0.0;

    public short shtFlag = (short) 0;

    public HRTMinData() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.shtMinute = ois.read(this.shtMinute, 0, false);
        this.fNow = ois.read(this.fNow, 1, false);
        this.fAverage = ois.read(this.fAverage, 2, false);
        this.uiNowVol = ois.read(this.uiNowVol, 3, false);
        this.uiBuyv = ois.read(this.uiBuyv, 4, false);
        this.uiSellv = ois.read(this.uiSellv, 5, false);
        this.dAmount = ois.read(this.dAmount, 6, false);
        this.uiVolInStock = ois.read(this.uiVolInStock, 7, false);
        this.fLead = ois.read(this.fLead, 8, false);
        this.shtFlag = ois.read(this.shtFlag, 9, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(shtMinute, 0);
        oos.write(fNow, 1);
        oos.write(fAverage, 2);
        oos.write(uiNowVol, 3);
        oos.write(uiBuyv, 4);
        oos.write(uiSellv, 5);
        oos.write(dAmount, 6);
        oos.write(uiVolInStock, 7);
        oos.write(fLead, 8);
        oos.write(shtFlag, 9);
        oos.endWrite();
    }
}
