package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class HHisMinBatchRsp extends JceStruct {

    public Map<Integer,HRTMinData[]> mMinData = null;

    public Map<Integer,Double> mClose = null;

    public HHisMinBatchRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.mMinData = ois.readMap(HHisMinBatchRsp.cache_mMinData, 0, false);
        this.mClose = ois.readMap(HHisMinBatchRsp.cache_mClose, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != mMinData) {
            oos.writeMap(mMinData, 0);
        }
        if (null != mClose) {
            oos.writeMap(mClose, 1);
        }
        oos.endWrite();
    }

    static Map<Integer,HRTMinData[]> cache_mMinData = new HashMap<>();
    static Map<Integer,Double> cache_mClose = new HashMap<>();

    static {
        cache_mMinData.put(0, new HRTMinData[]{new HRTMinData()});
        cache_mClose.put(0, 0.0);
    }
}
