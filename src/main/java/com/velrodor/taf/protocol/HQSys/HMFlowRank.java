package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMFlowRank extends JceStruct {

    public short shtSetcode = (short) 0;

    public String sCode = "";

    public String sName = "";

    public double fNowPrice = 0.0;

    public double fChange = 0.0;

    public double fChg = 0.0;

    public byte bTransactionStatus = (byte) 0;

    public HMFlowTrend fDayMFlowTrend = null;

    public HMFlowTrend f3DayMFlowTrend = null;

    public HMFlowTrend f5DayMFlowTrend = null;

    public HMFlowTrend f10DayMFlowTrend = null;

    public HMFlowTrend f3MinMFlowTrend = null;

    public HMFlowTrend f5MinMFlowTrend = null;

    public HMFlowTrend f10MinMFlowTrend = null;

    public HMFlowTrend f30MinMFlowTrend = null;

    public HMFlowTrend f60MinMFlowTrend = null;

    public SZTData ztData = null;

    public BlockBasicInfo leadBlock = null;

    public HMFlowRank() {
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
        this.fChange = ois.read(this.fChange, 4, false);
        this.fChg = ois.read(this.fChg, 5, false);
        this.bTransactionStatus = ois.read(this.bTransactionStatus, 6, false);
        this.fDayMFlowTrend = (HMFlowTrend) ois.readStruct(HMFlowRank.cache_fDayMFlowTrend, 7, false);
        this.f3DayMFlowTrend = (HMFlowTrend) ois.readStruct(HMFlowRank.cache_f3DayMFlowTrend, 8, false);
        this.f5DayMFlowTrend = (HMFlowTrend) ois.readStruct(HMFlowRank.cache_f5DayMFlowTrend, 9, false);
        this.f10DayMFlowTrend = (HMFlowTrend) ois.readStruct(HMFlowRank.cache_f10DayMFlowTrend, 10, false);
        this.f3MinMFlowTrend = (HMFlowTrend) ois.readStruct(HMFlowRank.cache_f3MinMFlowTrend, 11, false);
        this.f5MinMFlowTrend = (HMFlowTrend) ois.readStruct(HMFlowRank.cache_f5MinMFlowTrend, 12, false);
        this.f10MinMFlowTrend = (HMFlowTrend) ois.readStruct(HMFlowRank.cache_f10MinMFlowTrend, 13, false);
        this.f30MinMFlowTrend = (HMFlowTrend) ois.readStruct(HMFlowRank.cache_f30MinMFlowTrend, 14, false);
        this.f60MinMFlowTrend = (HMFlowTrend) ois.readStruct(HMFlowRank.cache_f60MinMFlowTrend, 15, false);
        this.ztData = (SZTData) ois.readStruct(HMFlowRank.cache_ztData, 16, false);
        this.leadBlock = (BlockBasicInfo) ois.readStruct(HMFlowRank.cache_leadBlock, 17, false);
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
        oos.write(fChange, 4);
        oos.write(fChg, 5);
        oos.write(bTransactionStatus, 6);
        if (null != fDayMFlowTrend) {
            oos.writeStruct(fDayMFlowTrend, 7);
        }
        if (null != f3DayMFlowTrend) {
            oos.writeStruct(f3DayMFlowTrend, 8);
        }
        if (null != f5DayMFlowTrend) {
            oos.writeStruct(f5DayMFlowTrend, 9);
        }
        if (null != f10DayMFlowTrend) {
            oos.writeStruct(f10DayMFlowTrend, 10);
        }
        if (null != f3MinMFlowTrend) {
            oos.writeStruct(f3MinMFlowTrend, 11);
        }
        if (null != f5MinMFlowTrend) {
            oos.writeStruct(f5MinMFlowTrend, 12);
        }
        if (null != f10MinMFlowTrend) {
            oos.writeStruct(f10MinMFlowTrend, 13);
        }
        if (null != f30MinMFlowTrend) {
            oos.writeStruct(f30MinMFlowTrend, 14);
        }
        if (null != f60MinMFlowTrend) {
            oos.writeStruct(f60MinMFlowTrend, 15);
        }
        if (null != ztData) {
            oos.writeStruct(ztData, 16);
        }
        if (null != leadBlock) {
            oos.writeStruct(leadBlock, 17);
        }
        oos.endWrite();
    }

    static HMFlowTrend cache_fDayMFlowTrend = new HMFlowTrend();
    static HMFlowTrend cache_f3DayMFlowTrend = new HMFlowTrend();
    static HMFlowTrend cache_f5DayMFlowTrend = new HMFlowTrend();
    static HMFlowTrend cache_f10DayMFlowTrend = new HMFlowTrend();
    static HMFlowTrend cache_f3MinMFlowTrend = new HMFlowTrend();
    static HMFlowTrend cache_f5MinMFlowTrend = new HMFlowTrend();
    static HMFlowTrend cache_f10MinMFlowTrend = new HMFlowTrend();
    static HMFlowTrend cache_f30MinMFlowTrend = new HMFlowTrend();
    static HMFlowTrend cache_f60MinMFlowTrend = new HMFlowTrend();
    static SZTData cache_ztData = new SZTData();
    static BlockBasicInfo cache_leadBlock = new BlockBasicInfo();
}
