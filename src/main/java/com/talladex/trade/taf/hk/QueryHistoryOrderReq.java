package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

public final class QueryHistoryOrderReq
        extends JceStruct {
    public int end_date = 0;
    public byte query_direction = 0;
    public int request_num = 0;
    public String account = "";
    public String exchange_type = "";
    public String stock_account = "";
    public String position_str = "";
    public String password = "";
    public String stock_code = "";

    public QueryHistoryOrderReq() {
    }

    /**
     * Arguments follow tag order 0 to 9. start_date and end_date are adjacent ints, so swapping
     * them compiles and sends a reversed range.
     */
    public QueryHistoryOrderReq(String account, String exchange_type, String stock_account, int start_date, int end_date, byte query_direction, String position_str, String password, String stock_code, int request_num) {
        this.account = account;
        this.exchange_type = exchange_type;
        this.stock_account = stock_account;
        this.start_date = start_date;
        this.end_date = end_date;
        this.query_direction = query_direction;
        this.position_str = position_str;
        this.password = password;
        this.stock_code = stock_code;
        this.request_num = request_num;
    }

    /**
     * start_date is declared after the constructor but still goes out at tag 3, between
     * stock_account and end_date. Declaration order has no effect on the layout.
     */
    public int start_date = 0;

    @Override
    public void writeTo(d_2 output) {
        output.g(this._jce_double_precision_);
        output.x(this.account, 0);
        output.x(this.exchange_type, 1);
        output.x(this.stock_account, 2);
        output.m(this.start_date, 3);
        output.m(this.end_date, 4);
        output.j(this.query_direction, 5);
        // position_str is passed unguarded, unlike password and stock_code below it.
        output.x(this.position_str, 6);
        if (this.password != null) {
            output.x(this.password, 7);
        }
        if (this.stock_code != null) {
            output.x(this.stock_code, 8);
        }
        output.m(this.request_num, 9);
        output.f();
    }

    @Override
    public void display(StringBuilder builder, int indent) {
    }

    @Override
    public void readFrom(c_2 input) {
        input.O();
        this.account = input.L(0, true);
        this.exchange_type = input.L(1, true);
        this.stock_account = input.L(2, true);
        this.start_date = input.i(this.start_date, 3, true);
        this.end_date = input.i(this.end_date, 4, true);
        // Tags 0 to 6 are read with true and tags 7 to 9 with false.
        this.query_direction = input.f(this.query_direction, 5, true);
        this.position_str = input.L(6, true);
        this.password = input.L(7, false);
        this.stock_code = input.L(8, false);
        this.request_num = input.i(this.request_num, 9, false);
        this._jce_double_precision_ = input.K();
    }
}
