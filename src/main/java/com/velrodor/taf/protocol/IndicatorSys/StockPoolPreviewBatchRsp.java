package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.protocol.HQSys.SIndexDataNew;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockPoolPreviewBatchRsp extends JceStruct {

    public SIndexDataNew[] vData = null;

    public StockPoolPreviewBatchRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vData = (SIndexDataNew[]) ois.readArray(StockPoolPreviewBatchRsp.cache_vData, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vData) {
            oos.writeArray(vData, 0);
        }
        oos.endWrite();
    }

    static SIndexDataNew[] cache_vData = new SIndexDataNew[]{new SIndexDataNew()};
}
