/*
 * Wraps the reply to the asset query: an error number, an error text and an array of UserMVInfo
 * entries on tags 0 to 2. readFrom decodes the array against the shared cache_vList sample.
 * writeTo writes tag 2 only when vList is non-null.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 查询用户资产响应
 */
public final class QueryUserMVRsp extends JceStruct {

    /**
     * A one-element sample array, shared by all instances and filled by the static block, that
     * gives the array read its UserMVInfo element type.
     */
    static UserMVInfo[] cache_vList = new UserMVInfo[1];

    public int error_no = 0;

    public String error_info = "";

    public UserMVInfo[] vList = null;

    public QueryUserMVRsp() {
    }

    public QueryUserMVRsp(int error_no, String error_info, UserMVInfo[] vList) {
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
        // Assigns the cast array returned by the stream, replacing whatever vList held.
        this.vList = (UserMVInfo[]) _is.read(cache_vList, 2, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.error_no, 0);
        if (this.error_info != null) {
            _os.write(this.error_info, 1);
        }
        // A null vList leaves tag 2 out entirely, but an empty array is still written.
        if (this.vList != null) {
            _os.write(this.vList, 2);
        }
        _os.endWrite();
    }

    static {
        // Runs once at class initialisation, so the sample slot is filled before any decode.
        UserMVInfo info = new UserMVInfo();
        cache_vList[0] = info;
    }
}
