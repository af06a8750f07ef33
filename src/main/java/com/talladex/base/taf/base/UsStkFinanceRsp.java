/*
 * Encodes and decodes a US stock finance response as a Jce struct: a return code, four nested key
 * structs and a message under fixed tags 0 to 5. readFrom and writeTo must use the same tag for
 * each field, or a round trip through bytes would put values into the wrong fields.
 */
package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UsStkFinanceRsp extends JceStruct {

    /**
     * Static prototype instances passed to readStruct as the type template for tags 1 to 4; they
     * are shared by every UsStkFinanceRsp.
     */
    static US_FR_KEY cache_stUS_FR_KEY = new US_FR_KEY();
    static US_IS_KEY cache_stUS_IS_KEY = new US_IS_KEY();
    static US_BS_KEY cache_stUS_BS_KEY = new US_BS_KEY();
    static US_CF_KEY cache_stUS_CF_KEY = new US_CF_KEY();
    public int iRet = 0;
    public US_FR_KEY stUS_FR_KEY = null;
    public US_IS_KEY stUS_IS_KEY = null;
    public US_BS_KEY stUS_BS_KEY = null;
    public US_CF_KEY stUS_CF_KEY = null;
    public String sMsg = "";

    public UsStkFinanceRsp() {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        // Every field is read with false as the required flag, so the reply may leave out any tag.
        iRet = _is.readInt(iRet, 0, false);
        stUS_FR_KEY = (US_FR_KEY) _is.readStruct(cache_stUS_FR_KEY, 1, false);
        stUS_IS_KEY = (US_IS_KEY) _is.readStruct(cache_stUS_IS_KEY, 2, false);
        stUS_BS_KEY = (US_BS_KEY) _is.readStruct(cache_stUS_BS_KEY, 3, false);
        stUS_CF_KEY = (US_CF_KEY) _is.readStruct(cache_stUS_CF_KEY, 4, false);
        sMsg = _is.readString(5, false);
        // Keeps the stream's double precision so that a later writeTo reuses it.
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.writeInt(iRet, 0);
        // Null nested structs and a null message are skipped, so their tags are absent from the
        // output, while iRet is always written.
        if (null != stUS_FR_KEY) {
            _os.writeStruct(stUS_FR_KEY, 1);
        }
        if (null != stUS_IS_KEY) {
            _os.writeStruct(stUS_IS_KEY, 2);
        }
        if (null != stUS_BS_KEY) {
            _os.writeStruct(stUS_BS_KEY, 3);
        }
        if (null != stUS_CF_KEY) {
            _os.writeStruct(stUS_CF_KEY, 4);
        }
        if (null != sMsg) {
            _os.writeString(sMsg, 5);
        }
        _os.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    public UsStkFinanceRsp(int iRet, US_FR_KEY stUS_FR_KEY, US_IS_KEY stUS_IS_KEY, US_BS_KEY stUS_BS_KEY, US_CF_KEY stUS_CF_KEY, String sMsg) {
        this.iRet = iRet;
        this.stUS_FR_KEY = stUS_FR_KEY;
        this.stUS_IS_KEY = stUS_IS_KEY;
        this.stUS_BS_KEY = stUS_BS_KEY;
        this.stUS_CF_KEY = stUS_CF_KEY;
        this.sMsg = sMsg;
    }
}
