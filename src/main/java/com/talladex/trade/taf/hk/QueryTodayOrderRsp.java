/*
 * Wraps the reply to the same-day order query: an error number, an error text and an array of
 * QueryTodayOrderInfo rows on tags 0, 1 and 2. readFrom decodes the array using the static
 * one-element cache_vList as a sample of the element type. writeTo omits tag 2 when vList is null.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 港股当日订单列表响应
 */
public final class QueryTodayOrderRsp extends JceStruct {

    /**
     * Holds one sample element, filled by the static block, that tells the array read which type
     * to build. All instances share it, and decoded rows are not stored here.
     */
    static QueryTodayOrderInfo[] cache_vList = new QueryTodayOrderInfo[1];

    public int error_no = 0;

    public String error_info = "";

    public QueryTodayOrderInfo[] vList = null;

    public QueryTodayOrderRsp() {
    }

    public QueryTodayOrderRsp(int error_no, String error_info, QueryTodayOrderInfo[] vList) {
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
        // The array returned by the stream is cast and assigned to vList, replacing any earlier
        // value.
        this.vList = (QueryTodayOrderInfo[]) _is.read(cache_vList, 2, false);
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
        // Runs once when the class initialises, before any readFrom can use cache_vList, so slot 0
        // is filled during every read.
        QueryTodayOrderInfo info = new QueryTodayOrderInfo();
        cache_vList[0] = info;
    }
}
