/*
 * Carries an order-placement request of fourteen fields. Tags 0 to 10 are read as required and
 * tags 11 to 13 as optional, and writeTo emits them in the same order. Unlike the cancel and price
 * requests, password sits at tag 0 and account at tag 1, so code that copies values between these
 * structs must match fields by name or tag, not by position. Only stock_account is null-guarded on
 * write; the other Strings and every numeric field are always written.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class OrderReq extends JceStruct {
    /**
     * Tag 0 in this struct; account follows at tag 1.
     */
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
    public void readFrom(JceInputStream input) {
        // Reads the eleven required tags, 0 to 10, first. A stream missing any of them fails as a
        // required field, while tags 11 to 13 may be absent.
        input.beginRead();
        this.password = input.readString(0, true);
        this.account = input.readString(1, true);
        this.exchange_type = input.readString(2, true);
        this.stock_code = input.readString(3, true);
        this.entrust_amount = input.read(this.entrust_amount, 4, true);
        this.entrust_price = input.read(this.entrust_price, 5, true);
        this.entrust_bs = input.read(this.entrust_bs, 6, true);
        this.entrust_type = input.read(this.entrust_type, 7, true);
        this.entrust_prop = input.read(this.entrust_prop, 8, true);
        this.shortsell_type = input.read(this.shortsell_type, 9, true);
        this.hedge_flag = input.read(this.hedge_flag, 10, true);
        // The optional part starts at this read.
        this.stock_account = input.readString(11, false);
        this.batch_no = input.read(this.batch_no, 12, false);
        this.origin_flag = input.read(this.origin_flag, 13, false);
        this._jce_double_precision_ = input.endRead();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        output.write(this.password, 0);
        output.write(this.account, 1);
        output.write(this.exchange_type, 2);
        output.write(this.stock_code, 3);
        output.write(this.entrust_amount, 4);
        output.write(this.entrust_price, 5);
        output.write(this.entrust_bs, 6);
        output.write(this.entrust_type, 7);
        output.write(this.entrust_prop, 8);
        output.write(this.shortsell_type, 9);
        output.write(this.hedge_flag, 10);
        // When stock_account is null, tag 11 is left out, but batch_no and origin_flag are still
        // written at tags 12 and 13.
        if (null != this.stock_account) {
            output.write(this.stock_account, 11);
        }
        output.write(this.batch_no, 12);
        output.write(this.origin_flag, 13);
        output.endWrite();
    }

    @Override
    public void display(StringBuilder output, int unused) {
    }

    public OrderReq() {
    }

    /**
     * The parameters follow tag order, starting with password, and are stored with no checks. A
     * null for any String other than stock_account is left for writeTo to meet.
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
