package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LatestData extends JceStruct {

    public int eAnomalyType = 0;

    public int iType = 0;

    public LatestHq hq = null;

    public LatestData() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.eAnomalyType = ois.read(this.eAnomalyType, 0, false);
        this.iType = ois.read(this.iType, 1, false);
        this.hq = (LatestHq) ois.readStruct(LatestData.cache_hq, 2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(eAnomalyType, 0);
        oos.write(iType, 1);
        if (null != hq) {
            oos.writeStruct(hq, 2);
        }
        oos.endWrite();
    }

    static LatestHq cache_hq = new LatestHq();
}
