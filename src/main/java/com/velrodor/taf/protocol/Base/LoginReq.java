/*
 * Login request struct serialized as JCE tags 0 to 3: a BaseInfo struct, extra bytes, a reason
 * string and a one-byte version. Only stBaseInfo is read with the required flag set; the other
 * three are optional on read. On write, tags 0 and 3 are always emitted, while vExtData and
 * sReason are skipped when null.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LoginReq extends JceStruct {
    public BaseInfo stBaseInfo;
    public byte[] vExtData;
    public String sReason;
    public byte cLoginVer;

    public LoginReq() {
        this.stBaseInfo = null;
        this.vExtData = null;
        this.sReason = "";
        this.cLoginVer = 0;
    }

    public LoginReq(BaseInfo stBaseInfo, byte[] vExtData, String sReason, byte cLoginVer) {
        this.stBaseInfo = null;
        this.vExtData = null;
        this.sReason = "";
        this.cLoginVer = 0;
        this.stBaseInfo = stBaseInfo;
        this.vExtData = vExtData;
        this.sReason = sReason;
        this.cLoginVer = cLoginVer;
    }

    @Override
    public void readFrom(final JceInputStream cs) {
        cs.beginRead();
        // cache_stBaseInfo, a default BaseInfo built in the static block, is passed to readStruct,
        // and the result is cast back to BaseInfo.
        this.stBaseInfo = (BaseInfo) cs.readStruct(LoginReq.cache_stBaseInfo, 0, true);
        this.vExtData = cs.readBytes(LoginReq.cache_vExtData, 1, false);
        this.sReason = cs.readString(2, false);
        // The current cLoginVer, 0 on a new instance, is passed as the first argument.
        this.cLoginVer = cs.readByte(this.cLoginVer, 3, false);
        _jce_double_precision_ = cs.getDoublePrecision();
    }

    @Override
    public void writeTo(final JceOutputStream os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeStruct(this.stBaseInfo, 0);
        if (this.vExtData != null) {
            os.writeBytes(this.vExtData, 1);
        }
        if (this.sReason != null) {
            os.writeString(this.sReason, 2);
        }
        // cLoginVer is a primitive, so it has no null case and tag 3 is always written, with 0 by
        // default.
        os.writeByte(this.cLoginVer, 3);
        os.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
    }

    static BaseInfo cache_stBaseInfo;
    static byte[] cache_vExtData;

    static {
        // Both samples are built once at class initialization, before readFrom can use them.
        LoginReq.cache_stBaseInfo = new BaseInfo();
        (LoginReq.cache_vExtData = new byte[1])[0] = 0;
    }
}
