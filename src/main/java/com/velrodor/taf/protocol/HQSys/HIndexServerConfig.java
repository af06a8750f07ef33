package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HIndexServerConfig extends JceStruct {

    public String sIP = "";

    public int iPort = 0;

    public String sServantName = "";

    public String sServerName = "";

    public HIndexServerConfig() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.sIP = ois.readString(0, false);
        this.iPort = ois.read(this.iPort, 1, false);
        this.sServantName = ois.readString(2, false);
        this.sServerName = ois.readString(3, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != sIP) {
            oos.writeString(sIP, 0);
        }
        oos.write(iPort, 1);
        if (null != sServantName) {
            oos.writeString(sServantName, 2);
        }
        if (null != sServerName) {
            oos.writeString(sServerName, 3);
        }
        oos.endWrite();
    }
}
