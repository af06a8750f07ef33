package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LatestHq extends JceStruct {

    public LatestStock stStock = null;

    public double fPrice = 0.0;

    public double fZdf = 0.0;

    public LatestHq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stStock = (LatestStock) ois.readStruct(LatestHq.cache_stStock, 0, false);
        this.fPrice = ois.read(this.fPrice, 1, false);
        this.fZdf = ois.read(this.fZdf, 2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stStock) {
            oos.writeStruct(stStock, 0);
        }
        oos.write(fPrice, 1);
        oos.write(fZdf, 2);
        oos.endWrite();
    }

    static LatestStock cache_stStock = new LatestStock();
}
