package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptionBaseInfo extends JceStruct {

    public short market = (short) 0;

    public String sCode = "";

    public String sName = "";

    public String sUnderlyingCode = "";

    public String sUnerlyingName = "";

    public int usUnderlyingMarket = 0;

    public byte cCallOrPut = (byte) 0;

    public byte cOptionType = (byte) 0;

    public int iContractMutiplierUnit = 0;

    public double dExercisePrice = 0.0;

    public int iEndDate = 0;

    public int iExerciseDate = 0;

    public double dPreClose = 0.0;

    public double dPreSettlPrice = 0.0;

    public double dUpLimit = 0.0;

    public double dDownLimit = 0.0;

    public int iRoundLot = 0;

    public double fTickSize = 0.0;

    public byte cTradeFlag = (byte) 0;

    public byte cTradePhase = (byte) 0;

    public byte cExpireStatus = (byte) 0;

    public byte cChangeStatus = (byte) 0;

    public int iDaysLeft = 0;

    public String sContractType = "";

    public HOptionBaseInfo() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.market = ois.read(this.market, 0, false);
        this.sCode = ois.readString(1, false);
        this.sName = ois.readString(2, false);
        this.sUnderlyingCode = ois.readString(3, false);
        this.sUnerlyingName = ois.readString(4, false);
        this.usUnderlyingMarket = ois.read(this.usUnderlyingMarket, 5, false);
        this.cCallOrPut = ois.read(this.cCallOrPut, 6, false);
        this.cOptionType = ois.read(this.cOptionType, 7, false);
        this.iContractMutiplierUnit = ois.read(this.iContractMutiplierUnit, 8, false);
        this.dExercisePrice = ois.read(this.dExercisePrice, 9, false);
        this.iEndDate = ois.read(this.iEndDate, 10, false);
        this.iExerciseDate = ois.read(this.iExerciseDate, 11, false);
        this.dPreClose = ois.read(this.dPreClose, 12, false);
        this.dPreSettlPrice = ois.read(this.dPreSettlPrice, 13, false);
        this.dUpLimit = ois.read(this.dUpLimit, 14, false);
        this.dDownLimit = ois.read(this.dDownLimit, 15, false);
        this.iRoundLot = ois.read(this.iRoundLot, 16, false);
        this.fTickSize = ois.read(this.fTickSize, 17, false);
        this.cTradeFlag = ois.read(this.cTradeFlag, 18, false);
        this.cTradePhase = ois.read(this.cTradePhase, 19, false);
        this.cExpireStatus = ois.read(this.cExpireStatus, 20, false);
        this.cChangeStatus = ois.read(this.cChangeStatus, 21, false);
        this.iDaysLeft = ois.read(this.iDaysLeft, 22, false);
        this.sContractType = ois.readString(23, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(market, 0);
        if (null != sCode) {
            oos.writeString(sCode, 1);
        }
        if (null != sName) {
            oos.writeString(sName, 2);
        }
        if (null != sUnderlyingCode) {
            oos.writeString(sUnderlyingCode, 3);
        }
        if (null != sUnerlyingName) {
            oos.writeString(sUnerlyingName, 4);
        }
        oos.write(usUnderlyingMarket, 5);
        oos.write(cCallOrPut, 6);
        oos.write(cOptionType, 7);
        oos.write(iContractMutiplierUnit, 8);
        oos.write(dExercisePrice, 9);
        oos.write(iEndDate, 10);
        oos.write(iExerciseDate, 11);
        oos.write(dPreClose, 12);
        oos.write(dPreSettlPrice, 13);
        oos.write(dUpLimit, 14);
        oos.write(dDownLimit, 15);
        oos.write(iRoundLot, 16);
        oos.write(fTickSize, 17);
        oos.write(cTradeFlag, 18);
        oos.write(cTradePhase, 19);
        oos.write(cExpireStatus, 20);
        oos.write(cChangeStatus, 21);
        oos.write(iDaysLeft, 22);
        if (null != sContractType) {
            oos.writeString(sContractType, 23);
        }
        oos.endWrite();
    }
}
