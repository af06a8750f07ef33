package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class HBlock2StockRsp extends JceStruct {

    public Map<String,HType2StockRsp> mStockList = null;

    public HBlock2StockRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.mStockList = ois.readMap(HBlock2StockRsp.cache_mStockList, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != mStockList) {
            oos.writeMap(mStockList, 0);
        }
        oos.endWrite();
    }

    static Map<String,HType2StockRsp> cache_mStockList = new HashMap<>();

    static {
        cache_mStockList.put("", new HType2StockRsp());
    }
}
