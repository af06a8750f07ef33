package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HQXInfoRsp extends JceStruct {

    public SQXData[] vInfo = null;

    public HQXInfoRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vInfo = (SQXData[]) ois.readArray(HQXInfoRsp.cache_vInfo, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vInfo) {
            oos.writeArray(vInfo, 0);
        }
        oos.endWrite();
    }

    static SQXData[] cache_vInfo = new SQXData[]{new SQXData()};
}
