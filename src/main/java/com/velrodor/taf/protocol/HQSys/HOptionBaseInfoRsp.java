package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptionBaseInfoRsp extends JceStruct {

    public HOptionBaseInfo[] vBaseInfo = null;

    public HOptionBaseInfoRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vBaseInfo = (HOptionBaseInfo[]) ois.readArray(HOptionBaseInfoRsp.cache_vBaseInfo, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vBaseInfo) {
            oos.writeArray(vBaseInfo, 0);
        }
        oos.endWrite();
    }

    static HOptionBaseInfo[] cache_vBaseInfo = new HOptionBaseInfo[]{new HOptionBaseInfo()};
}
