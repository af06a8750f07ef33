package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SZTData extends JceStruct {

    public int bZT = 0;

    public int iBoardDays = 0;

    public int bPreZT = 0;

    public int iStrongDays = 0;

    public int iZDTDays = 0;

    public SZTData() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.bZT = ois.read(this.bZT, 0, false);
        this.iBoardDays = ois.read(this.iBoardDays, 1, false);
        this.bPreZT = ois.read(this.bPreZT, 2, false);
        this.iStrongDays = ois.read(this.iStrongDays, 3, false);
        this.iZDTDays = ois.read(this.iZDTDays, 4, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(bZT, 0);
        oos.write(iBoardDays, 1);
        oos.write(bPreZT, 2);
        oos.write(iStrongDays, 3);
        oos.write(iZDTDays, 4);
        oos.endWrite();
    }
}
