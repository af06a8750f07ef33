package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class PriceVolume extends JceStruct {

    public double fPrice = 0.0;

    public double fVolume = 0.0;

    public PriceVolume() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.fPrice = ois.read(this.fPrice, 0, false);
        this.fVolume = ois.read(this.fVolume, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(fPrice, 0);
        oos.write(fVolume, 1);
        oos.endWrite();
    }
}
