package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HHisMinuteRsp extends JceStruct {

    public int iDate = 0;

    public double dClose = 0.0;

    public HRTMinData[] vMinuteData = null;

    public HHisMinuteRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.iDate = ois.read(this.iDate, 0, false);
        this.dClose = ois.read(this.dClose, 1, false);
        this.vMinuteData = (HRTMinData[]) ois.readArray(HHisMinuteRsp.cache_vMinuteData, 2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(iDate, 0);
        oos.write(dClose, 1);
        if (null != vMinuteData) {
            oos.writeArray(vMinuteData, 2);
        }
        oos.endWrite();
    }

    static HRTMinData[] cache_vMinuteData = new HRTMinData[]{new HRTMinData()};
}
