package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class BlockChangesReq extends JceStruct {

    public HHeader stHeader = null;

    public int eType = 0;

    public int iBlockType = 0;

    public int iBlkLeadStockNum = 0;

    public int iDate = 0;

    public int iPos = 0;

    public int iWantNum = 0;

    public BlockChangesReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(BlockChangesReq.cache_stHeader, 0, false);
        this.eType = ois.read(this.eType, 1, false);
        this.iBlockType = ois.read(this.iBlockType, 2, false);
        this.iBlkLeadStockNum = ois.read(this.iBlkLeadStockNum, 3, false);
        this.iDate = ois.read(this.iDate, 4, false);
        this.iPos = ois.read(this.iPos, 5, false);
        this.iWantNum = ois.read(this.iWantNum, 6, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        oos.write(eType, 1);
        oos.write(iBlockType, 2);
        oos.write(iBlkLeadStockNum, 3);
        oos.write(iDate, 4);
        oos.write(iPos, 5);
        oos.write(iWantNum, 6);
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
}
