package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class HIndexServerAddrRsp extends JceStruct {

    public Map<Integer, HIndexServerConfig[]> mapSvr = null;

    public HIndexServerAddrRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.mapSvr = ois.readMap(HIndexServerAddrRsp.cache_mapSvr, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != mapSvr) {
            oos.writeMap(mapSvr, 0);
        }
        oos.endWrite();
    }

    static Map<Integer, HIndexServerConfig[]> cache_mapSvr = new HashMap<>();

    static {
        cache_mapSvr.put(0, new HIndexServerConfig[]{new HIndexServerConfig()});
    }
}
