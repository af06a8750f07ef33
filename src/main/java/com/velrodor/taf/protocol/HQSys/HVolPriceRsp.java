package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class HVolPriceRsp extends JceStruct {

    public Map<Double, Long> mVolPrice = null;

    public HStatisticTrans statisticTrans = null;

    public HVolPriceRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.mVolPrice = ois.readMap(HVolPriceRsp.cache_mVolPrice, 0, false);
        this.statisticTrans = (HStatisticTrans) ois.readStruct(HVolPriceRsp.cache_statisticTrans, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != mVolPrice) {
            oos.writeMap(mVolPrice, 0);
        }
        if (null != statisticTrans) {
            oos.writeStruct(statisticTrans, 1);
        }
        oos.endWrite();
    }

    static Map<Double, Long> cache_mVolPrice = new HashMap<>();
    static HStatisticTrans cache_statisticTrans = new HStatisticTrans();

    static {
        cache_mVolPrice.put(0.0, 0L);
    }
}
