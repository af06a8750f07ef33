package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HSimHq extends JceStruct {

    public double fNowPrice = 0.0;

    public double fChgValue = 0.0;

    public double fChgRatio = 0.0;

    public double fZhenfu = 0.0;

    public double fOpen = 0.0;

    public double fHigh = 0.0;

    public double fLow = 0.0;

    public double fClose = 0.0;

    public long lVolume = 0L;

    public double fAmount = 0.0;

    public double dOpenAmount = 0.0;

    public long lOpenVolume = 0L;

    public SZTData ztData = null;

    public BlockBasicInfo leadBlock = null;

    public HSimHq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.fNowPrice = ois.read(this.fNowPrice, 0, false);
        this.fChgValue = ois.read(this.fChgValue, 1, false);
        this.fChgRatio = ois.read(this.fChgRatio, 2, false);
        this.fZhenfu = ois.read(this.fZhenfu, 3, false);
        this.fOpen = ois.read(this.fOpen, 4, false);
        this.fHigh = ois.read(this.fHigh, 5, false);
        this.fLow = ois.read(this.fLow, 6, false);
        this.fClose = ois.read(this.fClose, 7, false);
        this.lVolume = ois.read(this.lVolume, 8, false);
        this.fAmount = ois.read(this.fAmount, 9, false);
        this.dOpenAmount = ois.read(this.dOpenAmount, 10, false);
        this.lOpenVolume = ois.read(this.lOpenVolume, 11, false);
        this.ztData = (SZTData) ois.readStruct(HSimHq.cache_ztData, 12, false);
        this.leadBlock = (BlockBasicInfo) ois.readStruct(HSimHq.cache_leadBlock, 13, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(fNowPrice, 0);
        oos.write(fChgValue, 1);
        oos.write(fChgRatio, 2);
        oos.write(fZhenfu, 3);
        oos.write(fOpen, 4);
        oos.write(fHigh, 5);
        oos.write(fLow, 6);
        oos.write(fClose, 7);
        oos.write(lVolume, 8);
        oos.write(fAmount, 9);
        oos.write(dOpenAmount, 10);
        oos.write(lOpenVolume, 11);
        if (null != ztData) {
            oos.writeStruct(ztData, 12);
        }
        if (null != leadBlock) {
            oos.writeStruct(leadBlock, 13);
        }
        oos.endWrite();
    }

    static SZTData cache_ztData = new SZTData();
    static BlockBasicInfo cache_leadBlock = new BlockBasicInfo();
}
