package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * 查询用户资产请求
 */
public final class QueryUserMVReq extends JceStruct {

    public String account = "";

    public String password = "";

    public String client_id = "";

    /**
     * cal_mvplus is always written, as 0 when unset.
     */
    public int cal_mvplus = 0;

    public QueryUserMVReq() {
    }

    public QueryUserMVReq(String account, String password, String client_id, int cal_mvplus) {
        this.account = account;
        this.password = password;
        this.client_id = client_id;
        this.cal_mvplus = cal_mvplus;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(c_2 _is) {
        _is.O();
        // All four fields pass false, and writeTo guards every string against null, unlike the
        // other request types in this package.
        this.account = _is.L(0, false);
        this.password = _is.L(1, false);
        this.client_id = _is.L(2, false);
        this.cal_mvplus = _is.i(this.cal_mvplus, 3, false);
        _jce_double_precision_ = _is.K();
    }

    @Override
    public void writeTo(d_2 _os) {
        _os.g(_jce_double_precision_);
        if (this.account != null) {
            _os.x(this.account, 0);
        }
        if (this.password != null) {
            _os.x(this.password, 1);
        }
        if (this.client_id != null) {
            _os.x(this.client_id, 2);
        }
        _os.m(this.cal_mvplus, 3);
        _os.f();
    }
}
