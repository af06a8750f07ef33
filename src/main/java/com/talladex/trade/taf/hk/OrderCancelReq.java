package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Request to cancel an order, carried as a tagged struct. Each field's tag number is fixed by its
 * place in readFrom and writeTo, and both methods must give a field the same number.
 */
public final class OrderCancelReq extends JceStruct {
    public String account = "";

    public String password = "";

    public byte batch_flag = 0;

    public String exchange_type = "";

    public double entrust_amount = 0.0;

    public double entrust_price = 0.0;

    public String entrust_no_first = "";

    public String stock_code = "";

    public byte entrust_type = 0;

    @Override
    public void readFrom(c_2 input) {
        // All nine reads pass true as their last argument. The reply structs pass false
        // throughout.
        input.O();
        this.account = input.L(0, true);
        this.password = input.L(1, true);
        this.batch_flag = input.f(this.batch_flag, 2, true);
        this.exchange_type = input.L(3, true);
        this.entrust_amount = input.g(this.entrust_amount, 4, true);
        this.entrust_price = input.g(this.entrust_price, 5, true);
        this.entrust_no_first = input.L(6, true);
        this.stock_code = input.L(7, true);
        this.entrust_type = input.f(this.entrust_type, 8, true);
        this._jce_double_precision_ = input.K();
    }

    @Override
    public void writeTo(d_2 output) {
        // The precision value is written before tag 0 and read back after the last tag. Keep that
        // order when adding fields.
        output.g(this._jce_double_precision_);
        // No field here is null-checked, so a null string given to the full constructor reaches
        // the writer as is.
        output.x(this.account, 0);
        output.x(this.password, 1);
        output.j(this.batch_flag, 2);
        output.x(this.exchange_type, 3);
        output.k(this.entrust_amount, 4);
        output.k(this.entrust_price, 5);
        output.x(this.entrust_no_first, 6);
        output.x(this.stock_code, 7);
        output.j(this.entrust_type, 8);
        output.f();
    }

    @Override
    public void display(StringBuilder output, int unused) {
    }

    public OrderCancelReq() {
    }

    public OrderCancelReq(String account, String password, byte batch_flag, String exchange_type, double entrust_amount, double entrust_price, String entrust_no_first, String stock_code, byte entrust_type) {
        this.account = account;
        this.password = password;
        this.batch_flag = batch_flag;
        this.exchange_type = exchange_type;
        this.entrust_amount = entrust_amount;
        this.entrust_price = entrust_price;
        this.entrust_no_first = entrust_no_first;
        this.stock_code = stock_code;
        this.entrust_type = entrust_type;
    }
}
