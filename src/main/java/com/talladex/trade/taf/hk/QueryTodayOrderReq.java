/*
 * Carries the request for the Hong Kong same-day order query: account and password, exchange type,
 * a position string, optional stock filters, a direction byte and a row count, on tags 0 to 7.
 * readFrom and writeTo pair the fields with the same tags and must stay aligned.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 港股查询当日订单
 */
public final class QueryTodayOrderReq extends JceStruct {

    public String account = "";

    public String password = "";

    public String exchange_type = "";

    public String position_str = "";

    public String stock_account = "";

    public String stock_code = "";

    public byte query_direction = 0;

    public int request_num = 0;

    public QueryTodayOrderReq() {
    }

    public QueryTodayOrderReq(String account, String password, String exchange_type, String position_str, String stock_account, String stock_code, byte query_direction, int request_num) {
        this.account = account;
        this.password = password;
        this.exchange_type = exchange_type;
        this.position_str = position_str;
        this.stock_account = stock_account;
        this.stock_code = stock_code;
        this.query_direction = query_direction;
        this.request_num = request_num;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        // Tags 0 to 3 are read with true, which marks them required, and tags 4 to 7 with false,
        // which marks them optional. writeTo mirrors this by null-guarding only the optional
        // strings.
        this.account = _is.readString(0, true);
        this.password = _is.readString(1, true);
        this.exchange_type = _is.readString(2, true);
        this.position_str = _is.readString(3, true);
        this.stock_account = _is.readString(4, false);
        this.stock_code = _is.readString(5, false);
        this.query_direction = _is.read(this.query_direction, 6, false);
        this.request_num = _is.read(this.request_num, 7, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // The four required strings are written with no null check, so they are present in every
        // encoded request. Their "" defaults give them a value even when they are never set.
        _os.write(this.account, 0);
        _os.write(this.password, 1);
        _os.write(this.exchange_type, 2);
        _os.write(this.position_str, 3);
        if (this.stock_account != null) {
            _os.write(this.stock_account, 4);
        }
        if (this.stock_code != null) {
            _os.write(this.stock_code, 5);
        }
        // query_direction and request_num are written even when they are 0, so the receiver always
        // gets both.
        _os.write(this.query_direction, 6);
        _os.write(this.request_num, 7);
        _os.endWrite();
    }
}
