/*
 * Request struct that pairs an sBusId string at tag 0 with an optional String array vBrokNum at
 * tag 1, written by writeTo and rebuilt by readFrom. vBrokNum starts null, so a
 * default-constructed request writes only tag 0.
 */
package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HkBrokInfoReq extends JceStruct {
    public String sBusId = "";
    public String[] vBrokNum = null;

    public HkBrokInfoReq() {
    }

    public HkBrokInfoReq(String sBusId, String[] vBrokNum) {
        this.sBusId = sBusId;
        this.vBrokNum = vBrokNum;
    }

    @Override
    public void display(StringBuilder _os, int _level) {}

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.sBusId = _is.readString(0, false);
        // vBrokNumCache is passed in as a template, telling the stream to decode a String array.
        this.vBrokNum = _is.read(vBrokNumCache, 1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (this.sBusId != null) {
            _os.write(this.sBusId, 0);
        }
        if (this.vBrokNum != null) {
            _os.write(this.vBrokNum, 1);
        }
        _os.endWrite();
    }

    /**
     * A single static array shared by every instance; it is only used as the read template at tag
     * 1, and its "" element supplies a String sample.
     */
    static String[] vBrokNumCache;

    static {
        vBrokNumCache = new String[1];
        vBrokNumCache[0] = "";
    }
}
