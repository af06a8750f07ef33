package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class IndexBusTypeInfo extends JceStruct {

    public int iType = 0;

    public int eBusType = 0;

    public IndexBusTypeInfo() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.iType = ois.read(this.iType, 0, false);
        this.eBusType = ois.read(this.eBusType, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(iType, 0);
        oos.write(eBusType, 1);
        oos.endWrite();
    }
}
