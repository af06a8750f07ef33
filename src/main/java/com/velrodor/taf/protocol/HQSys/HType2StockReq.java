package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HType2StockReq extends JceStruct {

    public HHeader stHeader = null;

    public int iStartPos = 0;

    public int eColumn = 0;

    public int eSort = 0;

    public int iWantNum = 0;

    public int[] vCategory = null;

    public HMarketTypeData[] vMarketType = null;

    public int eHqData = 0;

    public int ePushFlag = 0;

    public HType2StockReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HType2StockReq.cache_stHeader, 0, false);
        this.iStartPos = ois.read(this.iStartPos, 1, false);
        this.eColumn = ois.read(this.eColumn, 2, false);
        this.eSort = ois.read(this.eSort, 3, false);
        this.iWantNum = ois.read(this.iWantNum, 4, false);
        Integer[] vCategory_ = ois.readArray(HType2StockReq.cache_vCategory, 5, false);
        if (null != vCategory_) {
            this.vCategory = new int[vCategory_.length];
            for (int i = 0; i < vCategory_.length; i++) {
                this.vCategory[i] = vCategory_[i];
            }
        }
        this.vMarketType = (HMarketTypeData[]) ois.readArray(HType2StockReq.cache_vMarketType, 6, false);
        this.eHqData = ois.read(this.eHqData, 7, false);
        this.ePushFlag = ois.read(this.ePushFlag, 8, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        oos.write(iStartPos, 1);
        oos.write(eColumn, 2);
        oos.write(eSort, 3);
        oos.write(iWantNum, 4);
        if (null != vCategory) {
            Integer[] vCategory_ = new Integer[vCategory.length];
            for (int i = 0; i < vCategory.length; i++) {
                vCategory_[i] = vCategory[i];
            }
            oos.writeArray(vCategory_, 5);
        }
        if (null != vMarketType) {
            oos.writeArray(vMarketType, 6);
        }
        oos.write(eHqData, 7);
        oos.write(ePushFlag, 8);
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
    static Integer[] cache_vCategory = new Integer[]{0};
    static HMarketTypeData[] cache_vMarketType = new HMarketTypeData[]{new HMarketTypeData()};
}
