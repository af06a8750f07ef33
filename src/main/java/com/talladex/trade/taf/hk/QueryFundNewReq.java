/*
 * Carries a fund query request of five fields under tags 0 to 4: an account, an exchange type, two
 * byte codes and an int date. All five are read as required, and writeTo writes them in the same
 * order with no null checks.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryFundNewReq extends JceStruct {
    public String account = "";

    public String exchange_type = "";

    public byte to_money_type = 0;

    public byte entrust_way = 0;

    public int init_date = 0;

    @Override
    public void readFrom(JceInputStream input) {
        // Each tag is read as required, so a stream missing any of tags 0 to 4 does not decode as
        // this struct.
        input.beginRead();
        this.account = input.readString(0, true);
        this.exchange_type = input.readString(1, true);
        this.to_money_type = input.read(this.to_money_type, 2, true);
        this.entrust_way = input.read(this.entrust_way, 3, true);
        // init_date is read as an int at tag 4, the last tag.
        this.init_date = input.read(this.init_date, 4, true);
        this._jce_double_precision_ = input.endRead();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // account and exchange_type are written without a null guard, so both must be non-null
        // before encoding.
        output.write(this.account, 0);
        output.write(this.exchange_type, 1);
        output.write(this.to_money_type, 2);
        output.write(this.entrust_way, 3);
        output.write(this.init_date, 4);
        output.endWrite();
    }

    @Override
    public void display(StringBuilder output, int unused) {
    }

    public QueryFundNewReq() {
    }

    /**
     * Stores the five arguments in tag order without checks. A null String here reaches writeTo
     * unguarded.
     */
    public QueryFundNewReq(String account, String exchange_type, byte to_money_type, byte entrust_way, int init_date) {
        this.account = account;
        this.exchange_type = exchange_type;
        this.to_money_type = to_money_type;
        this.entrust_way = entrust_way;
        this.init_date = init_date;
    }
}
