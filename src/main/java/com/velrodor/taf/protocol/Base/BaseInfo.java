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

    public BaseInfo() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vGuid = ois.readBytes(BaseInfo.cache_vGuid, 0, false);
        this.sXua = ois.readString(1, false);
        this.vToken = ois.readBytes(BaseInfo.cache_vToken, 2, false);
        this.mExtraId = ois.readMap(BaseInfo.cache_mExtraId, 3, false);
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
        if (null != vToken) {
            oos.writeBytes(vToken, 2);
        }
        if (null != mExtraId) {
            oos.writeMap(mExtraId, 3);
        }
        oos.endWrite();
    }

    static byte[] cache_vGuid = new byte[]{0};
    static byte[] cache_vToken = new byte[]{0};
    static Map<String, String> cache_mExtraId = new HashMap<>();

    static {
        cache_mExtraId.put("", "");
    }
}
