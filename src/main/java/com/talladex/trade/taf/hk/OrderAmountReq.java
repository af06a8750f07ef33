/*
 * A JCE request struct for an order amount query, carrying password, account, exchange type and
 * stock code as tags 0 to 3, which readFrom requires, plus an optional byte entrust_prop at tag 4
 * and stock_account at tag 5. writeTo writes the first five unconditionally and skips
 * stock_account when it is null.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OrderAmountReq extends JceStruct {
    public String password = "";
    public String account = "";
    public String exchange_type = "";
    public String stock_code = "";
    public byte entrust_prop = 0;
    public String stock_account = "";

    public OrderAmountReq() {
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.beginRead();
        // Unlike the other requests here, the password comes first, at tag 0, and account follows
        // at tag 1.
        this.password = inputStream.readString(0, true);
        this.account = inputStream.readString(1, true);
        this.exchange_type = inputStream.readString(2, true);
        this.stock_code = inputStream.readString(3, true);
        // Optional on read, yet writeTo always writes it, since a byte always has a value.
        this.entrust_prop = inputStream.read(this.entrust_prop, 4, false);
        this.stock_account = inputStream.readString(5, false);
        this._jce_double_precision_ = inputStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        // Paired with the value kept from endRead.
        outputStream.beginWrite(this._jce_double_precision_);
        outputStream.write(this.password, 0);
        outputStream.write(this.account, 1);
        outputStream.write(this.exchange_type, 2);
        outputStream.write(this.stock_code, 3);
        outputStream.write(this.entrust_prop, 4);
        // The only guarded field; the four required strings are written as they are.
        if (this.stock_account != null) {
            outputStream.write(this.stock_account, 5);
        }
        outputStream.endWrite();
    }

    /**
     * The parameters follow the tag order used in readFrom and writeTo.
     */
    public OrderAmountReq(String password, String account, String exchange_type, String stock_code, byte entrust_prop, String stock_account) {
        this.password = password;
        this.account = account;
        this.exchange_type = exchange_type;
        this.stock_code = stock_code;
        this.entrust_prop = entrust_prop;
        this.stock_account = stock_account;
    }
}
