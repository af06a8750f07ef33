package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HIntervalRsp extends JceStruct {

    public boolean bTrading = false;

    public long lInterval = 0L;

    public int iSequence = 0;

    public HIntervalRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.bTrading = ois.read(this.bTrading, 0, false);
        this.lInterval = ois.read(this.lInterval, 1, false);
        this.iSequence = ois.read(this.iSequence, 2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(bTrading, 0);
        oos.write(lInterval, 1);
        oos.write(iSequence, 2);
        oos.endWrite();
    }
}
