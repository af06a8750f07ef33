package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptionUnderlyingDictReq extends JceStruct {

    public HHeader stHeader = null;

    public int[] vecMarket = null;

    public HOptionUnderlyingDictReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HOptionUnderlyingDictReq.cache_stHeader, 0, false);
        Integer[] vecMarket_ = ois.readArray(HOptionUnderlyingDictReq.cache_vecMarket, 1, false);
        if (null != vecMarket_) {
            this.vecMarket = new int[vecMarket_.length];
            for (int i = 0; i < vecMarket_.length; i++) {
                this.vecMarket[i] = vecMarket_[i];
            }
        }
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        if (null != vecMarket) {
            Integer[] vecMarket_ = new Integer[vecMarket.length];
            for (int i = 0; i < vecMarket.length; i++) {
                vecMarket_[i] = vecMarket[i];
            }
            oos.writeArray(vecMarket_, 1);
        }
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
    static Integer[] cache_vecMarket = new Integer[]{0};
}
