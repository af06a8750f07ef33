package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class HPeriodRsp extends JceStruct {

    public Map<Short, HTradePeriodTime> vTime = null;

    public HPeriodRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vTime = ois.readMap(HPeriodRsp.cache_vTime, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vTime) {
            oos.writeMap(vTime, 0);
        }
        oos.endWrite();
    }

    static Map<Short, HTradePeriodTime> cache_vTime = new HashMap<>();

    static {
        cache_vTime.put((short) 0, new HTradePeriodTime());
    }
}
