package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptHq extends JceStruct {

    public double fInstrinsicValue = 0.0;

    public double fPremiumRatio = 0.0;

    public double fImpliedVolatility = 0.0;

    public double fLeverageRatio = 0.0;

    public HOptHq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.fInstrinsicValue = ois.read(this.fInstrinsicValue, 0, false);
        this.fPremiumRatio = ois.read(this.fPremiumRatio, 1, false);
        this.fImpliedVolatility = ois.read(this.fImpliedVolatility, 2, false);
        this.fLeverageRatio = ois.read(this.fLeverageRatio, 3, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(fInstrinsicValue, 0);
        oos.write(fPremiumRatio, 1);
        oos.write(fImpliedVolatility, 2);
        oos.write(fLeverageRatio, 3);
        oos.endWrite();
    }
}
