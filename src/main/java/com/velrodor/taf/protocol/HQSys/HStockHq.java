package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockHq extends JceStruct {

    public short shtSetcode = (short) 0;

    public String sCode = "";

    public String sName = "";

    public short shtPrecise = (short) 0;

    public HSimHq stSimHq = null;

    public HExHq stExHq = null;

    public HQhHq stQhHq = null;

    public HBlockHq stBlockHq = null;

    public HDeriveHq stDeriveHq = null;

    public HCwHq stCwHq = null;

    public HTolMoneyFlow stMF = null;

    public HTolMoneyFlow st3MinMF = null;

    public HTolMoneyFlow st5MinMF = null;

    public HTolMoneyFlow st10MinMF = null;

    public HTolMoneyFlow st30MinMF = null;

    public HTolMoneyFlow st60MinMF = null;

    public HZQHq stZQhq = null;

    public HStockTB stTB = null;

    public HOptHq stOpt = null;

    public HHKHq stHK = null;

    public HStockHq() {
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
        this.shtPrecise = ois.read(this.shtPrecise, 3, false);
        this.stSimHq = (HSimHq) ois.readStruct(HStockHq.cache_stSimHq, 4, false);
        this.stExHq = (HExHq) ois.readStruct(HStockHq.cache_stExHq, 5, false);
        this.stQhHq = (HQhHq) ois.readStruct(HStockHq.cache_stQhHq, 6, false);
        this.stBlockHq = (HBlockHq) ois.readStruct(HStockHq.cache_stBlockHq, 7, false);
        this.stDeriveHq = (HDeriveHq) ois.readStruct(HStockHq.cache_stDeriveHq, 8, false);
        this.stCwHq = (HCwHq) ois.readStruct(HStockHq.cache_stCwHq, 9, false);
        this.stMF = (HTolMoneyFlow) ois.readStruct(HStockHq.cache_stMF, 10, false);
        this.st3MinMF = (HTolMoneyFlow) ois.readStruct(HStockHq.cache_st3MinMF, 11, false);
        this.st5MinMF = (HTolMoneyFlow) ois.readStruct(HStockHq.cache_st5MinMF, 12, false);
        this.st10MinMF = (HTolMoneyFlow) ois.readStruct(HStockHq.cache_st10MinMF, 13, false);
        this.st30MinMF = (HTolMoneyFlow) ois.readStruct(HStockHq.cache_st30MinMF, 14, false);
        this.st60MinMF = (HTolMoneyFlow) ois.readStruct(HStockHq.cache_st60MinMF, 15, false);
        this.stZQhq = (HZQHq) ois.readStruct(HStockHq.cache_stZQhq, 16, false);
        this.stTB = (HStockTB) ois.readStruct(HStockHq.cache_stTB, 17, false);
        this.stOpt = (HOptHq) ois.readStruct(HStockHq.cache_stOpt, 18, false);
        this.stHK = (HHKHq) ois.readStruct(HStockHq.cache_stHK, 19, false);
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
        oos.write(shtPrecise, 3);
        if (null != stSimHq) {
            oos.writeStruct(stSimHq, 4);
        }
        if (null != stExHq) {
            oos.writeStruct(stExHq, 5);
        }
        if (null != stQhHq) {
            oos.writeStruct(stQhHq, 6);
        }
        if (null != stBlockHq) {
            oos.writeStruct(stBlockHq, 7);
        }
        if (null != stDeriveHq) {
            oos.writeStruct(stDeriveHq, 8);
        }
        if (null != stCwHq) {
            oos.writeStruct(stCwHq, 9);
        }
        if (null != stMF) {
            oos.writeStruct(stMF, 10);
        }
        if (null != st3MinMF) {
            oos.writeStruct(st3MinMF, 11);
        }
        if (null != st5MinMF) {
            oos.writeStruct(st5MinMF, 12);
        }
        if (null != st10MinMF) {
            oos.writeStruct(st10MinMF, 13);
        }
        if (null != st30MinMF) {
            oos.writeStruct(st30MinMF, 14);
        }
        if (null != st60MinMF) {
            oos.writeStruct(st60MinMF, 15);
        }
        if (null != stZQhq) {
            oos.writeStruct(stZQhq, 16);
        }
        if (null != stTB) {
            oos.writeStruct(stTB, 17);
        }
        if (null != stOpt) {
            oos.writeStruct(stOpt, 18);
        }
        if (null != stHK) {
            oos.writeStruct(stHK, 19);
        }
        oos.endWrite();
    }

    static HSimHq cache_stSimHq = new HSimHq();
    static HExHq cache_stExHq = new HExHq();
    static HQhHq cache_stQhHq = new HQhHq();
    static HBlockHq cache_stBlockHq = new HBlockHq();
    static HDeriveHq cache_stDeriveHq = new HDeriveHq();
    static HCwHq cache_stCwHq = new HCwHq();
    static HTolMoneyFlow cache_stMF = new HTolMoneyFlow();
    static HTolMoneyFlow cache_st3MinMF = new HTolMoneyFlow();
    static HTolMoneyFlow cache_st5MinMF = new HTolMoneyFlow();
    static HTolMoneyFlow cache_st10MinMF = new HTolMoneyFlow();
    static HTolMoneyFlow cache_st30MinMF = new HTolMoneyFlow();
    static HTolMoneyFlow cache_st60MinMF = new HTolMoneyFlow();
    static HZQHq cache_stZQhq = new HZQHq();
    static HStockTB cache_stTB = new HStockTB();
    static HOptHq cache_stOpt = new HOptHq();
    static HHKHq cache_stHK = new HHKHq();
}
