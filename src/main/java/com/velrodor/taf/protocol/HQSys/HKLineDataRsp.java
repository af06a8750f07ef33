package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HKLineDataRsp extends JceStruct {

    public HAnalyData[] vAnalyData = null;

    public HKLineDataRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vAnalyData = (HAnalyData[]) ois.readArray(HKLineDataRsp.cache_vAnalyData, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vAnalyData) {
            oos.writeArray(vAnalyData, 0);
        }
        oos.endWrite();
    }

    static HAnalyData[] cache_vAnalyData = new HAnalyData[]{new HAnalyData()};
}
