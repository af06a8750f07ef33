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

    /** A buy point of the buy/sell indicator (UPMarketIndexData.WXCP) */
    public boolean bHasB = false;

    /** A sell point of the buy/sell indicator */
    public boolean bHasS = false;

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
        this.bHasB = ois.read(this.bHasB, 2, false);
        this.bHasS = ois.read(this.bHasS, 3, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(iDate, 0);
        oos.write(shtTime, 1);
        oos.write(bHasB, 2);
        oos.write(bHasS, 3);
        oos.endWrite();
    }
}
