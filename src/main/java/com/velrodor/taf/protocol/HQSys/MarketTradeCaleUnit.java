package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MarketTradeCaleUnit extends JceStruct {

    public short shtMarket = (short) 0;

    public int iStartDate = 0;

    public int iEndDate = 0;

    public MarketTradeCaleUnit() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.shtMarket = ois.read(this.shtMarket, 0, false);
        this.iStartDate = ois.read(this.iStartDate, 1, false);
        this.iEndDate = ois.read(this.iEndDate, 2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(shtMarket, 0);
        oos.write(iStartDate, 1);
        oos.write(iEndDate, 2);
        oos.endWrite();
    }

    public MarketTradeCaleUnit(short shtMarket, int iStartDate, int iEndDate) {
        this.shtMarket = shtMarket;
        this.iStartDate = iStartDate;
        this.iEndDate = iEndDate;
    }
}
