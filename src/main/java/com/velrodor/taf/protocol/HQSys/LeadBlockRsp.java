package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LeadBlockRsp extends JceStruct {

    public SIndexDataNew[] vecData = null;

    public LeadBlockRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vecData = (SIndexDataNew[]) ois.readArray(LeadBlockRsp.cache_vecData, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vecData) {
            oos.writeArray(vecData, 0);
        }
        oos.endWrite();
    }

    static SIndexDataNew[] cache_vecData = new SIndexDataNew[]{new SIndexDataNew()};
}
