/*
 * Decodes and encodes an exchange-rate reply holding an error text, an error code, a rate, a
 * reverse rate and a byte sign under tags 0 to 4, all read as optional. In this struct error_info
 * is tag 0 and error_no is tag 1, the reverse of the order replies, so the two layouts cannot be
 * read into each other.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryExchangeRateRsp extends JceStruct {
    public String error_info = "";

    public int error_no = 0;

    public double exch_rate = 0.0;

    public double exch_rate_reverse = 0.0;

    public byte sign = 0;

    @Override
    public void readFrom(JceInputStream input) {
        input.beginRead();
        // The String at tag 0 is read first because tags are read in ascending order.
        this.error_info = input.readString(0, false);
        this.error_no = input.read(this.error_no, 1, false);
        this.exch_rate = input.read(this.exch_rate, 2, false);
        this.exch_rate_reverse = input.read(this.exch_rate_reverse, 3, false);
        this.sign = input.read(this.sign, 4, false);
        this._jce_double_precision_ = input.endRead();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // When error_info is null, tag 0 is skipped and the output starts at tag 1. The two rates
        // and the sign are always written, even when they are zero.
        if (null != this.error_info) {
            output.write(this.error_info, 0);
        }
        output.write(this.error_no, 1);
        output.write(this.exch_rate, 2);
        output.write(this.exch_rate_reverse, 3);
        output.write(this.sign, 4);
        output.endWrite();
    }

    @Override
    public void display(StringBuilder output, int unused) {
    }

    public QueryExchangeRateRsp() {
    }

    public QueryExchangeRateRsp(String error_info, int error_no, double exch_rate, double exch_rate_reverse, byte sign) {
        this.error_info = error_info;
        this.error_no = error_no;
        this.exch_rate = exch_rate;
        this.exch_rate_reverse = exch_rate_reverse;
        this.sign = sign;
    }
}
