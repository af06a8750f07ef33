package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMFlowRankRsp extends JceStruct {

    public HMFlowRank[] vMFlowRank = null;

    public int iTotalSize = 0;

    public HMFlowRankRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vMFlowRank = (HMFlowRank[]) ois.readArray(HMFlowRankRsp.cache_vMFlowRank, 0, false);
        this.iTotalSize = ois.read(this.iTotalSize, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vMFlowRank) {
            oos.writeArray(vMFlowRank, 0);
        }
        oos.write(iTotalSize, 1);
        oos.endWrite();
    }

    static HMFlowRank[] cache_vMFlowRank = new HMFlowRank[]{new HMFlowRank()};
}
