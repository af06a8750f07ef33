package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMarketTypeData extends JceStruct {

    public short shtMarket = (short) 0;

    public short shtType = (short) 0;

    public HMarketTypeData() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.shtMarket = ois.read(this.shtMarket, 0, false);
        this.shtType = ois.read(this.shtType, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(shtMarket, 0);
        oos.write(shtType, 1);
        oos.endWrite();
    }

    public HMarketTypeData(short shtMarket, short shtType) {
        this.shtMarket = shtMarket;
        this.shtType = shtType;
    }
}
