package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class HCommInfoRsp extends JceStruct {

    public Map<String,Map<String,String>> mapCommInfo = null;

    public HCommInfoRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.mapCommInfo = ois.readMap(HCommInfoRsp.cache_mapCommInfo, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != mapCommInfo) {
            oos.writeMap(mapCommInfo, 0);
        }
        oos.endWrite();
    }

    static Map<String,Map<String,String>> cache_mapCommInfo = new HashMap<>();

    static {
        cache_mapCommInfo.put("", new HashMap<>());
    }
}
