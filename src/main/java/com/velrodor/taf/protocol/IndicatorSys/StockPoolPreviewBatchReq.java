package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockPoolPreviewBatchReq extends JceStruct {

    public IndexHeaderInfo stHeader = null;

    public IndexBusTypeInfo[] vType = null;

    public int ePreviewType = 0;

    public String[] vStock = null;

    public StockPoolPreviewBatchReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (IndexHeaderInfo) ois.readStruct(StockPoolPreviewBatchReq.cache_stHeader, 0, false);
        this.vType = (IndexBusTypeInfo[]) ois.readArray(StockPoolPreviewBatchReq.cache_vType, 1, false);
        this.ePreviewType = ois.read(this.ePreviewType, 2, false);
        this.vStock = ois.readStringArray(StockPoolPreviewBatchReq.cache_vStock, 3, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        if (null != vType) {
            oos.writeArray(vType, 1);
        }
        oos.write(ePreviewType, 2);
        if (null != vStock) {
            oos.writeArray(vStock, 3);
        }
        oos.endWrite();
    }

    static IndexHeaderInfo cache_stHeader = new IndexHeaderInfo();
    static IndexBusTypeInfo[] cache_vType = new IndexBusTypeInfo[]{new IndexBusTypeInfo()};
    static String[] cache_vStock = new String[]{""};
}
