package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderQueueRsp extends JceStruct {

    public HOrderQueue[] vOrderData = null;

    public HOrderQueueRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vOrderData = (HOrderQueue[]) ois.readArray(HOrderQueueRsp.cache_vOrderData, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vOrderData) {
            oos.writeArray(vOrderData, 0);
        }
        oos.endWrite();
    }

    static HOrderQueue[] cache_vOrderData = new HOrderQueue[]{new HOrderQueue()};
}
