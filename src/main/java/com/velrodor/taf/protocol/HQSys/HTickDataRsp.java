package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTickDataRsp extends JceStruct {

    public HTickData[] vTickData = null;

    public HTickDataRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vTickData = (HTickData[]) ois.readArray(HTickDataRsp.cache_vTickData, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vTickData) {
            oos.writeArray(vTickData, 0);
        }
        oos.endWrite();
    }

    static HTickData[] cache_vTickData = new HTickData[]{new HTickData()};
}
