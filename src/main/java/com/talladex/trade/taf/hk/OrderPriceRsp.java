/*
 * Decodes and encodes a price-query reply of three fields: an error code at tag 0, an error text
 * at tag 1 and a double amount at tag 2. All are read as optional, and only error_info is skipped
 * on write when it is null.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class OrderPriceRsp extends JceStruct {
    public int error_no = 0;

    public String error_info = "";

    public double enable_amount = 0.0;

    @Override
    public void readFrom(JceInputStream input) {
        input.beginRead();
        this.error_no = input.read(this.error_no, 0, false);
        this.error_info = input.readString(1, false);
        this.enable_amount = input.read(this.enable_amount, 2, false);
        this._jce_double_precision_ = input.endRead();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        output.write(this.error_no, 0);
        // With error_info null, the output holds only tags 0 and 2. enable_amount is still written
        // when it is 0.0.
        if (null != this.error_info) {
            output.write(this.error_info, 1);
        }
        output.write(this.enable_amount, 2);
        output.endWrite();
    }

    @Override
    public void display(StringBuilder output, int unused) {
    }

    public OrderPriceRsp() {
    }

    public OrderPriceRsp(int error_no, String error_info, double enable_amount) {
        this.error_no = error_no;
        this.error_info = error_info;
        this.enable_amount = enable_amount;
    }
}
