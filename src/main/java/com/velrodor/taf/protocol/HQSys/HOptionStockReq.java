package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptionStockReq extends JceStruct {

    public HHeader stHeader = null;

    public int eHqData = 0;

    public int usUnderlyingMarket = 0;

    public String sUnderlyingCode = "";

    public int iWantNum = 0;

    public int eColumn = 0;

    public int eSort = 0;

    public String sContractType = "";

    public HOptionStockReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HOptionStockReq.cache_stHeader, 0, false);
        this.eHqData = ois.read(this.eHqData, 1, false);
        this.usUnderlyingMarket = ois.read(this.usUnderlyingMarket, 2, false);
        this.sUnderlyingCode = ois.readString(3, false);
        this.iWantNum = ois.read(this.iWantNum, 4, false);
        this.eColumn = ois.read(this.eColumn, 5, false);
        this.eSort = ois.read(this.eSort, 6, false);
        this.sContractType = ois.readString(7, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        oos.write(eHqData, 1);
        oos.write(usUnderlyingMarket, 2);
        if (null != sUnderlyingCode) {
            oos.writeString(sUnderlyingCode, 3);
        }
        oos.write(iWantNum, 4);
        oos.write(eColumn, 5);
        oos.write(eSort, 6);
        if (null != sContractType) {
            oos.writeString(sContractType, 7);
        }
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
}
