package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockTB extends JceStruct {

    public short shtZRType = (short) 0;

    public short shtZRStatus = (short) 0;

    public short shtFC = (short) 0;

    public short shtType = (short) 0;

    public short shtTpStatus = (short) 0;

    public short shtCQCXStatus = (short) 0;

    public byte cDiffRight = (byte) 0;

    public short shtMarketMakeCount = (short) 0;

    public HStockTB() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.shtZRType = ois.read(this.shtZRType, 0, false);
        this.shtZRStatus = ois.read(this.shtZRStatus, 1, false);
        this.shtFC = ois.read(this.shtFC, 2, false);
        this.shtType = ois.read(this.shtType, 3, false);
        this.shtTpStatus = ois.read(this.shtTpStatus, 4, false);
        this.shtCQCXStatus = ois.read(this.shtCQCXStatus, 5, false);
        this.cDiffRight = ois.read(this.cDiffRight, 6, false);
        this.shtMarketMakeCount = ois.read(this.shtMarketMakeCount, 7, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(shtZRType, 0);
        oos.write(shtZRStatus, 1);
        oos.write(shtFC, 2);
        oos.write(shtType, 3);
        oos.write(shtTpStatus, 4);
        oos.write(shtCQCXStatus, 5);
        oos.write(cDiffRight, 6);
        oos.write(shtMarketMakeCount, 7);
        oos.endWrite();
    }
}
