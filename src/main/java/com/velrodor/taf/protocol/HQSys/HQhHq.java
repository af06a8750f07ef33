package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HQhHq extends JceStruct {

    public double dPreSettlementPrice = 0.0;

    public double dOpenInterest = 0.0;

    public double dPreOpenInterest = 0.0;

    public HQhHq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.dPreSettlementPrice = ois.read(this.dPreSettlementPrice, 0, false);
        this.dOpenInterest = ois.read(this.dOpenInterest, 1, false);
        this.dPreOpenInterest = ois.read(this.dPreOpenInterest, 2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(dPreSettlementPrice, 0);
        oos.write(dOpenInterest, 1);
        oos.write(dPreOpenInterest, 2);
        oos.endWrite();
    }
}
