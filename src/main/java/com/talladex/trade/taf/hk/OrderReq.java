package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Order placement request. Unlike OrderCancelReq and OrderPriceReq, password takes tag 0 and
 * account tag 1, so the two must not be swapped when code is copied between these structs.
 */
public final class OrderReq extends JceStruct {
    public String password = "";

    public String account = "";

    public String exchange_type = "";

    public String stock_code = "";

    public double entrust_amount = 0.0;

    public double entrust_price = 0.0;

    public byte entrust_bs = 0;

    public byte entrust_type = 0;

    public byte entrust_prop = 0;

    public byte shortsell_type = 0;

    public byte hedge_flag = 0;

    public String stock_account = "";

    public int batch_no = 0;

    public byte origin_flag = 0;

    @Override
    public void readFrom(c_2 input) {
        // Tags 0 to 10 pass true and tags 11 to 13 pass false.
        input.O();
        this.password = input.L(0, true);
        this.account = input.L(1, true);
        this.exchange_type = input.L(2, true);
        this.stock_code = input.L(3, true);
        this.entrust_amount = input.g(this.entrust_amount, 4, true);
        this.entrust_price = input.g(this.entrust_price, 5, true);
        this.entrust_bs = input.f(this.entrust_bs, 6, true);
        this.entrust_type = input.f(this.entrust_type, 7, true);
        this.entrust_prop = input.f(this.entrust_prop, 8, true);
        this.shortsell_type = input.f(this.shortsell_type, 9, true);
        this.hedge_flag = input.f(this.hedge_flag, 10, true);
        this.stock_account = input.L(11, false);
        this.batch_no = input.i(this.batch_no, 12, false);
        this.origin_flag = input.f(this.origin_flag, 13, false);
        this._jce_double_precision_ = input.K();
    }

    @Override
    public void writeTo(d_2 output) {
        output.g(this._jce_double_precision_);
        output.x(this.password, 0);
        output.x(this.account, 1);
        output.x(this.exchange_type, 2);
        output.x(this.stock_code, 3);
        output.k(this.entrust_amount, 4);
        output.k(this.entrust_price, 5);
        output.j(this.entrust_bs, 6);
        output.j(this.entrust_type, 7);
        output.j(this.entrust_prop, 8);
        output.j(this.shortsell_type, 9);
        output.j(this.hedge_flag, 10);
        // Only stock_account may be null. batch_no and origin_flag are primitives and are always
        // written, even when 0.
        if (null != this.stock_account) {
            output.x(this.stock_account, 11);
        }
        output.m(this.batch_no, 12);
        output.j(this.origin_flag, 13);
        output.f();
    }

    @Override
    public void display(StringBuilder output, int unused) {
    }

    public OrderReq() {
    }

    /**
     * Arguments follow tag order with password first, which differs from the field order of the
     * other request structs.
     */
    public OrderReq(String password, String account, String exchange_type, String stock_code, double entrust_amount, double entrust_price, byte entrust_bs, byte entrust_type, byte entrust_prop, byte shortsell_type, byte hedge_flag, String stock_account, int batch_no, byte origin_flag) {
        this.password = password;
        this.account = account;
        this.exchange_type = exchange_type;
        this.stock_code = stock_code;
        this.entrust_amount = entrust_amount;
        this.entrust_price = entrust_price;
        this.entrust_bs = entrust_bs;
        this.entrust_type = entrust_type;
        this.entrust_prop = entrust_prop;
        this.shortsell_type = shortsell_type;
        this.hedge_flag = hedge_flag;
        this.stock_account = stock_account;
        this.batch_no = batch_no;
        this.origin_flag = origin_flag;
    }
}
