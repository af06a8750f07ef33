package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockBaseHK extends JceStruct {

    public boolean bCAS = false;

    public boolean bVCM = false;

    public boolean bPOS = false;

    public double dOpenHighLimitPrice = 0.0;

    public double dOpenLowLimitPrice = 0.0;

    public short shtSpreadTableCode = (short) 0;

    public HStockBaseHK() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.bCAS = ois.read(this.bCAS, 0, false);
        this.bVCM = ois.read(this.bVCM, 1, false);
        this.bPOS = ois.read(this.bPOS, 2, false);
        this.dOpenHighLimitPrice = ois.read(this.dOpenHighLimitPrice, 3, false);
        this.dOpenLowLimitPrice = ois.read(this.dOpenLowLimitPrice, 4, false);
        this.shtSpreadTableCode = ois.read(this.shtSpreadTableCode, 5, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(bCAS, 0);
        oos.write(bVCM, 1);
        oos.write(bPOS, 2);
        oos.write(dOpenHighLimitPrice, 3);
        oos.write(dOpenLowLimitPrice, 4);
        oos.write(shtSpreadTableCode, 5);
        oos.endWrite();
    }
}
