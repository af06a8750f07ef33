/*
 * Response struct carrying a status code, a String array and a message under tags 0, 1 and 2.
 * readFrom decodes the array against the static one-element template vStkUniCodeCache, and writeTo
 * leaves out any member that is null.
 */
package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HkShSzSampRsp extends JceStruct {
    public int iRet = 0;
    public String[] vStkUniCode = null;
    public String sMsg = "";

    public HkShSzSampRsp() {
    }

    public HkShSzSampRsp(int iRet, String[] vStkUniCode, String sMsg) {
        this.iRet = iRet;
        this.vStkUniCode = vStkUniCode;
        this.sMsg = sMsg;
    }

    @Override
    public void display(StringBuilder _os, int _level) {}

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.iRet = _is.read(iRet, 0, false);
        // The template array tells the stream that the element type is String, and the array read
        // back is stored in vStkUniCode.
        this.vStkUniCode = _is.read(vStkUniCodeCache, 1, false);
        this.sMsg = _is.readString(2, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.iRet, 0);
        // vStkUniCode starts null, so a response built with the no-argument constructor carries no
        // tag 1 until the array is set.
        if (this.vStkUniCode != null) {
            _os.write(this.vStkUniCode, 1);
        }
        if (this.sMsg != null) {
            _os.write(this.sMsg, 2);
        }
        _os.endWrite();
    }

    /**
     * Static and shared by all instances; it is only used as the read template at tag 1.
     */
    static String[] vStkUniCodeCache;

    static {
        vStkUniCodeCache = new String[1];
        vStkUniCodeCache[0] = "";
    }
}
