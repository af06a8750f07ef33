package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderQueuePrice extends JceStruct {

    public double dPrice = 0.0;

    public long lSumVol = 0L;

    public long lBigVol = 0L;

    public HOrderQueuePrice() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.dPrice = ois.read(this.dPrice, 0, false);
        this.lSumVol = ois.read(this.lSumVol, 1, false);
        this.lBigVol = ois.read(this.lBigVol, 2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(dPrice, 0);
        oos.write(lSumVol, 1);
        oos.write(lBigVol, 2);
        oos.endWrite();
    }
}
