package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRTMinDataSimp extends JceStruct {

    public short shtMinute = (short) 0;

    public double fNow = 0.0;

    public double fAverage = 0.0;

    public HRTMinDataSimp() {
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
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(shtMinute, 0);
        oos.write(fNow, 1);
        oos.write(fAverage, 2);
        oos.endWrite();
    }
}
