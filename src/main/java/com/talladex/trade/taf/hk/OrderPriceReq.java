/*
 * Carries a price-query request in which tags 0 to 4 are read as required and tags 5 to 7 as
 * optional, and writeTo emits the same tags in the same order. Among the optional fields, only
 * stock_account has a null guard, so the two numeric optional fields are written even when they
 * are 0.0 or 0.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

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
    public void readFrom(JceInputStream input) {
        input.beginRead();
        // The required tags come first, so a sender that stops after tag 4 still produces a
        // decodable request.
        this.account = input.readString(0, true);
        this.password = input.readString(1, true);
        this.exchange_type = input.readString(2, true);
        this.stock_code = input.readString(3, true);
        this.entrust_price = input.read(this.entrust_price, 4, true);
        // From tag 5 onward each read is optional.
        this.stock_account = input.readString(5, false);
        this.bk_enable_balance = input.read(this.bk_enable_balance, 6, false);
        this.entrust_prop = input.read(this.entrust_prop, 7, false);
        this._jce_double_precision_ = input.endRead();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // The Strings at tags 0 to 3 are written with no null check, so callers must keep them
        // set.
        output.write(this.account, 0);
        output.write(this.password, 1);
        output.write(this.exchange_type, 2);
        output.write(this.stock_code, 3);
        output.write(this.entrust_price, 4);
        // When stock_account is null, tag 5 is skipped and the stream goes straight from tag 4 to
        // tag 6.
        if (null != this.stock_account) {
            output.write(this.stock_account, 5);
        }
        output.write(this.bk_enable_balance, 6);
        output.write(this.entrust_prop, 7);
        output.endWrite();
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
