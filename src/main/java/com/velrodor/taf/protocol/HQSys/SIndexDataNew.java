package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class SIndexDataNew extends JceStruct {

    public short shtMarket = (short) 0;

    public String sCode = "";

    public String sName = "";

    public Map<String, Integer> mField = null;

    public SIndexDataNew() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.shtMarket = ois.read(this.shtMarket, 0, false);
        this.sCode = ois.readString(1, false);
        this.sName = ois.readString(2, false);
        this.mField = ois.readMap(SIndexDataNew.cache_mField, 3, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(shtMarket, 0);
        if (null != sCode) {
            oos.writeString(sCode, 1);
        }
        if (null != sName) {
            oos.writeString(sName, 2);
        }
        if (null != mField) {
            oos.writeMap(mField, 3);
        }
        oos.endWrite();
    }

    static Map<String, Integer> cache_mField = new HashMap<>();

    static {
        cache_mField.put("", 0);
    }
}
