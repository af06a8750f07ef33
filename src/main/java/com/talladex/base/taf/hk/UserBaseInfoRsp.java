package com.talladex.base.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Tags differ from UserBaseInfoReq: cmd, encrypted and cookie are tags 0 to 2 here but 2 to 4
 * there, so the two layouts are not interchangeable.
 */
public final class UserBaseInfoRsp extends JceStruct {

    public int cmd = 0;
    public int encrypted = 0;
    public int cookie = 0;
    public int error_code = 0;

    public UserBaseInfoRsp() {
    }

    @Override
    public void readFrom(c_2 input) {
        input.O();
        this.cmd = input.i(this.cmd, 0, true);
        this.encrypted = input.i(this.encrypted, 1, true);
        this.cookie = input.i(this.cookie, 2, true);
        // Only tag 3 passes false on read, yet writeTo always writes it.
        this.error_code = input.i(this.error_code, 3, false);
        _jce_double_precision_ = input.K();
    }

    @Override
    public void writeTo(d_2 output) {
        output.g(_jce_double_precision_);
        output.m(this.cmd, 0);
        output.m(this.encrypted, 1);
        output.m(this.cookie, 2);
        output.m(this.error_code, 3);
        output.f();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
    }

    public UserBaseInfoRsp(int cmd, int encrypted, int cookie, int error_code) {
        this.cmd = cmd;
        this.encrypted = encrypted;
        this.cookie = cookie;
        this.error_code = error_code;
    }
}
