package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Answer of getStkStruct: its return code and message; nothing reads more of it.
 */
public final class StkStructRsp extends JceStruct {
    public int iRet = 0;
    public String sMsg = "";

    public StkStructRsp() {
    }

    public StkStructRsp(int iRet, String sMsg) {
        this.iRet = iRet;
        this.sMsg = sMsg;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.iRet = _is.read(iRet, 0, false);
        this.sMsg = _is.readString(1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.iRet, 0);
        if (this.sMsg != null) {
            _os.write(this.sMsg, 1);
        }
        _os.endWrite();
    }
}
