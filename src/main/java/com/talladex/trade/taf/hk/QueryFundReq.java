/*
 * Holds a fund query request, with account, action and exchange strings on tags 0 to 2 and two
 * byte codes on tags 3 and 4. The constructor takes its arguments in tag order, which differs from
 * the order in which the fields are declared.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryFundReq
        extends JceStruct {
    public byte entrust_way = 0;
    public byte money_type = 0;
    public String account = "";
    public String action_str = "";
    public String exchange_type = "";

    public QueryFundReq() {
    }

    public QueryFundReq(String account, String action_str, String exchange_type, byte money_type, byte entrust_way) {
        this.account = account;
        this.action_str = action_str;
        this.exchange_type = exchange_type;
        this.money_type = money_type;
        this.entrust_way = entrust_way;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // Unlike the reply types, these three strings are written without a null check, so callers
        // must keep them non-null. They are also the tags that readFrom marks as required.
        output.write(this.account, 0);
        output.write(this.action_str, 1);
        output.write(this.exchange_type, 2);
        output.write(this.money_type, 3);
        output.write(this.entrust_way, 4);
        output.endWrite();
    }

    @Override
    public void display(StringBuilder builder, int indent) {
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.beginRead();
        this.account = input.readString(0, true);
        this.action_str = input.readString(1, true);
        this.exchange_type = input.readString(2, true);
        // The byte codes are optional on read. When tag 3 or 4 is missing, the current field value
        // passed in is kept, which is 0 on a freshly built request.
        this.money_type = input.read(this.money_type, 3, false);
        this.entrust_way = input.read(this.entrust_way, 4, false);
        // Stores the precision value from endRead so that a decoded request re-encodes with the
        // same setting.
        this._jce_double_precision_ = input.endRead();
    }
}
