package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class HOptionUnderlyingDictRsp extends JceStruct {

    public Map<Integer, HOptionUnderlyingDictInfo[]> mapDict = null;

    public HOptionUnderlyingDictRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.mapDict = ois.readMap(HOptionUnderlyingDictRsp.cache_mapDict, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != mapDict) {
            oos.writeMap(mapDict, 0);
        }
        oos.endWrite();
    }

    static Map<Integer, HOptionUnderlyingDictInfo[]> cache_mapDict = new HashMap<>();

    static {
        cache_mapDict.put(0, new HOptionUnderlyingDictInfo[]{new HOptionUnderlyingDictInfo()});
    }
}
