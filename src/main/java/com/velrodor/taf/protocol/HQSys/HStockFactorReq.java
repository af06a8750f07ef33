package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockFactorReq extends JceStruct {

    public HHeader stHeader = null;

    public short shtMarket = (short) 0;

    public String strCode = "";

    public int[] vFactorType = null;

    public int iStartDate = 0;

    public int iEndDate = 0;

    public HStockFactorReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HStockFactorReq.cache_stHeader, 0, false);
        this.shtMarket = ois.read(this.shtMarket, 1, false);
        this.strCode = ois.readString(2, false);
        Integer[] vFactorType_ = ois.readArray(HStockFactorReq.cache_vFactorType, 3, false);
        if (null != vFactorType_) {
            this.vFactorType = new int[vFactorType_.length];
            for (int i = 0; i < vFactorType_.length; i++) {
                this.vFactorType[i] = vFactorType_[i];
            }
        }
        this.iStartDate = ois.read(this.iStartDate, 4, false);
        this.iEndDate = ois.read(this.iEndDate, 5, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        oos.write(shtMarket, 1);
        if (null != strCode) {
            oos.writeString(strCode, 2);
        }
        if (null != vFactorType) {
            Integer[] vFactorType_ = new Integer[vFactorType.length];
            for (int i = 0; i < vFactorType.length; i++) {
                vFactorType_[i] = vFactorType[i];
            }
            oos.writeArray(vFactorType_, 3);
        }
        oos.write(iStartDate, 4);
        oos.write(iEndDate, 5);
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
    static Integer[] cache_vFactorType = new Integer[]{0};
}
