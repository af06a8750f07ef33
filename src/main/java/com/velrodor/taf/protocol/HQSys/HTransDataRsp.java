package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTransDataRsp extends JceStruct {

    public HTransaction[] vTrans = null;

    public HTransDataRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vTrans = (HTransaction[]) ois.readArray(HTransDataRsp.cache_vTrans, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vTrans) {
            oos.writeArray(vTrans, 0);
        }
        oos.endWrite();
    }

    static HTransaction[] cache_vTrans = new HTransaction[]{new HTransaction()};
}
