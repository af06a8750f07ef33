package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStock2BlockReq extends JceStruct {

    public HHeader stHeader = null;

    public String sStockCode = "";

    public int eColumn = 0;

    public int eSort = 0;

    public int iWantNum = 0;

    public int eHqData = 0;

    public int ePushFlag = 0;

    public HStock2BlockReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HStock2BlockReq.cache_stHeader, 0, false);
        this.sStockCode = ois.readString(1, false);
        this.eColumn = ois.read(this.eColumn, 2, false);
        this.eSort = ois.read(this.eSort, 3, false);
        this.iWantNum = ois.read(this.iWantNum, 4, false);
        this.eHqData = ois.read(this.eHqData, 5, false);
        this.ePushFlag = ois.read(this.ePushFlag, 6, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        if (null != sStockCode) {
            oos.writeString(sStockCode, 1);
        }
        oos.write(eColumn, 2);
        oos.write(eSort, 3);
        oos.write(iWantNum, 4);
        oos.write(eHqData, 5);
        oos.write(ePushFlag, 6);
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
}
