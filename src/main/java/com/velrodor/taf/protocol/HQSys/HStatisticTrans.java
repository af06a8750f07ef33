package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStatisticTrans extends JceStruct {

    public HPriceVol transMax = null;

    public HStatisticTrans() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.transMax = (HPriceVol) ois.readStruct(HStatisticTrans.cache_transMax, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != transMax) {
            oos.writeStruct(transMax, 0);
        }
        oos.endWrite();
    }

    static HPriceVol cache_transMax = new HPriceVol();
}
