package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTolMoneyFlow extends JceStruct {

    public double fSuperIn = 0.0;

    public double fBigIn = 0.0;

    public double fSuperOut = 0.0;

    public double fBigOut = 0.0;

    public double fMidIn = 0.0;

    public double fSmallIn = 0.0;

    public double fMidOut = 0.0;

    public double fSmallOut = 0.0;

    public HTolMoneyFlow() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.fSuperIn = ois.read(this.fSuperIn, 0, false);
        this.fBigIn = ois.read(this.fBigIn, 1, false);
        this.fSuperOut = ois.read(this.fSuperOut, 2, false);
        this.fBigOut = ois.read(this.fBigOut, 3, false);
        this.fMidIn = ois.read(this.fMidIn, 4, false);
        this.fSmallIn = ois.read(this.fSmallIn, 5, false);
        this.fMidOut = ois.read(this.fMidOut, 6, false);
        this.fSmallOut = ois.read(this.fSmallOut, 7, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(fSuperIn, 0);
        oos.write(fBigIn, 1);
        oos.write(fSuperOut, 2);
        oos.write(fBigOut, 3);
        oos.write(fMidIn, 4);
        oos.write(fSmallIn, 5);
        oos.write(fMidOut, 6);
        oos.write(fSmallOut, 7);
        oos.endWrite();
    }
}
