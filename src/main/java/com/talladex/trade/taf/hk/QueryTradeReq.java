package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * 港股查询成交
 */
public final class QueryTradeReq extends JceStruct {

    public String account = "";

    public String password = "";

    public String client_id = "";

    public String exchange_type = "";

    public String stock_code = "";

    public byte query_direction = 0;

    /**
     * Field numbers differ from QueryTodayOrderReq: position_str is 6 here and 3 there, so the two
     * request types cannot be swapped.
     */
    public String position_str = "";

    public String stock_account = "";

    public byte query_mode = 0;

    public int request_num = 0;

    public QueryTradeReq() {
    }

    public QueryTradeReq(String account, String password, String client_id, String exchange_type, String stock_code, byte query_direction, String position_str, String stock_account, byte query_mode, int request_num) {
        this.account = account;
        this.password = password;
        this.client_id = client_id;
        this.exchange_type = exchange_type;
        this.stock_code = stock_code;
        this.query_direction = query_direction;
        this.position_str = position_str;
        this.stock_account = stock_account;
        this.query_mode = query_mode;
        this.request_num = request_num;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(c_2 _is) {
        _is.O();
        // Fields 0 to 6 pass true and stock_account onward pass false. query_direction is the only
        // non-string among the true ones.
        this.account = _is.L(0, true);
        this.password = _is.L(1, true);
        this.client_id = _is.L(2, true);
        this.exchange_type = _is.L(3, true);
        this.stock_code = _is.L(4, true);
        this.query_direction = _is.f(this.query_direction, 5, true);
        this.position_str = _is.L(6, true);
        this.stock_account = _is.L(7, false);
        this.query_mode = _is.f(this.query_mode, 8, false);
        this.request_num = _is.i(this.request_num, 9, false);
        _jce_double_precision_ = _is.K();
    }

    @Override
    public void writeTo(d_2 _os) {
        _os.g(_jce_double_precision_);
        // The fields read with true are written with no null guard. Only stock_account is checked
        // before writing.
        _os.x(this.account, 0);
        _os.x(this.password, 1);
        _os.x(this.client_id, 2);
        _os.x(this.exchange_type, 3);
        _os.x(this.stock_code, 4);
        _os.j(this.query_direction, 5);
        _os.x(this.position_str, 6);
        if (this.stock_account != null) {
            _os.x(this.stock_account, 7);
        }
        // query_mode and request_num are always written, as 0 when unset.
        _os.j(this.query_mode, 8);
        _os.m(this.request_num, 9);
        _os.f();
    }
}
