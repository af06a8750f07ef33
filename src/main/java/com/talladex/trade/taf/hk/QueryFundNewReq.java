package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Fund query request. Unlike the order requests it carries no password, and all five reads, tags 0
 * to 4, pass true.
 */
public final class QueryFundNewReq extends JceStruct {
    public String account = "";

    public String exchange_type = "";

    public byte to_money_type = 0;

    public byte entrust_way = 0;

    public int init_date = 0;

    @Override
    public void readFrom(c_2 input) {
        input.O();
        this.account = input.L(0, true);
        this.exchange_type = input.L(1, true);
        this.to_money_type = input.f(this.to_money_type, 2, true);
        this.entrust_way = input.f(this.entrust_way, 3, true);
        // init_date is a plain int at tag 4 and is always written, so a caller that never sets it
        // sends 0.
        this.init_date = input.i(this.init_date, 4, true);
        this._jce_double_precision_ = input.K();
    }

    @Override
    public void writeTo(d_2 output) {
        output.g(this._jce_double_precision_);
        output.x(this.account, 0);
        output.x(this.exchange_type, 1);
        output.j(this.to_money_type, 2);
        output.j(this.entrust_way, 3);
        output.m(this.init_date, 4);
        output.f();
    }

    @Override
    public void display(StringBuilder output, int unused) {
    }

    public QueryFundNewReq() {
    }

    /**
     * Arguments follow tag order. Nothing here checks account or exchange_type for null before
     * writeTo sends them.
     */
    public QueryFundNewReq(String account, String exchange_type, byte to_money_type, byte entrust_way, int init_date) {
        this.account = account;
        this.exchange_type = exchange_type;
        this.to_money_type = to_money_type;
        this.entrust_way = entrust_way;
        this.init_date = init_date;
    }
}
