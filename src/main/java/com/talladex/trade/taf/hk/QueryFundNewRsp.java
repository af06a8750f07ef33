/*
 * Holds the reply to a fund query, with a message at tag 0, an int code at tag 1 and an array of
 * QueryFundInfo records at tag 2. writeTo and readFrom must use the same tag numbers, because the
 * peer matches values by tag and not by field order.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryFundNewRsp
        extends JceStruct {
    public String error_info = "";
    public int error_no = 0;
    public QueryFundInfo[] vList = null;

    public QueryFundNewRsp() {
    }

    public QueryFundNewRsp(String error_info, int error_no, QueryFundInfo[] vList) {
        this.error_info = error_info;
        this.error_no = error_no;
        this.vList = vList;
    }

    // Prototype element used when decoding vList
    static QueryFundInfo[] cache_vList = new QueryFundInfo[1];

    static {
        // Fills the single slot so that the decoder has a QueryFundInfo instance to take the
        // element type from. The array is static, so every instance of this class shares it.
        cache_vList[0] = new QueryFundInfo();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // A null string or a null array is left out of the output, so a reader sees that tag as
        // absent.
        if (this.error_info != null) {
            output.write(this.error_info, 0);
        }
        output.write(this.error_no, 1);
        if (this.vList != null) {
            output.write(this.vList, 2);
        }
        output.endWrite();
    }

    @Override
    public void display(StringBuilder builder, int indent) {
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.beginRead();
        // Every tag is read with the flag false, so each one may be missing. error_no passes in
        // its current value, which is 0 on a new object.
        this.error_info = input.readString(0, false);
        this.error_no = input.read(this.error_no, 1, false);
        this.vList = ((QueryFundInfo[]) input.read(cache_vList, 2, false));
        // Keeps the precision value that endRead returns, so the next writeTo hands it back to
        // beginWrite.
        this._jce_double_precision_ = input.endRead();
    }
}
