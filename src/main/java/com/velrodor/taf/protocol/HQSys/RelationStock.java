package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RelationStock extends JceStruct {

    public short shtMarket = (short) 0;

    public String sCode = "";

    public String sName = "";

    public short shtType = (short) 0;

    public short shtMainType = (short) 0;

    public short shtSubType = (short) 0;

    public HFXInfo sFXInfo = null;

    public HYYInfo sYYInfo = null;

    public HKZZInfo sKZZInfo = null;

    public RelationStock() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.shtMarket = ois.read(this.shtMarket, 0, false);
        this.sCode = ois.readString(1, false);
        this.sName = ois.readString(2, false);
        this.shtType = ois.read(this.shtType, 3, false);
        this.shtMainType = ois.read(this.shtMainType, 4, false);
        this.shtSubType = ois.read(this.shtSubType, 5, false);
        this.sFXInfo = (HFXInfo) ois.readStruct(RelationStock.cache_sFXInfo, 6, false);
        this.sYYInfo = (HYYInfo) ois.readStruct(RelationStock.cache_sYYInfo, 7, false);
        this.sKZZInfo = (HKZZInfo) ois.readStruct(RelationStock.cache_sKZZInfo, 8, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(shtMarket, 0);
        if (null != sCode) {
            oos.writeString(sCode, 1);
        }
        if (null != sName) {
            oos.writeString(sName, 2);
        }
        oos.write(shtType, 3);
        oos.write(shtMainType, 4);
        oos.write(shtSubType, 5);
        if (null != sFXInfo) {
            oos.writeStruct(sFXInfo, 6);
        }
        if (null != sYYInfo) {
            oos.writeStruct(sYYInfo, 7);
        }
        if (null != sKZZInfo) {
            oos.writeStruct(sKZZInfo, 8);
        }
        oos.endWrite();
    }

    static HFXInfo cache_sFXInfo = new HFXInfo();
    static HYYInfo cache_sYYInfo = new HYYInfo();
    static HKZZInfo cache_sKZZInfo = new HKZZInfo();
}
