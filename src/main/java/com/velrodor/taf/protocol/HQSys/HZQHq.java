package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HZQHq extends JceStruct {

    public double fRoRPerYear = 0.0;

    public double dRatePer10w = 0.0;

    public double dRatePer1k = 0.0;

    public short shtZkDays = (short) 0;

    public short shtDays = (short) 0;

    public int iJxFrom = 0;

    public int iJxTo = 0;

    public int iTodayBuy = 0;

    public int iZjUserDay = 0;

    public int iZjFetchDay = 0;

    public double fYJL = 0.0;

    public double fGZJZ = 0.0;

    public HZQHq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.fRoRPerYear = ois.read(this.fRoRPerYear, 0, false);
        this.dRatePer10w = ois.read(this.dRatePer10w, 1, false);
        this.dRatePer1k = ois.read(this.dRatePer1k, 2, false);
        this.shtZkDays = ois.read(this.shtZkDays, 3, false);
        this.shtDays = ois.read(this.shtDays, 4, false);
        this.iJxFrom = ois.read(this.iJxFrom, 5, false);
        this.iJxTo = ois.read(this.iJxTo, 6, false);
        this.iTodayBuy = ois.read(this.iTodayBuy, 7, false);
        this.iZjUserDay = ois.read(this.iZjUserDay, 8, false);
        this.iZjFetchDay = ois.read(this.iZjFetchDay, 9, false);
        this.fYJL = ois.read(this.fYJL, 10, false);
        this.fGZJZ = ois.read(this.fGZJZ, 11, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(fRoRPerYear, 0);
        oos.write(dRatePer10w, 1);
        oos.write(dRatePer1k, 2);
        oos.write(shtZkDays, 3);
        oos.write(shtDays, 4);
        oos.write(iJxFrom, 5);
        oos.write(iJxTo, 6);
        oos.write(iTodayBuy, 7);
        oos.write(iZjUserDay, 8);
        oos.write(iZjFetchDay, 9);
        oos.write(fYJL, 10);
        oos.write(fGZJZ, 11);
        oos.endWrite();
    }
}
