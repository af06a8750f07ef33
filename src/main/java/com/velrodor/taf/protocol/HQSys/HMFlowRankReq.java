package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMFlowRankReq extends JceStruct {

    public HHeader stHeader = null;

    public int eColumn = 0;

    public int eSort = 0;

    public int eBussType = 0;

    public short shtStartxh = (short) 0;

    public short shtWantNum = (short) 0;

    public HStockUnique[] vStock = null;

    public HMFlowRankReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HMFlowRankReq.cache_stHeader, 0, false);
        this.eColumn = ois.read(this.eColumn, 1, false);
        this.eSort = ois.read(this.eSort, 2, false);
        this.eBussType = ois.read(this.eBussType, 3, false);
        this.shtStartxh = ois.read(this.shtStartxh, 4, false);
        this.shtWantNum = ois.read(this.shtWantNum, 5, false);
        this.vStock = (HStockUnique[]) ois.readArray(HMFlowRankReq.cache_vStock, 6, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        oos.write(eColumn, 1);
        oos.write(eSort, 2);
        oos.write(eBussType, 3);
        oos.write(shtStartxh, 4);
        oos.write(shtWantNum, 5);
        if (null != vStock) {
            oos.writeArray(vStock, 6);
        }
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
    static HStockUnique[] cache_vStock = new HStockUnique[]{new HStockUnique()};
}
