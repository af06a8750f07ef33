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
        this.vecMarket = (int[]) ois.read(HOptionUnderlyingDictReq.cache_vecMarket, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        if (null != vecMarket) {
            oos.write(vecMarket, 1);
        }
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
    static int[] cache_vecMarket = new int[]{0};
}
