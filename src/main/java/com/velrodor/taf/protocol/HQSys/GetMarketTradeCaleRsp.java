package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class GetMarketTradeCaleRsp extends JceStruct {

    public Map<Short,TradeCale[]> mapTradeCale = null;

    public GetMarketTradeCaleRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.mapTradeCale = ois.readMap(GetMarketTradeCaleRsp.cache_mapTradeCale, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != mapTradeCale) {
            oos.writeMap(mapTradeCale, 0);
        }
        oos.endWrite();
    }

    static Map<Short,TradeCale[]> cache_mapTradeCale = new HashMap<>();

    static {
        cache_mapTradeCale.put((short) 0, new TradeCale[]{new TradeCale()});
    }
}
