package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBlock2StockReq extends JceStruct {

    public HHeader stHeader = null;

    public int iStartPos = 0;

    public int eColumn = 0;

    public int eSort = 0;

    public int iWantNum = 0;

    public int eHqData = 0;

    public String[] vBlockCode = null;

    public int ePushFlag = 0;

    public HBlock2StockReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HBlock2StockReq.cache_stHeader, 0, false);
        this.iStartPos = ois.read(this.iStartPos, 1, false);
        this.eColumn = ois.read(this.eColumn, 2, false);
        this.eSort = ois.read(this.eSort, 3, false);
        this.iWantNum = ois.read(this.iWantNum, 4, false);
        this.eHqData = ois.read(this.eHqData, 5, false);
        this.vBlockCode = ois.readStringArray(HBlock2StockReq.cache_vBlockCode, 6, false);
        this.ePushFlag = ois.read(this.ePushFlag, 7, false);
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
        oos.write(eHqData, 5);
        if (null != vBlockCode) {
            oos.writeArray(vBlockCode, 6);
        }
        oos.write(ePushFlag, 7);
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
    static String[] cache_vBlockCode = new String[]{""};
}
