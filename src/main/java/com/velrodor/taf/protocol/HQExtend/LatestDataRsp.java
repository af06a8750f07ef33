package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LatestDataRsp extends JceStruct {

    public LatestData[] vData = null;

    public LatestDataRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vData = (LatestData[]) ois.readArray(LatestDataRsp.cache_vData, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vData) {
            oos.writeArray(vData, 0);
        }
        oos.endWrite();
    }

    static LatestData[] cache_vData = new LatestData[]{new LatestData()};
}
