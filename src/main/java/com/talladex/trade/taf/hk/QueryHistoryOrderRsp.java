/*
 * Holds the reply to the order history query: an int code at tag 0, a message at tag 1 and
 * QueryHistoryOrderInfo records at tag 2, all optional when read. The error fields take their tags
 * in the reverse of QueryFundRsp, where the message holds tag 0.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryHistoryOrderRsp
        extends JceStruct {
    public int error_no = 0;
    public String error_info = "";
    public QueryHistoryOrderInfo[] vList = null;

    public QueryHistoryOrderRsp() {
    }

    public QueryHistoryOrderRsp(int error_no, String error_info, QueryHistoryOrderInfo[] vList) {
        this.error_no = error_no;
        this.error_info = error_info;
        this.vList = vList;
    }

    // Prototype element used when decoding vList
    static QueryHistoryOrderInfo[] cache_vList = new QueryHistoryOrderInfo[1];

    static {
        // Gives the decoder a QueryHistoryOrderInfo instance to take the element type from. The
        // array is static, so every instance shares this single element.
        cache_vList[0] = new QueryHistoryOrderInfo();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // error_no is always written. A null message or a null list is skipped, so the receiver
        // sees that tag as absent.
        output.write(this.error_no, 0);
        if (this.error_info != null) {
            output.write(this.error_info, 1);
        }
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
        this.error_no = input.read(this.error_no, 0, false);
        this.error_info = input.readString(1, false);
        // The element type comes from the cache_vList prototype rather than from the current
        // vList. The cast turns the returned value back into QueryHistoryOrderInfo[].
        this.vList = ((QueryHistoryOrderInfo[]) input.read(cache_vList, 2, false));
        // Stores the precision value from endRead so that the next writeTo reuses it.
        this._jce_double_precision_ = input.endRead();
    }
}
