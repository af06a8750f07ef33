package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class JMarketUpdate extends JceStruct {

    public JStockUpdate[] vStockUpdate = null;

    public JMarketUpdate() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vStockUpdate = (JStockUpdate[]) ois.readArray(JMarketUpdate.cache_vStockUpdate, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vStockUpdate) {
            oos.writeArray(vStockUpdate, 0);
        }
        oos.endWrite();
    }

    static JStockUpdate[] cache_vStockUpdate = new JStockUpdate[]{new JStockUpdate()};
}
