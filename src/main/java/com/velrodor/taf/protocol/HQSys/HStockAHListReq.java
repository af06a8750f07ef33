package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockAHListReq extends JceStruct {

    public HHeader stHeader = null;

    public short shtStartxh = (short) 0;

    public short shtWantNum = (short) 0;

    public int eColumn = 0;

    public int eSort = 0;

    public HStockAHListReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HStockAHListReq.cache_stHeader, 0, false);
        this.shtStartxh = ois.read(this.shtStartxh, 1, false);
        this.shtWantNum = ois.read(this.shtWantNum, 2, false);
        this.eColumn = ois.read(this.eColumn, 3, false);
        this.eSort = ois.read(this.eSort, 4, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        oos.write(shtStartxh, 1);
        oos.write(shtWantNum, 2);
        oos.write(eColumn, 3);
        oos.write(eSort, 4);
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
}
