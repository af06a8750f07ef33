package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HServerListRsp extends JceStruct {

    public HServerConfig[] vSvr = null;

    public String sMD5 = "";

    public HServerListRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vSvr = (HServerConfig[]) ois.readArray(HServerListRsp.cache_vSvr, 0, false);
        this.sMD5 = ois.readString(1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vSvr) {
            oos.writeArray(vSvr, 0);
        }
        if (null != sMD5) {
            oos.writeString(sMD5, 1);
        }
        oos.endWrite();
    }

    static HServerConfig[] cache_vSvr = new HServerConfig[]{new HServerConfig()};
}
