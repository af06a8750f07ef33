package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HAnalyData extends JceStruct {

    public double fOpen = 0.0;

    public double fHigh = 0.0;

    public double fLow = 0.0;

    public double fClose = 0.0;

    public double fAmount = 0.0;

    public long lVolume = 0L;

    public double dSettlementPrice = 0.0;

    public long uiAtpVolume = 0L;

    public double dAtpAmount = 0.0;

    public long uiAtpTradeNum = 0L;

    public HDateTime sttDateTime = null;

    public double fZhenfu = 0.0;

    public double fTurnoverRate = 0.0;

    public HAnalyData() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.fOpen = ois.read(this.fOpen, 0, false);
        this.fHigh = ois.read(this.fHigh, 1, false);
        this.fLow = ois.read(this.fLow, 2, false);
        this.fClose = ois.read(this.fClose, 3, false);
        this.fAmount = ois.read(this.fAmount, 4, false);
        this.lVolume = ois.read(this.lVolume, 5, false);
        this.dSettlementPrice = ois.read(this.dSettlementPrice, 6, false);
        this.uiAtpVolume = ois.read(this.uiAtpVolume, 7, false);
        this.dAtpAmount = ois.read(this.dAtpAmount, 8, false);
        this.uiAtpTradeNum = ois.read(this.uiAtpTradeNum, 9, false);
        this.sttDateTime = (HDateTime) ois.readStruct(HAnalyData.cache_sttDateTime, 10, false);
        this.fZhenfu = ois.read(this.fZhenfu, 11, false);
        this.fTurnoverRate = ois.read(this.fTurnoverRate, 12, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(fOpen, 0);
        oos.write(fHigh, 1);
        oos.write(fLow, 2);
        oos.write(fClose, 3);
        oos.write(fAmount, 4);
        oos.write(lVolume, 5);
        oos.write(dSettlementPrice, 6);
        oos.write(uiAtpVolume, 7);
        oos.write(dAtpAmount, 8);
        oos.write(uiAtpTradeNum, 9);
        if (null != sttDateTime) {
            oos.writeStruct(sttDateTime, 10);
        }
        oos.write(fZhenfu, 11);
        oos.write(fTurnoverRate, 12);
        oos.endWrite();
    }

    static HDateTime cache_sttDateTime = new HDateTime();
}
