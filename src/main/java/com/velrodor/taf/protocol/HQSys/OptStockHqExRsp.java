package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OptStockHqExRsp extends JceStruct {

    public OptStockHqEx[] vOptStockHqEx = null;

    public OptStockHqExRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vOptStockHqEx = (OptStockHqEx[]) ois.readArray(OptStockHqExRsp.cache_vOptStockHqEx, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vOptStockHqEx) {
            oos.writeArray(vOptStockHqEx, 0);
        }
        oos.endWrite();
    }

    static OptStockHqEx[] cache_vOptStockHqEx = new OptStockHqEx[]{new OptStockHqEx()};
}
