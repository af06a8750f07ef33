package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockBaseInfo extends JceStruct {

    public short shtSetcode = (short) 0;

    public String sCode = "";

    public String sName = "";

    public String sNameEx = "";

    public int iType = 0;

    public int iSubType = 0;

    public double dNetValue = 0.0;

    public double dDTSY = 0.0;

    public double dMGSY = 0.0;

    public byte cCoinType = (byte) 0;

    public double dZGB = 0.0;

    public double fCirculationStocks = 0.0;

    public byte bMarginMark = (byte) 0;

    public byte bSecuritiesMark = (byte) 0;

    public int eTarget = 0;

    public HStockTag[] vTags = null;

    public boolean bDiffRight = false;

    public boolean bCDR = false;

    public boolean bGDR = false;

    public boolean bIpoPrime = false;

    public boolean bIpoFlag = false;

    public int iIPODate = 0;

    public double dFXJ = 0.0;

    public double dFXGB = 0.0;

    public double dDivide_TTM = 0.0;

    public double dDivide_LFY = 0.0;

    public double dDivideRate_TTM = 0.0;

    public double dDivideRate_LFY = 0.0;

    public int iUnit = 0;

    public double dPE_Static = 0.0;

    public double dPE_TTM = 0.0;

    public double fZDLimit = 0.0;

    public boolean bDeficit = false;

    public boolean bProControl = false;

    public int iSwitch = 0;

    public RelationStock[] vRelationStock = null;

    public double dZCZB = 0.0;

    public String sHyBlockCode = "";

    public String sHyBlockName = "";

    public byte cFlag = (byte) 0;

    public int iEndDate = 0;

    public String sRelationBlockId = "";

    public double fMGSYBase = 0.0;

    public double dMGSYTTM = 0.0;

    public double fJZCSYL = 0.0;

    public double fYSZZL3Y = 0.0;

    public double fJLRZZL3Y = 0.0;

    public HStockBaseHK stHK = null;

    public HStockBaseInfo() {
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
        this.sNameEx = ois.readString(3, false);
        this.iType = ois.read(this.iType, 4, false);
        this.iSubType = ois.read(this.iSubType, 5, false);
        this.dNetValue = ois.read(this.dNetValue, 6, false);
        this.dDTSY = ois.read(this.dDTSY, 7, false);
        this.dMGSY = ois.read(this.dMGSY, 8, false);
        this.cCoinType = ois.read(this.cCoinType, 9, false);
        this.dZGB = ois.read(this.dZGB, 10, false);
        this.fCirculationStocks = ois.read(this.fCirculationStocks, 11, false);
        this.bMarginMark = ois.read(this.bMarginMark, 12, false);
        this.bSecuritiesMark = ois.read(this.bSecuritiesMark, 13, false);
        this.eTarget = ois.read(this.eTarget, 14, false);
        this.vTags = (HStockTag[]) ois.readArray(HStockBaseInfo.cache_vTags, 15, false);
        this.bDiffRight = ois.read(this.bDiffRight, 16, false);
        this.bCDR = ois.read(this.bCDR, 17, false);
        this.bGDR = ois.read(this.bGDR, 18, false);
        this.bIpoPrime = ois.read(this.bIpoPrime, 19, false);
        this.bIpoFlag = ois.read(this.bIpoFlag, 20, false);
        this.iIPODate = ois.read(this.iIPODate, 21, false);
        this.dFXJ = ois.read(this.dFXJ, 22, false);
        this.dFXGB = ois.read(this.dFXGB, 23, false);
        this.dDivide_TTM = ois.read(this.dDivide_TTM, 24, false);
        this.dDivide_LFY = ois.read(this.dDivide_LFY, 25, false);
        this.dDivideRate_TTM = ois.read(this.dDivideRate_TTM, 26, false);
        this.dDivideRate_LFY = ois.read(this.dDivideRate_LFY, 27, false);
        this.iUnit = ois.read(this.iUnit, 28, false);
        this.dPE_Static = ois.read(this.dPE_Static, 29, false);
        this.dPE_TTM = ois.read(this.dPE_TTM, 30, false);
        this.fZDLimit = ois.read(this.fZDLimit, 31, false);
        this.bDeficit = ois.read(this.bDeficit, 32, false);
        this.bProControl = ois.read(this.bProControl, 33, false);
        this.iSwitch = ois.read(this.iSwitch, 34, false);
        this.vRelationStock = (RelationStock[]) ois.readArray(HStockBaseInfo.cache_vRelationStock, 35, false);
        this.dZCZB = ois.read(this.dZCZB, 36, false);
        this.sHyBlockCode = ois.readString(37, false);
        this.sHyBlockName = ois.readString(38, false);
        this.cFlag = ois.read(this.cFlag, 39, false);
        this.iEndDate = ois.read(this.iEndDate, 40, false);
        this.sRelationBlockId = ois.readString(41, false);
        this.fMGSYBase = ois.read(this.fMGSYBase, 42, false);
        this.dMGSYTTM = ois.read(this.dMGSYTTM, 43, false);
        this.fJZCSYL = ois.read(this.fJZCSYL, 44, false);
        this.fYSZZL3Y = ois.read(this.fYSZZL3Y, 45, false);
        this.fJLRZZL3Y = ois.read(this.fJLRZZL3Y, 46, false);
        this.stHK = (HStockBaseHK) ois.readStruct(HStockBaseInfo.cache_stHK, 47, false);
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
        if (null != sNameEx) {
            oos.writeString(sNameEx, 3);
        }
        oos.write(iType, 4);
        oos.write(iSubType, 5);
        oos.write(dNetValue, 6);
        oos.write(dDTSY, 7);
        oos.write(dMGSY, 8);
        oos.write(cCoinType, 9);
        oos.write(dZGB, 10);
        oos.write(fCirculationStocks, 11);
        oos.write(bMarginMark, 12);
        oos.write(bSecuritiesMark, 13);
        oos.write(eTarget, 14);
        if (null != vTags) {
            oos.writeArray(vTags, 15);
        }
        oos.write(bDiffRight, 16);
        oos.write(bCDR, 17);
        oos.write(bGDR, 18);
        oos.write(bIpoPrime, 19);
        oos.write(bIpoFlag, 20);
        oos.write(iIPODate, 21);
        oos.write(dFXJ, 22);
        oos.write(dFXGB, 23);
        oos.write(dDivide_TTM, 24);
        oos.write(dDivide_LFY, 25);
        oos.write(dDivideRate_TTM, 26);
        oos.write(dDivideRate_LFY, 27);
        oos.write(iUnit, 28);
        oos.write(dPE_Static, 29);
        oos.write(dPE_TTM, 30);
        oos.write(fZDLimit, 31);
        oos.write(bDeficit, 32);
        oos.write(bProControl, 33);
        oos.write(iSwitch, 34);
        if (null != vRelationStock) {
            oos.writeArray(vRelationStock, 35);
        }
        oos.write(dZCZB, 36);
        if (null != sHyBlockCode) {
            oos.writeString(sHyBlockCode, 37);
        }
        if (null != sHyBlockName) {
            oos.writeString(sHyBlockName, 38);
        }
        oos.write(cFlag, 39);
        oos.write(iEndDate, 40);
        if (null != sRelationBlockId) {
            oos.writeString(sRelationBlockId, 41);
        }
        oos.write(fMGSYBase, 42);
        oos.write(dMGSYTTM, 43);
        oos.write(fJZCSYL, 44);
        oos.write(fYSZZL3Y, 45);
        oos.write(fJLRZZL3Y, 46);
        if (null != stHK) {
            oos.writeStruct(stHK, 47);
        }
        oos.endWrite();
    }

    static HStockTag[] cache_vTags = new HStockTag[]{new HStockTag()};
    static RelationStock[] cache_vRelationStock = new RelationStock[]{new RelationStock()};
    static HStockBaseHK cache_stHK = new HStockBaseHK();
}
