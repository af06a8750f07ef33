package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SIndexNew extends JceStruct {

    public int iInStkNum = 0;

    public int iOutStkNum = 0;

    public int iTotalStkNum = 0;

    public SIndexDataNew[] vData = null;

    public SIndexNew() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.iInStkNum = ois.read(this.iInStkNum, 0, false);
        this.iOutStkNum = ois.read(this.iOutStkNum, 1, false);
        this.iTotalStkNum = ois.read(this.iTotalStkNum, 2, false);
        this.vData = (SIndexDataNew[]) ois.readArray(SIndexNew.cache_vData, 3, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(iInStkNum, 0);
        oos.write(iOutStkNum, 1);
        oos.write(iTotalStkNum, 2);
        if (null != vData) {
            oos.writeArray(vData, 3);
        }
        oos.endWrite();
    }

    static SIndexDataNew[] cache_vData = new SIndexDataNew[]{new SIndexDataNew()};
}
