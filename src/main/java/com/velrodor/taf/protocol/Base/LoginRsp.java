/*
 * Login reply struct, read by LoginReporter.LoginTask from the "o" entry of the packet. It carries
 * a GUID, two address lists (IPListInfo at tag 1, IPListInfoV3 at tag 4), extra data, a token and
 * an IP string, at tags 0 to 5. Every tag is optional: readFrom reads all six with the required
 * flag cleared, and writeTo skips any field that is null.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LoginRsp extends JceStruct {
    public byte[] vGUID;
    public IPListInfo[] vInfoList;
    public byte[] vExtData;
    public byte[] vToken;
    public IPListInfoV3[] vInfoListV3;
    public String sIP;

    public LoginRsp() {
        this.vGUID = null;
        this.vInfoList = null;
        this.vExtData = null;
        this.vToken = null;
        this.vInfoListV3 = null;
        this.sIP = "";
    }

    public LoginRsp(byte[] vGUID, IPListInfo[] vInfoList, byte[] vExtData, byte[] vToken, IPListInfoV3[] vInfoListV3, String sIP) {
        this.vGUID = null;
        this.vInfoList = null;
        this.vExtData = null;
        this.vToken = null;
        this.vInfoListV3 = null;
        this.sIP = "";
        this.vGUID = vGUID;
        this.vInfoList = vInfoList;
        this.vExtData = vExtData;
        this.vToken = vToken;
        this.vInfoListV3 = vInfoListV3;
        this.sIP = sIP;
    }

    @Override
    public void readFrom(final JceInputStream cs) {
        cs.beginRead();
        // Each byte-array read passes its own one-byte static sample to readBytes.
        this.vGUID = cs.readBytes(LoginRsp.cache_vGUID, 0, false);
        // The two list reads use separate samples so each result can be cast to its own element
        // type.
        this.vInfoList = (IPListInfo[]) cs.readArray(LoginRsp.cache_vInfoList, 1, false);
        this.vExtData = cs.readBytes(LoginRsp.cache_vExtData, 2, false);
        this.vToken = cs.readBytes(LoginRsp.cache_vToken, 3, false);
        this.vInfoListV3 = (IPListInfoV3[]) cs.readArray(LoginRsp.cache_vInfoListV3, 4, false);
        this.sIP = cs.readString(5, false);
        _jce_double_precision_ = cs.getDoublePrecision();
    }

    @Override
    public void writeTo(final JceOutputStream os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Example: a reply with only vGUID and sIP set writes just tags 0 and 5, and nothing in
        // between.
        if (this.vGUID != null) {
            os.writeBytes(this.vGUID, 0);
        }
        if (this.vInfoList != null) {
            os.writeArray(this.vInfoList, 1);
        }
        if (this.vExtData != null) {
            os.writeBytes(this.vExtData, 2);
        }
        if (this.vToken != null) {
            os.writeBytes(this.vToken, 3);
        }
        if (this.vInfoListV3 != null) {
            os.writeArray(this.vInfoListV3, 4);
        }
        if (this.sIP != null) {
            os.writeString(this.sIP, 5);
        }
        os.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
    }

    static byte[] cache_vGUID;
    static IPListInfo[] cache_vInfoList;
    static byte[] cache_vExtData;
    static byte[] cache_vToken;
    static IPListInfoV3[] cache_vInfoListV3;

    static {
        (LoginRsp.cache_vGUID = new byte[1])[0] = 0;
        // Each array sample holds one default-constructed element of its element type, and is
        // built once at class initialization.
        LoginRsp.cache_vInfoList = new IPListInfo[1];
        LoginRsp.cache_vInfoList[0] = new IPListInfo();
        (LoginRsp.cache_vExtData = new byte[1])[0] = 0;
        (LoginRsp.cache_vToken = new byte[1])[0] = 0;
        LoginRsp.cache_vInfoListV3 = new IPListInfoV3[1];
        // Constructing this element initializes IPListInfoV3 if it is not already initialized,
        // which runs that class's own static block first.
        LoginRsp.cache_vInfoListV3[0] = new IPListInfoV3();
    }
}
