package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Request header of the hq servants: device GUID, XUA and the market (set code) asked for.
 */
public final class HHeader extends JceStruct {

    public byte[] vGuid = null;

    public String sXua = "";

    public short shtMarket = (short) 0;

    public int eCompress = 0;

    public HHeader() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vGuid = ois.readBytes(HHeader.cache_vGuid, 0, false);
        this.sXua = ois.readString(1, false);
        this.shtMarket = ois.read(this.shtMarket, 2, false);
        this.eCompress = ois.read(this.eCompress, 3, false);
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
        oos.write(shtMarket, 2);
        oos.write(eCompress, 3);
        oos.endWrite();
    }

    static byte[] cache_vGuid = new byte[]{0};
}
