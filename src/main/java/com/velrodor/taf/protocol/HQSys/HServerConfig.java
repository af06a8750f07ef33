package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HServerConfig extends JceStruct {

    public String sIP = "";

    public int iPort = 0;

    public String sServantName = "";

    public String sServerName = "";

    public boolean bL2 = false;

    public HServerConfig() {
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
        this.bL2 = ois.read(this.bL2, 4, false);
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
        oos.write(bL2, 4);
        oos.endWrite();
    }
}
