package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 港股历史成交查询请求 (cmd 885), answered by QueryHistoryTradeExSRsp.
 */
public final class QueryHistoryTradeExSReq extends JceStruct {
    public String account = "";
    public String exchange_type = "";
    public int start_date = 0;
    public int end_date = 0;
    public byte query_direction = 0;
    public String position_str = "";
    public String password = "";
    public int request_num = 0;

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.account = _is.readString(0, false);
        this.exchange_type = _is.readString(1, false);
        this.start_date = _is.read(this.start_date, 2, false);
        this.end_date = _is.read(this.end_date, 3, false);
        this.query_direction = _is.read(this.query_direction, 4, false);
        this.position_str = _is.readString(5, false);
        this.password = _is.readString(6, false);
        this.request_num = _is.read(this.request_num, 7, false);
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
        _os.write(this.start_date, 2);
        _os.write(this.end_date, 3);
        _os.write(this.query_direction, 4);
        if (this.position_str != null) {
            _os.write(this.position_str, 5);
        }
        if (this.password != null) {
            _os.write(this.password, 6);
        }
        _os.write(this.request_num, 7);
        _os.endWrite();
    }
}
