package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Exchange-rate query with no account or password. Every read passes false, unlike the order
 * requests.
 */
public final class QueryExchangeRateReq extends JceStruct {
    public int action_in = 0;

    public byte from_money_type = 0;

    public byte to_money_type = 0;

    @Override
    public void readFrom(c_2 input) {
        input.O();
        this.action_in = input.i(this.action_in, 0, false);
        this.from_money_type = input.f(this.from_money_type, 1, false);
        this.to_money_type = input.f(this.to_money_type, 2, false);
        this._jce_double_precision_ = input.K();
    }

    @Override
    public void writeTo(d_2 output) {
        output.g(this._jce_double_precision_);
        // All three fields are primitives, so every tag is always written, zeros included.
        output.m(this.action_in, 0);
        output.j(this.from_money_type, 1);
        output.j(this.to_money_type, 2);
        output.f();
    }

    @Override
    public void display(StringBuilder output, int unused) {
    }

    public QueryExchangeRateReq() {
    }

    public QueryExchangeRateReq(int action_in, byte from_money_type, byte to_money_type) {
        this.action_in = action_in;
        this.from_money_type = from_money_type;
        this.to_money_type = to_money_type;
    }
}
