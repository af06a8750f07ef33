package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SQXChgData extends JceStruct {

    public long lChanDate = 0L;

    public double dCashBt = 0.0;

    public double dBonusShr = 0.0;

    public double dCapShr = 0.0;

    public double dAllotPct = 0.0;

    public double dAllotPrice = 0.0;

    public double dIssPri = 0.0;

    public double dIssShareNum = 0.0;

    public SQXChgData() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.lChanDate = ois.read(this.lChanDate, 0, false);
        this.dCashBt = ois.read(this.dCashBt, 1, false);
        this.dBonusShr = ois.read(this.dBonusShr, 2, false);
        this.dCapShr = ois.read(this.dCapShr, 3, false);
        this.dAllotPct = ois.read(this.dAllotPct, 4, false);
        this.dAllotPrice = ois.read(this.dAllotPrice, 5, false);
        this.dIssPri = ois.read(this.dIssPri, 6, false);
        this.dIssShareNum = ois.read(this.dIssShareNum, 7, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(lChanDate, 0);
        oos.write(dCashBt, 1);
        oos.write(dBonusShr, 2);
        oos.write(dCapShr, 3);
        oos.write(dAllotPct, 4);
        oos.write(dAllotPrice, 5);
        oos.write(dIssPri, 6);
        oos.write(dIssShareNum, 7);
        oos.endWrite();
    }
}
