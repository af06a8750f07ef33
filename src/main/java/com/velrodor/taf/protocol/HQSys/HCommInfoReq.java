package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HCommInfoReq extends JceStruct {

    public String sKey = "";

    public HHeader stHeader = null;

    public HCommInfoReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.sKey = ois.readString(0, false);
        this.stHeader = (HHeader) ois.readStruct(HCommInfoReq.cache_stHeader, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != sKey) {
            oos.writeString(sKey, 0);
        }
        if (null != stHeader) {
            oos.writeStruct(stHeader, 1);
        }
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
}
