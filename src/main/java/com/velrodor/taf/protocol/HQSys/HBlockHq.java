package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBlockHq extends JceStruct {

    public int iStockNum = 0;

    public int iUpNum = 0;

    public int iDownNum = 0;

    public int iEqualNum = 0;

    public int iZTNum = 0;

    public String sHeadMarket = "";

    public String sHeadCode = "";

    public String sHeadName = "";

    public double fHeadNow = 0.0;

    public double fHeadClose = 0.0;

    public int iUpNDay = 0;

    public double dCirculationMarketValue = 0.0;

    public double dTotalMarketValue = 0.0;

    public HBlockHq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.iStockNum = ois.read(this.iStockNum, 0, false);
        this.iUpNum = ois.read(this.iUpNum, 1, false);
        this.iDownNum = ois.read(this.iDownNum, 2, false);
        this.iEqualNum = ois.read(this.iEqualNum, 3, false);
        this.iZTNum = ois.read(this.iZTNum, 4, false);
        this.sHeadMarket = ois.readString(5, false);
        this.sHeadCode = ois.readString(6, false);
        this.sHeadName = ois.readString(7, false);
        this.fHeadNow = ois.read(this.fHeadNow, 8, false);
        this.fHeadClose = ois.read(this.fHeadClose, 9, false);
        this.iUpNDay = ois.read(this.iUpNDay, 10, false);
        this.dCirculationMarketValue = ois.read(this.dCirculationMarketValue, 11, false);
        this.dTotalMarketValue = ois.read(this.dTotalMarketValue, 12, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(iStockNum, 0);
        oos.write(iUpNum, 1);
        oos.write(iDownNum, 2);
        oos.write(iEqualNum, 3);
        oos.write(iZTNum, 4);
        if (null != sHeadMarket) {
            oos.writeString(sHeadMarket, 5);
        }
        if (null != sHeadCode) {
            oos.writeString(sHeadCode, 6);
        }
        if (null != sHeadName) {
            oos.writeString(sHeadName, 7);
        }
        oos.write(fHeadNow, 8);
        oos.write(fHeadClose, 9);
        oos.write(iUpNDay, 10);
        oos.write(dCirculationMarketValue, 11);
        oos.write(dTotalMarketValue, 12);
        oos.endWrite();
    }
}
