package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * The error part that every trade answer starts with: a non-zero error_no and its text.
 */
public final class TFTradeBaseRsp extends JceStruct {
    public int error_no = 0;
    public String error_info = "";

    public TFTradeBaseRsp() {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.error_no = _is.read(error_no, 0, false);
        this.error_info = _is.readString(1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.error_no, 0);
        if (this.error_info != null) {
            _os.write(this.error_info, 1);
        }
        _os.endWrite();
    }
}
