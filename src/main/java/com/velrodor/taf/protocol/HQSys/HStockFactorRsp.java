package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class HStockFactorRsp extends JceStruct {

    public Map<Integer, HFactorData> mapFactor = null;

    public HStockFactorRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.mapFactor = ois.readMap(HStockFactorRsp.cache_mapFactor, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != mapFactor) {
            oos.writeMap(mapFactor, 0);
        }
        oos.endWrite();
    }

    static Map<Integer, HFactorData> cache_mapFactor = new HashMap<>();

    static {
        cache_mapFactor.put(0, new HFactorData());
    }
}
