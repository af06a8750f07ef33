package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

public final class QueryHistoryFundFlowReq
        extends JceStruct {
    public String account = "";
    public String position_str = "";
    public String password = "";
    public byte query_direction = 0;
    public int begin_date = 0;
    public int end_date = 0;
    public int request_num = 0;
    public byte money_type = 0;

    public QueryHistoryFundFlowReq() {
    }

    /**
     * Arguments follow tag order. begin_date and end_date are adjacent ints, so swapping them
     * compiles and sends a reversed range.
     */
    public QueryHistoryFundFlowReq(String account, int begin_date, int end_date, String position_str, String password, byte money_type, int request_num, byte query_direction) {
        this.account = account;
        this.begin_date = begin_date;
        this.end_date = end_date;
        this.position_str = position_str;
        this.password = password;
        this.money_type = money_type;
        this.request_num = request_num;
        this.query_direction = query_direction;
    }

    @Override
    public void writeTo(d_2 output) {
        output.g(this._jce_double_precision_);
        output.x(this.account, 0);
        output.m(this.begin_date, 1);
        output.m(this.end_date, 2);
        output.x(this.position_str, 3);
        // password is the only string skipped when null; account and position_str are passed on
        // unguarded.
        if (this.password != null) {
            output.x(this.password, 4);
        }
        output.j(this.money_type, 5);
        output.m(this.request_num, 6);
        output.j(this.query_direction, 7);
        output.f();
    }

    @Override
    public void display(StringBuilder builder, int indent) {
    }

    @Override
    public void readFrom(c_2 input) {
        input.O();
        this.account = input.L(0, true);
        this.begin_date = input.i(this.begin_date, 1, true);
        this.end_date = input.i(this.end_date, 2, true);
        this.position_str = input.L(3, true);
        this.password = input.L(4, false);
        this.money_type = input.f(this.money_type, 5, false);
        this.request_num = input.i(this.request_num, 6, false);
        // query_direction at tag 7 is read with true, although money_type and request_num before
        // it are read with false.
        this.query_direction = input.f(this.query_direction, 7, true);
        this._jce_double_precision_ = input.K();
    }
}
