package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class HBrokerQueue extends JceStruct {

    public short shtSetcode = (short) 0;

    public String sCode = "";

    public Map<Integer,HBrokerData[]> buySide = null;

    public Map<Integer,HBrokerData[]> sellSide = null;

    public HBrokerQueue() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.shtSetcode = ois.read(this.shtSetcode, 0, false);
        this.sCode = ois.readString(1, false);
        this.buySide = ois.readMap(HBrokerQueue.cache_buySide, 2, false);
        this.sellSide = ois.readMap(HBrokerQueue.cache_sellSide, 3, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(shtSetcode, 0);
        if (null != sCode) {
            oos.writeString(sCode, 1);
        }
        if (null != buySide) {
            oos.writeMap(buySide, 2);
        }
        if (null != sellSide) {
            oos.writeMap(sellSide, 3);
        }
        oos.endWrite();
    }

    static Map<Integer,HBrokerData[]> cache_buySide = new HashMap<>();
    static Map<Integer,HBrokerData[]> cache_sellSide = new HashMap<>();

    static {
        cache_buySide.put(0, new HBrokerData[]{new HBrokerData()});
        cache_sellSide.put(0, new HBrokerData[]{new HBrokerData()});
    }
}
