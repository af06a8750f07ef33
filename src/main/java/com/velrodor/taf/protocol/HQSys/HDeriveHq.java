package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDeriveHq extends JceStruct {

    public int eStatus = 0;

    public double dLiangBi = 0.0;

    public double dUpSpeed = 0.0;

    public double dBuyAvg = 0.0;

    public double dSellAvg = 0.0;

    public long lBuyPriceNum = 0L;

    public long lSellPriceNum = 0L;

    public long lBuyVol = 0L;

    public long lSellVol = 0L;

    public double dAtpAmount = 0.0;

    public long lAtpVolume = 0L;

    public int iGzhgAvgBP = 0;

    public int iGzhgBP = 0;

    public double d10DayReturnRate = 0.0;

    public double d52WeekMax = 0.0;

    public double d52WeekMin = 0.0;

    public double dHistoryMax = 0.0;

    public double dHistoryMin = 0.0;

    public double dMatchPrice = 0.0;

    public long lMatchVol = 0L;

    public long lNoMatchVol = 0L;

    public double dRefBeginPrice = 0.0;

    public double dRefEndPrice = 0.0;

    public double d3DayNetInflow = 0.0;

    public double d5DayNetInflow = 0.0;

    public double d10DayNetInflow = 0.0;

    public double d20DayNetInflow = 0.0;

    public double d5DayChg = 0.0;

    public double d10DayChg = 0.0;

    public double d20DayChg = 0.0;

    public double dMonthChg = 0.0;

    public double dSeasonChg = 0.0;

    public double dYearChg = 0.0;

    public double dThisYearChg = 0.0;

    public boolean bActBSFlag = false;

    public double fLastChg = 0.0;

    public boolean bBlockTrade = false;

    public double dTotalChg = 0.0;

    public double dIOPV = 0.0;

    public HDeriveHq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.eStatus = ois.read(this.eStatus, 0, false);
        this.dLiangBi = ois.read(this.dLiangBi, 1, false);
        this.dUpSpeed = ois.read(this.dUpSpeed, 2, false);
        this.dBuyAvg = ois.read(this.dBuyAvg, 3, false);
        this.dSellAvg = ois.read(this.dSellAvg, 4, false);
        this.lBuyPriceNum = ois.read(this.lBuyPriceNum, 5, false);
        this.lSellPriceNum = ois.read(this.lSellPriceNum, 6, false);
        this.lBuyVol = ois.read(this.lBuyVol, 7, false);
        this.lSellVol = ois.read(this.lSellVol, 8, false);
        this.dAtpAmount = ois.read(this.dAtpAmount, 9, false);
        this.lAtpVolume = ois.read(this.lAtpVolume, 10, false);
        this.iGzhgAvgBP = ois.read(this.iGzhgAvgBP, 11, false);
        this.iGzhgBP = ois.read(this.iGzhgBP, 12, false);
        this.d10DayReturnRate = ois.read(this.d10DayReturnRate, 13, false);
        this.d52WeekMax = ois.read(this.d52WeekMax, 14, false);
        this.d52WeekMin = ois.read(this.d52WeekMin, 15, false);
        this.dHistoryMax = ois.read(this.dHistoryMax, 16, false);
        this.dHistoryMin = ois.read(this.dHistoryMin, 17, false);
        this.dMatchPrice = ois.read(this.dMatchPrice, 18, false);
        this.lMatchVol = ois.read(this.lMatchVol, 19, false);
        this.lNoMatchVol = ois.read(this.lNoMatchVol, 20, false);
        this.dRefBeginPrice = ois.read(this.dRefBeginPrice, 21, false);
        this.dRefEndPrice = ois.read(this.dRefEndPrice, 22, false);
        this.d3DayNetInflow = ois.read(this.d3DayNetInflow, 23, false);
        this.d5DayNetInflow = ois.read(this.d5DayNetInflow, 24, false);
        this.d10DayNetInflow = ois.read(this.d10DayNetInflow, 25, false);
        this.d20DayNetInflow = ois.read(this.d20DayNetInflow, 26, false);
        this.d5DayChg = ois.read(this.d5DayChg, 27, false);
        this.d10DayChg = ois.read(this.d10DayChg, 28, false);
        this.d20DayChg = ois.read(this.d20DayChg, 29, false);
        this.dMonthChg = ois.read(this.dMonthChg, 30, false);
        this.dSeasonChg = ois.read(this.dSeasonChg, 31, false);
        this.dYearChg = ois.read(this.dYearChg, 32, false);
        this.dThisYearChg = ois.read(this.dThisYearChg, 33, false);
        this.bActBSFlag = ois.read(this.bActBSFlag, 34, false);
        this.fLastChg = ois.read(this.fLastChg, 35, false);
        this.bBlockTrade = ois.read(this.bBlockTrade, 36, false);
        this.dTotalChg = ois.read(this.dTotalChg, 37, false);
        this.dIOPV = ois.read(this.dIOPV, 38, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(eStatus, 0);
        oos.write(dLiangBi, 1);
        oos.write(dUpSpeed, 2);
        oos.write(dBuyAvg, 3);
        oos.write(dSellAvg, 4);
        oos.write(lBuyPriceNum, 5);
        oos.write(lSellPriceNum, 6);
        oos.write(lBuyVol, 7);
        oos.write(lSellVol, 8);
        oos.write(dAtpAmount, 9);
        oos.write(lAtpVolume, 10);
        oos.write(iGzhgAvgBP, 11);
        oos.write(iGzhgBP, 12);
        oos.write(d10DayReturnRate, 13);
        oos.write(d52WeekMax, 14);
        oos.write(d52WeekMin, 15);
        oos.write(dHistoryMax, 16);
        oos.write(dHistoryMin, 17);
        oos.write(dMatchPrice, 18);
        oos.write(lMatchVol, 19);
        oos.write(lNoMatchVol, 20);
        oos.write(dRefBeginPrice, 21);
        oos.write(dRefEndPrice, 22);
        oos.write(d3DayNetInflow, 23);
        oos.write(d5DayNetInflow, 24);
        oos.write(d10DayNetInflow, 25);
        oos.write(d20DayNetInflow, 26);
        oos.write(d5DayChg, 27);
        oos.write(d10DayChg, 28);
        oos.write(d20DayChg, 29);
        oos.write(dMonthChg, 30);
        oos.write(dSeasonChg, 31);
        oos.write(dYearChg, 32);
        oos.write(dThisYearChg, 33);
        oos.write(bActBSFlag, 34);
        oos.write(fLastChg, 35);
        oos.write(bBlockTrade, 36);
        oos.write(dTotalChg, 37);
        oos.write(dIOPV, 38);
        oos.endWrite();
    }
}
