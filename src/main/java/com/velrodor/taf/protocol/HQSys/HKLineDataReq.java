package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HKLineDataReq extends JceStruct {

    public HHeader stHeader = null;

    public String sCode = "";

    public short shtStartxh = (short) 0;

    public short shtWantNum = (short) 0;

    public int eLineType = 0;

    public int eQxMode = 0;

    public boolean bSameUnit = false;

    public short shtTypeRsp = (short) 0;

    public HKLineDataReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HKLineDataReq.cache_stHeader, 0, false);
        this.sCode = ois.readString(1, false);
        this.shtStartxh = ois.read(this.shtStartxh, 2, false);
        this.shtWantNum = ois.read(this.shtWantNum, 3, false);
        this.eLineType = ois.read(this.eLineType, 4, false);
        this.eQxMode = ois.read(this.eQxMode, 5, false);
        this.bSameUnit = ois.read(this.bSameUnit, 6, false);
        this.shtTypeRsp = ois.read(this.shtTypeRsp, 7, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        if (null != sCode) {
            oos.writeString(sCode, 1);
        }
        oos.write(shtStartxh, 2);
        oos.write(shtWantNum, 3);
        oos.write(eLineType, 4);
        oos.write(eQxMode, 5);
        oos.write(bSameUnit, 6);
        oos.write(shtTypeRsp, 7);
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
}
