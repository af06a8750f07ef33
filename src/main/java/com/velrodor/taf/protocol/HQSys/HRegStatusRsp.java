package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRegStatusRsp extends JceStruct {

    public long lMarketTime = 0L;

    public HTypeStatusData[] vTypeStatus = null;

    public HRegStatusRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.lMarketTime = ois.read(this.lMarketTime, 0, false);
        this.vTypeStatus = (HTypeStatusData[]) ois.readArray(HRegStatusRsp.cache_vTypeStatus, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(lMarketTime, 0);
        if (null != vTypeStatus) {
            oos.writeArray(vTypeStatus, 1);
        }
        oos.endWrite();
    }

    static HTypeStatusData[] cache_vTypeStatus = new HTypeStatusData[]{new HTypeStatusData()};
}
