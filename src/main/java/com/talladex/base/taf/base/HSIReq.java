package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Request of getHSIBySecCode: the business id, the codes asked for (null for none) and whether the
 * whole list is wanted.
 */
public final class HSIReq extends JceStruct {
    public String sBusId = "";
    public String[] vSecCode = null;
    public boolean bAll = false;

    public HSIReq() {
    }

    public HSIReq(String sBusId, String[] vSecCode, boolean bAll) {
        this.sBusId = sBusId;
        this.vSecCode = vSecCode;
        this.bAll = bAll;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.sBusId = _is.readString(0, false);
        this.vSecCode = _is.read(cache_vSecCode, 1, false);
        this.bAll = _is.read(bAll, 2, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (this.sBusId != null) {
            _os.write(this.sBusId, 0);
        }
        if (this.vSecCode != null) {
            _os.write(this.vSecCode, 1);
        }
        _os.write(this.bAll, 2);
        _os.endWrite();
    }

    static String[] cache_vSecCode = {""};
}
