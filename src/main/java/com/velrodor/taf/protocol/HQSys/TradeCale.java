package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TradeCale extends JceStruct {

    public short shtStatus = (short) 0;

    public int iDate = 0;

    public TradeCale() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.shtStatus = ois.read(this.shtStatus, 0, false);
        this.iDate = ois.read(this.iDate, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(shtStatus, 0);
        oos.write(iDate, 1);
        oos.endWrite();
    }
}
