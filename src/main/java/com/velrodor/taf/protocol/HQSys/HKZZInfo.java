package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HKZZInfo extends JceStruct {

    public double fPrice = 0.0;

    public int iStartDate = 0;

    public int iEndDate = 0;

    public HKZZInfo() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.fPrice = ois.read(this.fPrice, 0, false);
        this.iStartDate = ois.read(this.iStartDate, 1, false);
        this.iEndDate = ois.read(this.iEndDate, 2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(fPrice, 0);
        oos.write(iStartDate, 1);
        oos.write(iEndDate, 2);
        oos.endWrite();
    }
}
