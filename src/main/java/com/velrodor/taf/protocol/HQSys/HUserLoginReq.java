package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HUserLoginReq extends JceStruct {

    public HHeader stHeader = null;

    public short shtEncryptType = (short) 0;

    public byte[] vUserId = null;

    public byte[] vToken = null;

    public int eAuthType = 0;

    public String sCltTime = "";

    public HUserLoginReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = (HHeader) ois.readStruct(HUserLoginReq.cache_stHeader, 0, false);
        this.shtEncryptType = ois.read(this.shtEncryptType, 1, false);
        this.vUserId = ois.readBytes(HUserLoginReq.cache_vUserId, 2, false);
        this.vToken = ois.readBytes(HUserLoginReq.cache_vToken, 3, false);
        this.eAuthType = ois.read(this.eAuthType, 4, false);
        this.sCltTime = ois.readString(5, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }
        oos.write(shtEncryptType, 1);
        if (null != vUserId) {
            oos.writeBytes(vUserId, 2);
        }
        if (null != vToken) {
            oos.writeBytes(vToken, 3);
        }
        oos.write(eAuthType, 4);
        if (null != sCltTime) {
            oos.writeString(sCltTime, 5);
        }
        oos.endWrite();
    }

    static HHeader cache_stHeader = new HHeader();
    static byte[] cache_vUserId = new byte[]{0};
    static byte[] cache_vToken = new byte[]{0};
}
