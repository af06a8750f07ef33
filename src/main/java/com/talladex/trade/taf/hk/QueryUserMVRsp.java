package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * 查询用户资产响应
 */
public final class QueryUserMVRsp extends JceStruct {

    /**
     * Holds one UserMVInfo, placed by the static block after this initializer runs. Shared by
     * every instance.
     */
    static UserMVInfo[] cache_vList = new UserMVInfo[1];

    public int error_no = 0;

    public String error_info = "";

    /**
     * Null until set or read. writeTo omits it while null.
     */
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
    public void readFrom(c_2 _is) {
        _is.O();
        this.error_no = _is.i(this.error_no, 0, false);
        this.error_info = _is.L(1, false);
        // The cast matches the UserMVInfo element held in cache_vList.
        this.vList = (UserMVInfo[]) _is.v(cache_vList, 2, false);
        _jce_double_precision_ = _is.K();
    }

    @Override
    public void writeTo(d_2 _os) {
        _os.g(_jce_double_precision_);
        _os.m(this.error_no, 0);
        if (this.error_info != null) {
            _os.x(this.error_info, 1);
        }
        if (this.vList != null) {
            _os.H(this.vList, 2);
        }
        _os.f();
    }

    static {
        UserMVInfo info = new UserMVInfo();
        cache_vList[0] = info;
    }
}
