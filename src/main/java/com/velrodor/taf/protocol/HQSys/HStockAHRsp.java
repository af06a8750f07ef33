package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockAHRsp extends JceStruct {

    public HAHItem stItem = null;

    public double fPremiumRate = 0.0;

    public HStockAHRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stItem = (HAHItem) ois.readStruct(HStockAHRsp.cache_stItem, 0, false);
        this.fPremiumRate = ois.read(this.fPremiumRate, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stItem) {
            oos.writeStruct(stItem, 0);
        }
        oos.write(fPremiumRate, 1);
        oos.endWrite();
    }

    static HAHItem cache_stItem = new HAHItem();
}
