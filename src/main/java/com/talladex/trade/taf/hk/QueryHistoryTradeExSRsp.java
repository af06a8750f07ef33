package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * Answer to QueryHistoryTradeExSReq: error code and the rows.
 */
public final class QueryHistoryTradeExSRsp extends JceStruct {

    /**
     * Shared by every instance. It holds one QueryHistoryTradeExSInfo, placed by the static block below,
     * which runs after this initializer.
     */
    static QueryHistoryTradeExSInfo[] cache_vList = new QueryHistoryTradeExSInfo[1];

    public int error_no = 0;

    public String error_info = "";

    /**
     * Null until set or read. writeTo skips it while null.
     */
    public QueryHistoryTradeExSInfo[] vList = null;

    public QueryHistoryTradeExSRsp() {
    }

    public QueryHistoryTradeExSRsp(int error_no, String error_info, QueryHistoryTradeExSInfo[] vList) {
        this.error_no = error_no;
        this.error_info = error_info;
        this.vList = vList;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.error_no = _is.read(this.error_no, 0, false);
        this.error_info = _is.readString(1, false);
        // The cast matches the element type stored in cache_vList.
        this.vList = (QueryHistoryTradeExSInfo[]) _is.read(cache_vList, 2, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.error_no, 0);
        if (this.error_info != null) {
            _os.write(this.error_info, 1);
        }
        if (this.vList != null) {
            _os.write(this.vList, 2);
        }
        _os.endWrite();
    }

    static {
        QueryHistoryTradeExSInfo info = new QueryHistoryTradeExSInfo();
        cache_vList[0] = info;
    }
}
