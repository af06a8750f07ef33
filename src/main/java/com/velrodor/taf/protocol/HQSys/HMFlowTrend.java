package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMFlowTrend extends JceStruct {

    public double fMainMoneyInflow = 0.0;

    public double fMainMoneyRatio = 0.0;

    public double fRetailMoneyInflow = 0.0;

    public double fRetailMoneyRatio = 0.0;

    public double fSuperLargeInflow = 0.0;

    public double fSuperLargeRatio = 0.0;

    public double fLargeInflow = 0.0;

    public double fLargeRatio = 0.0;

    public double fMiddleInflow = 0.0;

    public double fMiddleRatio = 0.0;

    public double fSmallInflow = 0.0;

    public double fSmallRatio = 0.0;

    public HMFlowTrend() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.fMainMoneyInflow = ois.read(this.fMainMoneyInflow, 0, false);
        this.fMainMoneyRatio = ois.read(this.fMainMoneyRatio, 1, false);
        this.fRetailMoneyInflow = ois.read(this.fRetailMoneyInflow, 2, false);
        this.fRetailMoneyRatio = ois.read(this.fRetailMoneyRatio, 3, false);
        this.fSuperLargeInflow = ois.read(this.fSuperLargeInflow, 4, false);
        this.fSuperLargeRatio = ois.read(this.fSuperLargeRatio, 5, false);
        this.fLargeInflow = ois.read(this.fLargeInflow, 6, false);
        this.fLargeRatio = ois.read(this.fLargeRatio, 7, false);
        this.fMiddleInflow = ois.read(this.fMiddleInflow, 8, false);
        this.fMiddleRatio = ois.read(this.fMiddleRatio, 9, false);
        this.fSmallInflow = ois.read(this.fSmallInflow, 10, false);
        this.fSmallRatio = ois.read(this.fSmallRatio, 11, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(fMainMoneyInflow, 0);
        oos.write(fMainMoneyRatio, 1);
        oos.write(fRetailMoneyInflow, 2);
        oos.write(fRetailMoneyRatio, 3);
        oos.write(fSuperLargeInflow, 4);
        oos.write(fSuperLargeRatio, 5);
        oos.write(fLargeInflow, 6);
        oos.write(fLargeRatio, 7);
        oos.write(fMiddleInflow, 8);
        oos.write(fMiddleRatio, 9);
        oos.write(fSmallInflow, 10);
        oos.write(fSmallRatio, 11);
        oos.endWrite();
    }
}
