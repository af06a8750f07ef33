package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class JMarketsUpdateRsp extends JceStruct {

    public boolean bRemain = false;

    public long lVersion = 0L;

    public Map<Short, JMarketUpdate> vMarketsUpdate = null;

    public JMarketsUpdateRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.bRemain = ois.read(this.bRemain, 0, false);
        this.lVersion = ois.read(this.lVersion, 1, false);
        this.vMarketsUpdate = ois.readMap(JMarketsUpdateRsp.cache_vMarketsUpdate, 2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(bRemain, 0);
        oos.write(lVersion, 1);
        if (null != vMarketsUpdate) {
            oos.writeMap(vMarketsUpdate, 2);
        }
        oos.endWrite();
    }

    static Map<Short, JMarketUpdate> cache_vMarketsUpdate = new HashMap<>();

    static {
        cache_vMarketsUpdate.put((short) 0, new JMarketUpdate());
    }
}
