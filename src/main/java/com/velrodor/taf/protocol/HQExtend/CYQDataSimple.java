package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CYQDataSimple extends JceStruct {

    public PriceVolume[] vChip = null;

    public CYQDataSimple() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vChip = (PriceVolume[]) ois.readArray(CYQDataSimple.cache_vChip, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vChip) {
            oos.writeArray(vChip, 0);
        }
        oos.endWrite();
    }

    static PriceVolume[] cache_vChip = new PriceVolume[]{new PriceVolume()};
}
