/*
 * Carries an exchange-rate query of three numeric fields: an int at tag 0 and two bytes at tags 1
 * and 2. Every field is read as optional and always written.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryExchangeRateReq extends JceStruct {
    public int action_in = 0;

    public byte from_money_type = 0;

    public byte to_money_type = 0;

    @Override
    public void readFrom(JceInputStream input) {
        input.beginRead();
        // Each read is optional and passes the field's current value as its first argument, so
        // reading into a fresh object works from the zero defaults.
        this.action_in = input.read(this.action_in, 0, false);
        this.from_money_type = input.read(this.from_money_type, 1, false);
        this.to_money_type = input.read(this.to_money_type, 2, false);
        this._jce_double_precision_ = input.endRead();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // All three fields are primitives, so no null guard is needed and every tag is always
        // emitted.
        output.write(this.action_in, 0);
        output.write(this.from_money_type, 1);
        output.write(this.to_money_type, 2);
        output.endWrite();
    }

    @Override
    public void display(StringBuilder output, int unused) {
    }

    public QueryExchangeRateReq() {
    }

    public QueryExchangeRateReq(int action_in, byte from_money_type, byte to_money_type) {
        this.action_in = action_in;
        this.from_money_type = from_money_type;
        this.to_money_type = to_money_type;
    }
}
