package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 港股查询持仓请求 (cmd 403), answered by QueryHoldRsp.
 */
public final class QueryHoldReq extends JceStruct {
    public String account = "";
    public String exchange_type = "";
    public String stock_account = "";
    public byte query_direction = 0;
    public byte query_mode = 0;
    public String password = "";

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.account = _is.readString(0, false);
        this.exchange_type = _is.readString(1, false);
        this.stock_account = _is.readString(2, false);
        this.query_direction = _is.read(this.query_direction, 3, false);
        this.query_mode = _is.read(this.query_mode, 4, false);
        this.password = _is.readString(5, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (this.account != null) {
            _os.write(this.account, 0);
        }
        if (this.exchange_type != null) {
            _os.write(this.exchange_type, 1);
        }
        if (this.stock_account != null) {
            _os.write(this.stock_account, 2);
        }
        _os.write(this.query_direction, 3);
        _os.write(this.query_mode, 4);
        if (this.password != null) {
            _os.write(this.password, 5);
        }
        _os.endWrite();
    }
}
