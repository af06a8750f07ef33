package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class BaseInfo extends JceStruct {
    public byte[] vGuid = null;
    public String sXua = "";
    public byte[] vToken = null;
    public Map<String, String> mExtraId = null;

    static byte[] cache_vGuid = {0};
    static Map<String, String> cache_mExtraId = new HashMap<>();

    static {
        cache_mExtraId.put("", "");
    }

    public BaseInfo() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vGuid = ois.readBytes(cache_vGuid, 0, false);
        this.sXua = ois.readString(1, false);
        this.vToken = ois.readBytes(cache_vGuid, 2, false);
        this.mExtraId = ois.readMap(cache_mExtraId, 3, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (this.vGuid != null) {
            oos.writeBytes(this.vGuid, 0);
        }
        if (this.sXua != null) {
            oos.writeString(this.sXua, 1);
        }
        if (this.vToken != null) {
            oos.writeBytes(this.vToken, 2);
        }
        if (this.mExtraId != null) {
            oos.writeMap(this.mExtraId, 3);
        }
        oos.endWrite();
    }
}
