package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDxjlReq extends JceStruct {

    public HHeader stHeader = null;

    public int iNumEx = 0;

    public boolean IncreaseMode = false;

    public short[] vMarket = null;

    public short[] vType = null;

    public HDxjlReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HDxjlReq.cache_stHeader, 0, false);
        this.iNumEx = ois.read(this.iNumEx, 1, false);
        this.IncreaseMode = ois.read(this.IncreaseMode, 2, false);
        this.vMarket = (short[]) ois.read(HDxjlReq.cache_vMarket, 3, false);
        this.vType = (short[]) ois.read(HDxjlReq.cache_vType, 4, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        oos.write(iNumEx, 1);
        oos.write(IncreaseMode, 2);
        if (null != vMarket) {
            oos.write(vMarket, 3);
        }
        if (null != vType) {
            oos.write(vType, 4);
        }
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
    static short[] cache_vMarket = new short[]{(short) 0};
    static short[] cache_vType = new short[]{(short) 0};
}
