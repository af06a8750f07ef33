package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Unlike the QueryFund responses, error_no comes first here at tag 0.
 */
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
        // Filled at class load, so readFrom has a prototype row for tag 3.
        cache_vList[0] = new QueryHistoryFundFlowInfo();
    }

    @Override
    public void writeTo(d_2 output) {
        output.g(this._jce_double_precision_);
        output.m(this.error_no, 0);
        if (this.error_info != null) {
            // Tag 1 is not used; error_info is at 2 and vList at 3. Renumbering them would change
            // the layout that both sides read.
            output.x(this.error_info, 2);
        }
        if (this.vList != null) {
            output.H(this.vList, 3);
        }
        output.f();
    }

    @Override
    public void display(StringBuilder builder, int indent) {
    }

    @Override
    public void readFrom(c_2 input) {
        input.O();
        this.error_no = input.i(this.error_no, 0, false);
        this.error_info = input.L(2, false);
        this.vList = ((QueryHistoryFundFlowInfo[]) input.v(cache_vList, 3, false));
        this._jce_double_precision_ = input.K();
    }
}
