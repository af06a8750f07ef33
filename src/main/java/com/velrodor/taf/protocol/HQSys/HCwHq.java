package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HCwHq extends JceStruct {

    public double dMGJZC = 0.0;

    public double dJZCSYL = 0.0;

    public double dYSZZL3Y = 0.0;

    public double dJLSZZL3Y = 0.0;

    public HCwHq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.dMGJZC = ois.read(this.dMGJZC, 0, false);
        this.dJZCSYL = ois.read(this.dJZCSYL, 1, false);
        this.dYSZZL3Y = ois.read(this.dYSZZL3Y, 2, false);
        this.dJLSZZL3Y = ois.read(this.dJLSZZL3Y, 3, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(dMGJZC, 0);
        oos.write(dJZCSYL, 1);
        oos.write(dYSZZL3Y, 2);
        oos.write(dJLSZZL3Y, 3);
        oos.endWrite();
    }
}
