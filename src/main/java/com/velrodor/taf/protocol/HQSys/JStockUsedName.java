package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class JStockUsedName extends JceStruct {

    public String sName = "";

    public String[] vPinyin = null;

    public JStockUsedName() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.sName = ois.readString(0, false);
        this.vPinyin = ois.readStringArray(JStockUsedName.cache_vPinyin, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != sName) {
            oos.writeString(sName, 0);
        }
        if (null != vPinyin) {
            oos.writeArray(vPinyin, 1);
        }
        oos.endWrite();
    }

    static String[] cache_vPinyin = new String[]{""};
}
