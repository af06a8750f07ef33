package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HServerInfoRsp extends JceStruct {

    public int iMaxConnNum = 0;

    public int iConnNum = 0;

    public HServerInfoRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.iMaxConnNum = ois.read(this.iMaxConnNum, 0, false);
        this.iConnNum = ois.read(this.iConnNum, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(iMaxConnNum, 0);
        oos.write(iConnNum, 1);
        oos.endWrite();
    }
}
