package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class HFactorData extends JceStruct {

    public Map<Integer, SIndexPoint> mapFactorDay = null;

    public HFactorData() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.mapFactorDay = ois.readMap(HFactorData.cache_mapFactorDay, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != mapFactorDay) {
            oos.writeMap(mapFactorDay, 0);
        }
        oos.endWrite();
    }

    static Map<Integer, SIndexPoint> cache_mapFactorDay = new HashMap<>();

    static {
        cache_mapFactorDay.put(0, new SIndexPoint());
    }
}
