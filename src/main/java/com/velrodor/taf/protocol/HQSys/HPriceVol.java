package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * A price and the volume at it.
 */
public final class HPriceVol extends JceStruct {

    public double dPrice = 0.0;

    public long lVol = 0L;

    public HPriceVol() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.dPrice = ois.read(this.dPrice, 0, false);
        this.lVol = ois.read(this.lVol, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(dPrice, 0);
        oos.write(lVol, 1);
        oos.endWrite();
    }
}
