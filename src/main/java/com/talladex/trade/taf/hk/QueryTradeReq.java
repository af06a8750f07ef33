/*
 * Carries the request for the Hong Kong trade query: account and password, client, exchange and
 * stock filters, a direction byte and a position string, plus an optional stock account, mode and
 * row count, on tags 0 to 9. readFrom and writeTo agree tag for tag. The fields read as required
 * are the ones written with no null guard.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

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
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        // Tags 0 to 6 are read with true, which marks them required; this includes the byte
        // query_direction on tag 5. Tags 7 to 9 use false and are optional.
        this.account = _is.readString(0, true);
        this.password = _is.readString(1, true);
        this.client_id = _is.readString(2, true);
        this.exchange_type = _is.readString(3, true);
        this.stock_code = _is.readString(4, true);
        this.query_direction = _is.read(this.query_direction, 5, true);
        this.position_str = _is.readString(6, true);
        this.stock_account = _is.readString(7, false);
        // query_mode and request_num are optional when read but always written, so an encoded
        // request includes both, with 0 when they are unset.
        this.query_mode = _is.read(this.query_mode, 8, false);
        this.request_num = _is.read(this.request_num, 9, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // The seven required fields are written without null checks, which keeps them present in
        // every encoded request. Only stock_account on tag 7 is guarded.
        _os.write(this.account, 0);
        _os.write(this.password, 1);
        _os.write(this.client_id, 2);
        _os.write(this.exchange_type, 3);
        _os.write(this.stock_code, 4);
        _os.write(this.query_direction, 5);
        _os.write(this.position_str, 6);
        if (this.stock_account != null) {
            _os.write(this.stock_account, 7);
        }
        _os.write(this.query_mode, 8);
        _os.write(this.request_num, 9);
        _os.endWrite();
    }
}
