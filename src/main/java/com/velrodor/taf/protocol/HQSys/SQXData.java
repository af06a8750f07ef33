package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SQXData extends JceStruct {

    public short shtMarket = (short) 0;

    public String sCode = "";

    public SQXChgData[] mChgData = null;

    public SQXData() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.shtMarket = ois.read(this.shtMarket, 0, false);
        this.sCode = ois.readString(1, false);
        this.mChgData = (SQXChgData[]) ois.readArray(SQXData.cache_mChgData, 2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(shtMarket, 0);
        if (null != sCode) {
            oos.writeString(sCode, 1);
        }
        if (null != mChgData) {
            oos.writeArray(mChgData, 2);
        }
        oos.endWrite();
    }

    static SQXChgData[] cache_mChgData = new SQXChgData[]{new SQXChgData()};
}
