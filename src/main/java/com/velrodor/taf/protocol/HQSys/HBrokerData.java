package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBrokerData extends JceStruct {

    public String sId = "";

    public String sEnName = "";

    public String sEnShtName = "";

    public String sChName = "";

    public String sChShtName = "";

    public HBrokerData() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.sId = ois.readString(0, false);
        this.sEnName = ois.readString(1, false);
        this.sEnShtName = ois.readString(2, false);
        this.sChName = ois.readString(3, false);
        this.sChShtName = ois.readString(4, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != sId) {
            oos.writeString(sId, 0);
        }
        if (null != sEnName) {
            oos.writeString(sEnName, 1);
        }
        if (null != sEnShtName) {
            oos.writeString(sEnShtName, 2);
        }
        if (null != sChName) {
            oos.writeString(sChName, 3);
        }
        if (null != sChShtName) {
            oos.writeString(sChShtName, 4);
        }
        oos.endWrite();
    }
}
