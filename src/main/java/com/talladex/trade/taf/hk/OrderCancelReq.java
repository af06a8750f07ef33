/*
 * Holds an order-cancel request and converts it to and from the JCE tagged binary form, with
 * readFrom and writeTo using the same tags 0 through 8 in the same ascending order. Every field is
 * read as required, and writeTo writes all nine with no null checks, so each String field must be
 * non-null before encoding. The value returned by endRead is stored in the inherited precision
 * field and passed back to beginWrite, so a request that was decoded and then re-encoded uses the
 * same setting both times.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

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
    public void readFrom(JceInputStream input) {
        input.beginRead();
        this.account = input.readString(0, true);
        this.password = input.readString(1, true);
        this.batch_flag = input.read(this.batch_flag, 2, true);
        this.exchange_type = input.readString(3, true);
        this.entrust_amount = input.read(this.entrust_amount, 4, true);
        this.entrust_price = input.read(this.entrust_price, 5, true);
        this.entrust_no_first = input.readString(6, true);
        this.stock_code = input.readString(7, true);
        this.entrust_type = input.read(this.entrust_type, 8, true);
        this._jce_double_precision_ = input.endRead();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        // Uses the precision value stored by the last readFrom. On an object built with a
        // constructor, it uses whatever the inherited field already holds.
        output.beginWrite(this._jce_double_precision_);
        output.write(this.account, 0);
        output.write(this.password, 1);
        output.write(this.batch_flag, 2);
        output.write(this.exchange_type, 3);
        output.write(this.entrust_amount, 4);
        output.write(this.entrust_price, 5);
        output.write(this.entrust_no_first, 6);
        output.write(this.stock_code, 7);
        output.write(this.entrust_type, 8);
        output.endWrite();
    }

    @Override
    public void display(StringBuilder output, int unused) {
    }

    public OrderCancelReq() {
    }

    /**
     * Copies each argument straight into its field with no null or range checks. A null String
     * passed here reaches writeTo unguarded.
     */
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
