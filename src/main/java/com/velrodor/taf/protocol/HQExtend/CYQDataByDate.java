package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CYQDataByDate extends JceStruct {

    public String sDate = "";

    public double dClosePrice = 0.0;

    public CYQData stData = null;

    public CYQData stMainData = null;

    public CYQDataSimple stGainData = null;

    public CYQDataSimple stLossData = null;

    public double fBeginRegion90 = 0.0;

    public double fEndRegion90 = 0.0;

    public double fBeginRegion70 = 0.0;

    public double fEndRegion70 = 0.0;

    public double fConcenRatio90 = 0.0;

    public double fConcenRatio70 = 0.0;

    public CYQDataByDate() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.sDate = ois.readString(0, false);
        this.dClosePrice = ois.read(this.dClosePrice, 1, false);
        this.stData = (CYQData) ois.readStruct(CYQDataByDate.cache_stData, 2, false);
        this.stMainData = (CYQData) ois.readStruct(CYQDataByDate.cache_stMainData, 3, false);
        this.stGainData = (CYQDataSimple) ois.readStruct(CYQDataByDate.cache_stGainData, 4, false);
        this.stLossData = (CYQDataSimple) ois.readStruct(CYQDataByDate.cache_stLossData, 5, false);
        this.fBeginRegion90 = ois.read(this.fBeginRegion90, 6, false);
        this.fEndRegion90 = ois.read(this.fEndRegion90, 7, false);
        this.fBeginRegion70 = ois.read(this.fBeginRegion70, 8, false);
        this.fEndRegion70 = ois.read(this.fEndRegion70, 9, false);
        this.fConcenRatio90 = ois.read(this.fConcenRatio90, 10, false);
        this.fConcenRatio70 = ois.read(this.fConcenRatio70, 11, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != sDate) {
            oos.writeString(sDate, 0);
        }
        oos.write(dClosePrice, 1);
        if (null != stData) {
            oos.writeStruct(stData, 2);
        }
        if (null != stMainData) {
            oos.writeStruct(stMainData, 3);
        }
        if (null != stGainData) {
            oos.writeStruct(stGainData, 4);
        }
        if (null != stLossData) {
            oos.writeStruct(stLossData, 5);
        }
        oos.write(fBeginRegion90, 6);
        oos.write(fEndRegion90, 7);
        oos.write(fBeginRegion70, 8);
        oos.write(fEndRegion70, 9);
        oos.write(fConcenRatio90, 10);
        oos.write(fConcenRatio70, 11);
        oos.endWrite();
    }

    static CYQData cache_stData = new CYQData();
    static CYQData cache_stMainData = new CYQData();
    static CYQDataSimple cache_stGainData = new CYQDataSimple();
    static CYQDataSimple cache_stLossData = new CYQDataSimple();
}
