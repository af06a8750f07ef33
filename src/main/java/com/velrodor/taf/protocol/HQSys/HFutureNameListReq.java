package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HFutureNameListReq extends JceStruct {

    public short[] vMarket = null;

    public HFutureNameListReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vMarket = (short[]) ois.read(HFutureNameListReq.cache_vMarket, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vMarket) {
            oos.write(vMarket, 0);
        }
        oos.endWrite();
    }

    static short[] cache_vMarket = new short[]{(short) 0};
}
