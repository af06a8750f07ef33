package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class BlockBasicInfo extends JceStruct {

    public String sCode = "";

    public String sName = "";

    public BlockBasicInfo() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.sCode = ois.readString(0, false);
        this.sName = ois.readString(1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != sCode) {
            oos.writeString(sCode, 0);
        }
        if (null != sName) {
            oos.writeString(sName, 1);
        }
        oos.endWrite();
    }
}
