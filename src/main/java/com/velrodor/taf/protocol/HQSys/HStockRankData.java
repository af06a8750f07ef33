package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockRankData extends JceStruct {

    public double dRankValue = 0.0;

    public short shtSetCode = (short) 0;

    public String sCode = "";

    public HStockRankData() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.dRankValue = ois.read(this.dRankValue, 0, false);
        this.shtSetCode = ois.read(this.shtSetCode, 1, false);
        this.sCode = ois.readString(2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(dRankValue, 0);
        oos.write(shtSetCode, 1);
        if (null != sCode) {
            oos.writeString(sCode, 2);
        }
        oos.endWrite();
    }
}
