package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HAHStock extends JceStruct {

    public double fPremiumRate = 0.0;

    public HAHItem stAItem = null;

    public HAHItem stHItem = null;

    public HAHStock() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.fPremiumRate = ois.read(this.fPremiumRate, 0, false);
        this.stAItem = (HAHItem) ois.readStruct(HAHStock.cache_stAItem, 1, false);
        this.stHItem = (HAHItem) ois.readStruct(HAHStock.cache_stHItem, 2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(fPremiumRate, 0);
        if (null != stAItem) {
            oos.writeStruct(stAItem, 1);
        }
        if (null != stHItem) {
            oos.writeStruct(stHItem, 2);
        }
        oos.endWrite();
    }

    static HAHItem cache_stAItem = new HAHItem();
    static HAHItem cache_stHItem = new HAHItem();
}
