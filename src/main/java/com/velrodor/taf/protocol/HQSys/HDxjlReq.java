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
        Short[] vMarket_ = ois.readArray(HDxjlReq.cache_vMarket, 3, false);
        if (null != vMarket_) {
            this.vMarket = new short[vMarket_.length];
            for (int i = 0; i < vMarket_.length; i++) {
                this.vMarket[i] = vMarket_[i];
            }
        }
        Short[] vType_ = ois.readArray(HDxjlReq.cache_vType, 4, false);
        if (null != vType_) {
            this.vType = new short[vType_.length];
            for (int i = 0; i < vType_.length; i++) {
                this.vType[i] = vType_[i];
            }
        }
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
            Short[] vMarket_ = new Short[vMarket.length];
            for (int i = 0; i < vMarket.length; i++) {
                vMarket_[i] = vMarket[i];
            }
            oos.writeArray(vMarket_, 3);
        }
        if (null != vType) {
            Short[] vType_ = new Short[vType.length];
            for (int i = 0; i < vType.length; i++) {
                vType_[i] = vType[i];
            }
            oos.writeArray(vType_, 4);
        }
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
    static Short[] cache_vMarket = new Short[]{(short) 0};
    static Short[] cache_vType = new Short[]{(short) 0};
}
