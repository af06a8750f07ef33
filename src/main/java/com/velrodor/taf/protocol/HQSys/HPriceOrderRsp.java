package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPriceOrderRsp extends JceStruct {

    public HOrderQueuePrice[] vBuyOrder = null;

    public HOrderQueuePrice[] vSellOrder = null;

    public HPriceOrderSum stSum = null;

    public HPriceOrderRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vBuyOrder = (HOrderQueuePrice[]) ois.readArray(HPriceOrderRsp.cache_vBuyOrder, 0, false);
        this.vSellOrder = (HOrderQueuePrice[]) ois.readArray(HPriceOrderRsp.cache_vSellOrder, 1, false);
        this.stSum = (HPriceOrderSum) ois.readStruct(HPriceOrderRsp.cache_stSum, 2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vBuyOrder) {
            oos.writeArray(vBuyOrder, 0);
        }
        if (null != vSellOrder) {
            oos.writeArray(vSellOrder, 1);
        }
        if (null != stSum) {
            oos.writeStruct(stSum, 2);
        }
        oos.endWrite();
    }

    static HOrderQueuePrice[] cache_vBuyOrder = new HOrderQueuePrice[]{new HOrderQueuePrice()};
    static HOrderQueuePrice[] cache_vSellOrder = new HOrderQueuePrice[]{new HOrderQueuePrice()};
    static HPriceOrderSum cache_stSum = new HPriceOrderSum();
}
