/*
 * Holds the reply to the fund flow query: an int code at tag 0, a message at tag 2 and an array of
 * QueryHistoryFundFlowInfo at tag 3. Tag 1 is neither written nor read. A new field must take a
 * number that does not clash with these three, and writeTo and readFrom must agree on it.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryHistoryFundFlowRsp
        extends JceStruct {
    public int error_no = 0;
    public String error_info = "";
    public QueryHistoryFundFlowInfo[] vList = null;

    public QueryHistoryFundFlowRsp() {
    }

    public QueryHistoryFundFlowRsp(int error_no, String error_info, QueryHistoryFundFlowInfo[] vList) {
        this.error_no = error_no;
        this.error_info = error_info;
        this.vList = vList;
    }

    // Prototype element used when decoding vList
    static QueryHistoryFundFlowInfo[] cache_vList = new QueryHistoryFundFlowInfo[1];

    static {
        // Gives the decoder a QueryHistoryFundFlowInfo instance to take the element type of vList
        // from. The array is static and shared by all instances.
        cache_vList[0] = new QueryHistoryFundFlowInfo();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // Here error_no holds tag 0. In QueryFundRsp the message holds tag 0, so the two reply
        // layouts are not interchangeable.
        output.write(this.error_no, 0);
        if (this.error_info != null) {
            output.write(this.error_info, 2);
        }
        if (this.vList != null) {
            output.write(this.vList, 3);
        }
        output.endWrite();
    }

    @Override
    public void display(StringBuilder builder, int indent) {
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.beginRead();
        this.error_no = input.read(this.error_no, 0, false);
        this.error_info = input.readString(2, false);
        // The prototype array, not the current vList, tells the decoder which element type to
        // build. The cast restores the array type.
        this.vList = ((QueryHistoryFundFlowInfo[]) input.read(cache_vList, 3, false));
        this._jce_double_precision_ = input.endRead();
    }
}
