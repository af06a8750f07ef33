package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class StockAdjustmentRsp extends JceStruct {

    public Map<Integer, SIndexNew> mData = null;

    public StockAdjustmentRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.mData = ois.readMap(StockAdjustmentRsp.cache_mData, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != mData) {
            oos.writeMap(mData, 0);
        }
        oos.endWrite();
    }

    static Map<Integer, SIndexNew> cache_mData = new HashMap<>();

    static {
        cache_mData.put(0, new SIndexNew());
    }
}
