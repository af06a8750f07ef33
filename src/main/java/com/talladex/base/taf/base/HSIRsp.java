package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Answer of getHSIBySecCode: the index constituents by code.
 */
public final class HSIRsp extends JceStruct {
    public int iRet = 0;
    public Map<String, HSI> mHSI = null;
    public String sMsg = "";

    public HSIRsp() {
    }

    public HSIRsp(int iRet, Map<String, HSI> mHSI, String sMsg) {
        this.iRet = iRet;
        this.mHSI = mHSI;
        this.sMsg = sMsg;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.iRet = _is.read(iRet, 0, false);
        this.mHSI = _is.read(cache_mHSI, 1, false);
        this.sMsg = _is.readString(2, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.iRet, 0);
        if (this.mHSI != null) {
            _os.write(this.mHSI, 1);
        }
        if (this.sMsg != null) {
            _os.write(this.sMsg, 2);
        }
        _os.endWrite();
    }

    static Map<String, HSI> cache_mHSI = new HashMap<>();

    static {
        cache_mHSI.put("", new HSI());
    }
}
