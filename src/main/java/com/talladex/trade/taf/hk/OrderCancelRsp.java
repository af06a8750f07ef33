/*
 * Decodes and encodes an order-cancel reply made of an error code, an error text and an entrust
 * number under tags 0 to 2. All three fields are read as optional, and writeTo always writes
 * error_no but skips a String tag when its field is null.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class OrderCancelRsp extends JceStruct {
    public int error_no = 0;

    public String error_info = "";

    public String entrust_no = "";

    @Override
    public void readFrom(JceInputStream input) {
        input.beginRead();
        // Reading every tag as optional lets a reply that carries only some of the tags still
        // decode.
        this.error_no = input.read(this.error_no, 0, false);
        this.error_info = input.readString(1, false);
        this.entrust_no = input.readString(2, false);
        this._jce_double_precision_ = input.endRead();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        output.write(this.error_no, 0);
        // A null error_info leaves out tag 1. If both Strings are null, the output carries only
        // tag 0.
        if (null != this.error_info) {
            output.write(this.error_info, 1);
        }
        if (null != this.entrust_no) {
            output.write(this.entrust_no, 2);
        }
        output.endWrite();
    }

    @Override
    public void display(StringBuilder output, int unused) {
    }

    public OrderCancelRsp() {
    }

    public OrderCancelRsp(int error_no, String error_info, String entrust_no) {
        this.error_no = error_no;
        this.error_info = error_info;
        this.entrust_no = entrust_no;
    }
}
