package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HHqSnapRsp extends JceStruct {

    public HStockHq[] vecHq = null;

    public boolean bRemain = false;

    public HHqSnapRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vecHq = (HStockHq[]) ois.readArray(HHqSnapRsp.cache_vecHq, 0, false);
        this.bRemain = ois.read(this.bRemain, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vecHq) {
            oos.writeArray(vecHq, 0);
        }
        oos.write(bRemain, 1);
        oos.endWrite();
    }

    static HStockHq[] cache_vecHq = new HStockHq[]{new HStockHq()};
}
