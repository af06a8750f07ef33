package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OptStockHqEx extends JceStruct {

    public short shtSetcode = (short) 0;

    public String sCode = "";

    public String sName = "";

    public double fNowPrice = 0.0;

    public double fChgValue = 0.0;

    public double fChg = 0.0;

    public byte bTransactionStatus = (byte) 0;

    public double fTurnoverRate = 0.0;

    public double dUpSpeed = 0.0;

    public double fDayMainMoneyInflow = 0.0;

    public double fDayMainMoneyRatio = 0.0;

    public double f3DayMainMoneyInflow = 0.0;

    public double f3DayMainMoneyRatio = 0.0;

    public double f5DayMainMoneyInflow = 0.0;

    public double f5DayMainMoneyRatio = 0.0;

    public double f3MinMainMoneyInflow = 0.0;

    public double f3MinMainMoneyRatio = 0.0;

    public double f5MinMainMoneyInflow = 0.0;

    public double f5MinMainMoneyRatio = 0.0;

    public double f10MinMainMoneyInflow = 0.0;

    public double f10MinMainMoneyRatio = 0.0;

    public double f30MinMainMoneyInflow = 0.0;

    public double f30MinMainMoneyRatio = 0.0;

    public double f60MinMainMoneyInflow = 0.0;

    public double f60MinMainMoneyRatio = 0.0;

    public int precise = 0;

    public double dOpen = 0.0;

    public double dHigh = 0.0;

    public double dLow = 0.0;

    public double dPreClose = 0.0;

    public long lVolume = 0L;

    public double dAmount = 0.0;

    public double fZhenfu = 0.0;

    public double fLiangBi = 0.0;

    public double fWeibi = 0.0;

    public long uiLYBCurrDayRank = 0L;

    public long uiLYBPreDayRank = 0L;

    public HStockTB stTB = null;

    public SZTData ztData = null;

    public BlockBasicInfo leadBlock = null;

    public HRTMinDataSimp[] vRTMinData = null;

    public OptStockHqEx() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.shtSetcode = ois.read(this.shtSetcode, 0, false);
        this.sCode = ois.readString(1, false);
        this.sName = ois.readString(2, false);
        this.fNowPrice = ois.read(this.fNowPrice, 3, false);
        this.fChgValue = ois.read(this.fChgValue, 4, false);
        this.fChg = ois.read(this.fChg, 5, false);
        this.bTransactionStatus = ois.read(this.bTransactionStatus, 6, false);
        this.fTurnoverRate = ois.read(this.fTurnoverRate, 7, false);
        this.dUpSpeed = ois.read(this.dUpSpeed, 8, false);
        this.fDayMainMoneyInflow = ois.read(this.fDayMainMoneyInflow, 9, false);
        this.fDayMainMoneyRatio = ois.read(this.fDayMainMoneyRatio, 10, false);
        this.f3DayMainMoneyInflow = ois.read(this.f3DayMainMoneyInflow, 11, false);
        this.f3DayMainMoneyRatio = ois.read(this.f3DayMainMoneyRatio, 12, false);
        this.f5DayMainMoneyInflow = ois.read(this.f5DayMainMoneyInflow, 13, false);
        this.f5DayMainMoneyRatio = ois.read(this.f5DayMainMoneyRatio, 14, false);
        this.f3MinMainMoneyInflow = ois.read(this.f3MinMainMoneyInflow, 15, false);
        this.f3MinMainMoneyRatio = ois.read(this.f3MinMainMoneyRatio, 16, false);
        this.f5MinMainMoneyInflow = ois.read(this.f5MinMainMoneyInflow, 17, false);
        this.f5MinMainMoneyRatio = ois.read(this.f5MinMainMoneyRatio, 18, false);
        this.f10MinMainMoneyInflow = ois.read(this.f10MinMainMoneyInflow, 19, false);
        this.f10MinMainMoneyRatio = ois.read(this.f10MinMainMoneyRatio, 20, false);
        this.f30MinMainMoneyInflow = ois.read(this.f30MinMainMoneyInflow, 21, false);
        this.f30MinMainMoneyRatio = ois.read(this.f30MinMainMoneyRatio, 22, false);
        this.f60MinMainMoneyInflow = ois.read(this.f60MinMainMoneyInflow, 23, false);
        this.f60MinMainMoneyRatio = ois.read(this.f60MinMainMoneyRatio, 24, false);
        this.precise = ois.read(this.precise, 25, false);
        this.dOpen = ois.read(this.dOpen, 26, false);
        this.dHigh = ois.read(this.dHigh, 27, false);
        this.dLow = ois.read(this.dLow, 28, false);
        this.dPreClose = ois.read(this.dPreClose, 29, false);
        this.lVolume = ois.read(this.lVolume, 30, false);
        this.dAmount = ois.read(this.dAmount, 31, false);
        this.fZhenfu = ois.read(this.fZhenfu, 32, false);
        this.fLiangBi = ois.read(this.fLiangBi, 33, false);
        this.fWeibi = ois.read(this.fWeibi, 34, false);
        this.uiLYBCurrDayRank = ois.read(this.uiLYBCurrDayRank, 35, false);
        this.uiLYBPreDayRank = ois.read(this.uiLYBPreDayRank, 36, false);
        this.stTB = (HStockTB) ois.readStruct(OptStockHqEx.cache_stTB, 37, false);
        this.ztData = (SZTData) ois.readStruct(OptStockHqEx.cache_ztData, 38, false);
        this.leadBlock = (BlockBasicInfo) ois.readStruct(OptStockHqEx.cache_leadBlock, 39, false);
        this.vRTMinData = (HRTMinDataSimp[]) ois.readArray(OptStockHqEx.cache_vRTMinData, 40, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(shtSetcode, 0);
        if (null != sCode) {
            oos.writeString(sCode, 1);
        }
        if (null != sName) {
            oos.writeString(sName, 2);
        }
        oos.write(fNowPrice, 3);
        oos.write(fChgValue, 4);
        oos.write(fChg, 5);
        oos.write(bTransactionStatus, 6);
        oos.write(fTurnoverRate, 7);
        oos.write(dUpSpeed, 8);
        oos.write(fDayMainMoneyInflow, 9);
        oos.write(fDayMainMoneyRatio, 10);
        oos.write(f3DayMainMoneyInflow, 11);
        oos.write(f3DayMainMoneyRatio, 12);
        oos.write(f5DayMainMoneyInflow, 13);
        oos.write(f5DayMainMoneyRatio, 14);
        oos.write(f3MinMainMoneyInflow, 15);
        oos.write(f3MinMainMoneyRatio, 16);
        oos.write(f5MinMainMoneyInflow, 17);
        oos.write(f5MinMainMoneyRatio, 18);
        oos.write(f10MinMainMoneyInflow, 19);
        oos.write(f10MinMainMoneyRatio, 20);
        oos.write(f30MinMainMoneyInflow, 21);
        oos.write(f30MinMainMoneyRatio, 22);
        oos.write(f60MinMainMoneyInflow, 23);
        oos.write(f60MinMainMoneyRatio, 24);
        oos.write(precise, 25);
        oos.write(dOpen, 26);
        oos.write(dHigh, 27);
        oos.write(dLow, 28);
        oos.write(dPreClose, 29);
        oos.write(lVolume, 30);
        oos.write(dAmount, 31);
        oos.write(fZhenfu, 32);
        oos.write(fLiangBi, 33);
        oos.write(fWeibi, 34);
        oos.write(uiLYBCurrDayRank, 35);
        oos.write(uiLYBPreDayRank, 36);
        if (null != stTB) {
            oos.writeStruct(stTB, 37);
        }
        if (null != ztData) {
            oos.writeStruct(ztData, 38);
        }
        if (null != leadBlock) {
            oos.writeStruct(leadBlock, 39);
        }
        if (null != vRTMinData) {
            oos.writeArray(vRTMinData, 40);
        }
        oos.endWrite();
    }

    static HStockTB cache_stTB = new HStockTB();
    static SZTData cache_ztData = new SZTData();
    static BlockBasicInfo cache_leadBlock = new BlockBasicInfo();
    static HRTMinDataSimp[] cache_vRTMinData = new HRTMinDataSimp[]{new HRTMinDataSimp()};
}
