package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HType2StockSimpleReq extends JceStruct {

    public HHeader stHeader = null;

    public int eBussType = 0;

    public int iStartPos = 0;

    public int eColumn = 0;

    public int eSort = 0;

    public int iWantNum = 0;

    public int eHqData = 0;

    public int ePushFlag = 0;

    public HType2StockSimpleReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HType2StockSimpleReq.cache_stHeader, 0, false);
        this.eBussType = ois.read(this.eBussType, 1, false);
        this.iStartPos = ois.read(this.iStartPos, 2, false);
        this.eColumn = ois.read(this.eColumn, 3, false);
        this.eSort = ois.read(this.eSort, 4, false);
        this.iWantNum = ois.read(this.iWantNum, 5, false);
        this.eHqData = ois.read(this.eHqData, 6, false);
        this.ePushFlag = ois.read(this.ePushFlag, 7, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        oos.write(eBussType, 1);
        oos.write(iStartPos, 2);
        oos.write(eColumn, 3);
        oos.write(eSort, 4);
        oos.write(iWantNum, 5);
        oos.write(eHqData, 6);
        oos.write(ePushFlag, 7);
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
}
