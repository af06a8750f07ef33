/*
 * Carries a request for a user's assets: account, password, client_id and an int cal_mvplus on
 * tags 0 to 3. Unlike the order and trade requests, every tag here is read as optional, and every
 * string is null-guarded on write.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 查询用户资产请求
 */
public final class QueryUserMVReq extends JceStruct {

    public String account = "";

    public String password = "";

    public String client_id = "";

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
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        // All four reads pass false, so a message may omit any of them. cal_mvplus goes through
        // the int overload chosen by the field's type.
        this.account = _is.readString(0, false);
        this.password = _is.readString(1, false);
        this.client_id = _is.readString(2, false);
        this.cal_mvplus = _is.read(this.cal_mvplus, 3, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (this.account != null) {
            _os.write(this.account, 0);
        }
        if (this.password != null) {
            _os.write(this.password, 1);
        }
        if (this.client_id != null) {
            _os.write(this.client_id, 2);
        }
        // cal_mvplus is written even when it is 0, so it is always present. A null account,
        // password or client_id is left out instead.
        _os.write(this.cal_mvplus, 3);
        _os.endWrite();
    }
}
