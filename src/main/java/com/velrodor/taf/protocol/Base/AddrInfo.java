package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class AddrInfo extends JceStruct {
    public String name = "";
    public String[] addrList = null;
    public String monitorPath = "";

    static String[] cache_addrList = {""};

    public AddrInfo() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.name = ois.readString(0, false);
        this.addrList = ois.readStringArray(cache_addrList, 1, false);
        this.monitorPath = ois.readString(2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (this.name != null) {
            oos.writeString(this.name, 0);
        }
        if (this.addrList != null) {
            oos.writeArray(this.addrList, 1);
        }
        if (this.monitorPath != null) {
            oos.writeString(this.monitorPath, 2);
        }
        oos.endWrite();
    }
}
