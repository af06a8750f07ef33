package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Request header of the index servants: device GUID and XUA.
 */
public final class IndexHeaderInfo extends JceStruct {

    public byte[] vGuid = null;

    public String sXua = "";

    public IndexHeaderInfo() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vGuid = ois.readBytes(IndexHeaderInfo.cache_vGuid, 0, false);
        this.sXua = ois.readString(1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != vGuid) {
            oos.writeBytes(vGuid, 0);
        }
        if (null != sXua) {
            oos.writeString(sXua, 1);
        }
        oos.endWrite();
    }

    static byte[] cache_vGuid = new byte[]{0};
}
