package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTransaction extends JceStruct {

    public long lTime = 0L;

    public double dPrice = 0.0;

    public long lVolume = 0L;

    public boolean bType = false;

    public HTransaction() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.lTime = ois.read(this.lTime, 0, false);
        this.dPrice = ois.read(this.dPrice, 1, false);
        this.lVolume = ois.read(this.lVolume, 2, false);
        this.bType = ois.read(this.bType, 3, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(lTime, 0);
        oos.write(dPrice, 1);
        oos.write(lVolume, 2);
        oos.write(bType, 3);
        oos.endWrite();
    }
}
