package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CYQData extends JceStruct {

    public double fAvgCost = 0.0;

    public double fConcentrationRatio = 0.0;

    public double fEarningRatio = 0.0;

    public double fSupportPrice = 0.0;

    public double fPressurePrice = 0.0;

    public PriceVolume[] vChip = null;

    public CYQData() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.fAvgCost = ois.read(this.fAvgCost, 0, false);
        this.fConcentrationRatio = ois.read(this.fConcentrationRatio, 1, false);
        this.fEarningRatio = ois.read(this.fEarningRatio, 2, false);
        this.fSupportPrice = ois.read(this.fSupportPrice, 3, false);
        this.fPressurePrice = ois.read(this.fPressurePrice, 4, false);
        this.vChip = (PriceVolume[]) ois.readArray(CYQData.cache_vChip, 5, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(fAvgCost, 0);
        oos.write(fConcentrationRatio, 1);
        oos.write(fEarningRatio, 2);
        oos.write(fSupportPrice, 3);
        oos.write(fPressurePrice, 4);
        if (null != vChip) {
            oos.writeArray(vChip, 5);
        }
        oos.endWrite();
    }

    static PriceVolume[] cache_vChip = new PriceVolume[]{new PriceVolume()};
}
