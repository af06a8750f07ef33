/*
 * A serializable caller identity made of a GUID byte array at tag 0 and a string at tag 1. Each is
 * written only when non-null and read back from the same tag.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 调用端标识
 */
public final class ClientInfo extends JceStruct {

    public byte[] vGuid = null;

    public String sXua = "";

    public ClientInfo() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        // The byte array is read with readBytes and the cached sample, while the string needs no
        // sample.
        this.vGuid = ois.readBytes(ClientInfo.cache_vGuid, 0, false);
        this.sXua = ois.readString(1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        byte[] vGuid = this.vGuid;
        if (null != vGuid) {
            oos.writeBytes(vGuid, 0);
        }

        String sXua = this.sXua;
        if (null != sXua) {
            oos.writeString(sXua, 1);
        }

        oos.endWrite();
    }

    public ClientInfo(byte[] vGuid, String sXua) {
        this.vGuid = vGuid;
        this.sXua = sXua;
    }

    /**
     * A one-element sample byte array passed to readBytes and shared by every instance.
     */
    static byte[] cache_vGuid = new byte[1];

    static {
        ClientInfo.cache_vGuid[0] = 0;
    }
}
