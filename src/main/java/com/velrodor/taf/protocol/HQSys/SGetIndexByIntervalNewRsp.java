package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetIndexByIntervalNewRsp extends JceStruct {

    public SIndexPoint[] vData = null;

    public SGetIndexByIntervalNewRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vData = (SIndexPoint[]) ois.readArray(SGetIndexByIntervalNewRsp.cache_vData, 0, false);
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

    static SIndexPoint[] cache_vData = new SIndexPoint[]{new SIndexPoint()};
}
