package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

public final class QueryFundReq
        extends JceStruct {
    public byte entrust_way = 0;
    public byte money_type = 0;
    public String account = "";
    public String action_str = "";
    public String exchange_type = "";

    public QueryFundReq() {
    }

    /**
     * Arguments follow tag order 0 to 4, not field order. money_type and entrust_way are both
     * byte, so swapping them still compiles.
     */
    public QueryFundReq(String account, String action_str, String exchange_type, byte money_type, byte entrust_way) {
        this.account = account;
        this.action_str = action_str;
        this.exchange_type = exchange_type;
        this.money_type = money_type;
        this.entrust_way = entrust_way;
    }

    @Override
    public void writeTo(d_2 output) {
        output.g(this._jce_double_precision_);
        // Unlike the response structs, no string here is skipped when null.
        output.x(this.account, 0);
        output.x(this.action_str, 1);
        output.x(this.exchange_type, 2);
        output.j(this.money_type, 3);
        output.j(this.entrust_way, 4);
        output.f();
    }

    @Override
    public void display(StringBuilder builder, int indent) {
    }

    /**
     * Each read uses the same tag as its write; reading a field under another tag would pair it
     * with a different value.
     */
    @Override
    public void readFrom(c_2 input) {
        input.O();
        this.account = input.L(0, true);
        this.action_str = input.L(1, true);
        this.exchange_type = input.L(2, true);
        this.money_type = input.f(this.money_type, 3, false);
        this.entrust_way = input.f(this.entrust_way, 4, false);
        this._jce_double_precision_ = input.K();
    }
}
