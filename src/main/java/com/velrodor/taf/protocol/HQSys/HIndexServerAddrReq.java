package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HIndexServerAddrReq extends JceStruct {

    public HHeader stHeader = null;

    public int[] vecType = null;

    public HIndexServerAddrReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HIndexServerAddrReq.cache_stHeader, 0, false);
        Integer[] vecType_ = ois.readArray(HIndexServerAddrReq.cache_vecType, 1, false);
        if (null != vecType_) {
            this.vecType = new int[vecType_.length];
            for (int i = 0; i < vecType_.length; i++) {
                this.vecType[i] = vecType_[i];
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
        if (null != vecType) {
            Integer[] vecType_ = new Integer[vecType.length];
            for (int i = 0; i < vecType.length; i++) {
                vecType_[i] = vecType[i];
            }
            oos.writeArray(vecType_, 1);
        }
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
    static Integer[] cache_vecType = new Integer[]{0};
}
