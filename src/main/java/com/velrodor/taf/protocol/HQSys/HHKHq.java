package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HHKHq extends JceStruct {

    public double dBalancePrice = 0.0;

    public long lBalanceVol = 0L;

    public double dReferencePrice = 0.0;

    public double dLowLimitPrice = 0.0;

    public double dHighLimitPrice = 0.0;

    public byte cDirection = (byte) 0;

    public long lImbalanceVol = 0L;

    public double dBuyLowLimitPrice = 0.0;

    public double dBuyHighLimitPrice = 0.0;

    public double dSellLowLimitPrice = 0.0;

    public double dSellHighLimitPrice = 0.0;

    public HHKHq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.dBalancePrice = ois.read(this.dBalancePrice, 0, false);
        this.lBalanceVol = ois.read(this.lBalanceVol, 1, false);
        this.dReferencePrice = ois.read(this.dReferencePrice, 2, false);
        this.dLowLimitPrice = ois.read(this.dLowLimitPrice, 3, false);
        this.dHighLimitPrice = ois.read(this.dHighLimitPrice, 4, false);
        this.cDirection = ois.read(this.cDirection, 5, false);
        this.lImbalanceVol = ois.read(this.lImbalanceVol, 6, false);
        this.dBuyLowLimitPrice = ois.read(this.dBuyLowLimitPrice, 7, false);
        this.dBuyHighLimitPrice = ois.read(this.dBuyHighLimitPrice, 8, false);
        this.dSellLowLimitPrice = ois.read(this.dSellLowLimitPrice, 9, false);
        this.dSellHighLimitPrice = ois.read(this.dSellHighLimitPrice, 10, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(dBalancePrice, 0);
        oos.write(lBalanceVol, 1);
        oos.write(dReferencePrice, 2);
        oos.write(dLowLimitPrice, 3);
        oos.write(dHighLimitPrice, 4);
        oos.write(cDirection, 5);
        oos.write(lImbalanceVol, 6);
        oos.write(dBuyLowLimitPrice, 7);
        oos.write(dBuyHighLimitPrice, 8);
        oos.write(dSellLowLimitPrice, 9);
        oos.write(dSellHighLimitPrice, 10);
        oos.endWrite();
    }
}
