package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Answer to QueryStockReq.
 */
public final class QueryStockRsp extends JceStruct {
    public int error_no = 0;
    public String error_info = "";
    public String stock_code = "";
    public String stock_name = "";
    public String stock_namegb = "";
    public String stock_namebig5 = "";

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.error_no = _is.read(this.error_no, 0, false);
        this.error_info = _is.readString(1, false);
        this.stock_code = _is.readString(2, false);
        this.stock_name = _is.readString(3, false);
        this.stock_namegb = _is.readString(4, false);
        this.stock_namebig5 = _is.readString(5, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.error_no, 0);
        if (this.error_info != null) {
            _os.write(this.error_info, 1);
        }
        if (this.stock_code != null) {
            _os.write(this.stock_code, 2);
        }
        if (this.stock_name != null) {
            _os.write(this.stock_name, 3);
        }
        if (this.stock_namegb != null) {
            _os.write(this.stock_namegb, 4);
        }
        if (this.stock_namebig5 != null) {
            _os.write(this.stock_namebig5, 5);
        }
        _os.endWrite();
    }
}
