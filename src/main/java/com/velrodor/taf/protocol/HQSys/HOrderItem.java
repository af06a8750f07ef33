package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderItem extends JceStruct {

    public long lVolume = 0L;

    public int eStatus = 0;

    public HOrderItem() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.lVolume = ois.read(this.lVolume, 0, false);
        this.eStatus = ois.read(this.eStatus, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(lVolume, 0);
        oos.write(eStatus, 1);
        oos.endWrite();
    }
}
