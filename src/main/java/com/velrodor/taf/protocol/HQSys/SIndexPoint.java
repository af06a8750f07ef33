package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * One point of an index series: its date and minute of day.
 */
public final class SIndexPoint extends JceStruct {

    public int iDate = 0;

    public short shtTime = (short) 0;

    public SIndexPoint() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.iDate = ois.read(this.iDate, 0, false);
        this.shtTime = ois.read(this.shtTime, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(iDate, 0);
        oos.write(shtTime, 1);
        oos.endWrite();
    }
}
