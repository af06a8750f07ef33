package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Request answered by OrderPriceRsp. account comes before password here, as in OrderCancelReq.
 */
public final class OrderPriceReq extends JceStruct {
    public String account = "";

    public String password = "";

    public String exchange_type = "";

    public String stock_code = "";

    public double entrust_price = 0.0;

    public String stock_account = "";

    public double bk_enable_balance = 0.0;

    public byte entrust_prop = 0;

    @Override
    public void readFrom(c_2 input) {
        // Tags 0 to 4 pass true and tags 5 to 7 pass false.
        input.O();
        this.account = input.L(0, true);
        this.password = input.L(1, true);
        this.exchange_type = input.L(2, true);
        this.stock_code = input.L(3, true);
        this.entrust_price = input.g(this.entrust_price, 4, true);
        this.stock_account = input.L(5, false);
        this.bk_enable_balance = input.g(this.bk_enable_balance, 6, false);
        this.entrust_prop = input.f(this.entrust_prop, 7, false);
        this._jce_double_precision_ = input.K();
    }

    @Override
    public void writeTo(d_2 output) {
        output.g(this._jce_double_precision_);
        output.x(this.account, 0);
        output.x(this.password, 1);
        output.x(this.exchange_type, 2);
        output.x(this.stock_code, 3);
        output.k(this.entrust_price, 4);
        // stock_account is the only guarded field, so it alone may be null. The other strings are
        // written unconditionally.
        if (null != this.stock_account) {
            output.x(this.stock_account, 5);
        }
        // bk_enable_balance and entrust_prop are primitives, so they are always written, even when
        // still 0.
        output.k(this.bk_enable_balance, 6);
        output.j(this.entrust_prop, 7);
        output.f();
    }

    @Override
    public void display(StringBuilder output, int unused) {
    }

    public OrderPriceReq() {
    }

    public OrderPriceReq(String account, String password, String exchange_type, String stock_code, double entrust_price, String stock_account, double bk_enable_balance, byte entrust_prop) {
        this.account = account;
        this.password = password;
        this.exchange_type = exchange_type;
        this.stock_code = stock_code;
        this.entrust_price = entrust_price;
        this.stock_account = stock_account;
        this.bk_enable_balance = bk_enable_balance;
        this.entrust_prop = entrust_prop;
    }
}
