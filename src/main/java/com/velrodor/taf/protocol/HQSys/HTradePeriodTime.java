package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class HTradePeriodTime extends JceStruct {

    public HTradeTime[] vPeriod = null;

    public Map<Short, HTradeTime[]> mPeriod = null;

    public HTradePeriodTime() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vPeriod = (HTradeTime[]) ois.readArray(HTradePeriodTime.cache_vPeriod, 0, false);
        this.mPeriod = ois.readMap(HTradePeriodTime.cache_mPeriod, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vPeriod) {
            oos.writeArray(vPeriod, 0);
        }
        if (null != mPeriod) {
            oos.writeMap(mPeriod, 1);
        }
        oos.endWrite();
    }

    static HTradeTime[] cache_vPeriod = new HTradeTime[]{new HTradeTime()};
    static Map<Short, HTradeTime[]> cache_mPeriod = new HashMap<>();

    static {
        cache_mPeriod.put((short) 0, new HTradeTime[]{new HTradeTime()});
    }
}
