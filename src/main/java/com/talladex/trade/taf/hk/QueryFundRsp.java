/*
 * Has the same wire layout as QueryFundNewRsp: error_info at tag 0, error_no at tag 1 and a
 * QueryFundInfo array at tag 2, all optional when read. Code that builds or reads one of the two
 * replies can be mirrored for the other, as long as the tags stay equal.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryFundRsp
        extends JceStruct {
    public String error_info = "";
    public int error_no = 0;
    public QueryFundInfo[] vList = null;

    public QueryFundRsp() {
    }

    public QueryFundRsp(String error_info, int error_no, QueryFundInfo[] vList) {
        this.error_info = error_info;
        this.error_no = error_no;
        this.vList = vList;
    }

    // Prototype element used when decoding vList
    static QueryFundInfo[] cache_vList = new QueryFundInfo[1];

    static {
        // Gives the decoder a QueryFundInfo element to take the array's element type from. The
        // array is static, so every instance shares it.
        cache_vList[0] = new QueryFundInfo();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // Null fields are skipped rather than written, so the receiver sees the tag as absent.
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
        this.error_info = input.readString(0, false);
        // A reply without tag 1 leaves error_no at the value passed in, which is 0 for a new
        // object.
        this.error_no = input.read(this.error_no, 1, false);
        this.vList = ((QueryFundInfo[]) input.read(cache_vList, 2, false));
        this._jce_double_precision_ = input.endRead();
    }
}
