/*
 * Response struct holding a status code iRet, a map from string keys to HkBrokInfo records, and a
 * message, under tags 0, 1 and 2. readFrom rebuilds the map against the shared template
 * mHkBrokInfoCache, and writeTo always emits iRet but leaves out the map or the message when it is
 * null.
 */
package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class HkBrokInfoRsp extends JceStruct {
    public int iRet = 0;
    public Map<String, HkBrokInfo> mHkBrokInfo = null;
    public String sMsg = "";

    public HkBrokInfoRsp() {
    }

    public HkBrokInfoRsp(int iRet, Map<String, HkBrokInfo> mHkBrokInfo, String sMsg) {
        this.iRet = iRet;
        this.mHkBrokInfo = mHkBrokInfo;
        this.sMsg = sMsg;
    }

    @Override
    public void display(StringBuilder _os, int _level) {}

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        // The current iRet, which is 0 on a fresh object, is passed in together with the tag.
        this.iRet = _is.read(iRet, 0, false);
        // The cast is needed because read returns the template's type as Object; the template's ""
        // key and empty HkBrokInfo tell the stream which key and value types to decode.
        this.mHkBrokInfo = (Map<String, HkBrokInfo>)_is.read(mHkBrokInfoCache, 1, false);
        this.sMsg = _is.readString(2, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // iRet is a primitive with no null case, so tag 0 is written on every call.
        _os.write(this.iRet, 0);
        if (this.mHkBrokInfo != null) {
            _os.write(this.mHkBrokInfo, 1);
        }
        if (this.sMsg != null) {
            _os.write(this.sMsg, 2);
        }
        _os.endWrite();
    }

    /**
     * Built once in the static block below and shared by every instance.
     */
    static Map<String, HkBrokInfo> mHkBrokInfoCache;

    static {
        mHkBrokInfoCache = new HashMap<>();
        mHkBrokInfoCache.put("", new HkBrokInfo());
    }
}
