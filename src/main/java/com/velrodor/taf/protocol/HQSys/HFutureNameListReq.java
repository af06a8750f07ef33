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
        Short[] vMarket_ = ois.readArray(HFutureNameListReq.cache_vMarket, 0, false);
        if (null != vMarket_) {
            this.vMarket = new short[vMarket_.length];
            for (int i = 0; i < vMarket_.length; i++) {
                this.vMarket[i] = vMarket_[i];
            }
        }
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vMarket) {
            Short[] vMarket_ = new Short[vMarket.length];
            for (int i = 0; i < vMarket.length; i++) {
                vMarket_[i] = vMarket[i];
            }
            oos.writeArray(vMarket_, 0);
        }
        oos.endWrite();
    }

    static Short[] cache_vMarket = new Short[]{(short) 0};
}
