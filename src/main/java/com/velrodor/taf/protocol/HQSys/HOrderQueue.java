package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderQueue extends JceStruct {

    public long lTime = 0L;

    public double dPrice = 0.0;

    public long lVolume = 0L;

    public long lOrderNum = 0L;

    public boolean bBuySell = false;

    public HOrderItem[] vOrder = null;

    public HOrderQueue() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.lTime = ois.read(this.lTime, 0, false);
        this.dPrice = ois.read(this.dPrice, 1, false);
        this.lVolume = ois.read(this.lVolume, 2, false);
        this.lOrderNum = ois.read(this.lOrderNum, 3, false);
        this.bBuySell = ois.read(this.bBuySell, 4, false);
        this.vOrder = (HOrderItem[]) ois.readArray(HOrderQueue.cache_vOrder, 5, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(lTime, 0);
        oos.write(dPrice, 1);
        oos.write(lVolume, 2);
        oos.write(lOrderNum, 3);
        oos.write(bBuySell, 4);
        if (null != vOrder) {
            oos.writeArray(vOrder, 5);
        }
        oos.endWrite();
    }

    static HOrderItem[] cache_vOrder = new HOrderItem[]{new HOrderItem()};
}
