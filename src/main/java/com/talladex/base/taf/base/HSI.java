package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * One constituent of the Hang Seng index list; CommDataServer keeps its sSecCode.
 */
public final class HSI extends JceStruct {
    public String sSecCode = "";

    public HSI() {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.sSecCode = _is.readString(0, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (this.sSecCode != null) {
            _os.write(this.sSecCode, 0);
        }
        _os.endWrite();
    }
}
