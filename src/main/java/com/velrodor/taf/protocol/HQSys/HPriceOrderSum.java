package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPriceOrderSum extends JceStruct {

    public HPriceVol support = null;

    public HPriceVol obstruction = null;

    public HPriceOrderSum() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.support = (HPriceVol) ois.readStruct(HPriceOrderSum.cache_support, 0, false);
        this.obstruction = (HPriceVol) ois.readStruct(HPriceOrderSum.cache_obstruction, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != support) {
            oos.writeStruct(support, 0);
        }
        if (null != obstruction) {
            oos.writeStruct(obstruction, 1);
        }
        oos.endWrite();
    }

    static HPriceVol cache_support = new HPriceVol();
    static HPriceVol cache_obstruction = new HPriceVol();
}
