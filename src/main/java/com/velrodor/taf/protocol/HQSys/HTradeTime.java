package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTradeTime extends JceStruct {

    public int iTradeDate = 0;

    public int iBegTime = 0;

    public int iEndTime = 0;

    public int iFlag = 0;

    public HTradeTime() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.iTradeDate = ois.read(this.iTradeDate, 0, false);
        this.iBegTime = ois.read(this.iBegTime, 1, false);
        this.iEndTime = ois.read(this.iEndTime, 2, false);
        this.iFlag = ois.read(this.iFlag, 3, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(iTradeDate, 0);
        oos.write(iBegTime, 1);
        oos.write(iEndTime, 2);
        oos.write(iFlag, 3);
        oos.endWrite();
    }
}
