/*
 * Holds a reply header with a command code, an encryption flag, a cookie and an error code, and
 * converts it to and from the tagged JCE binary form using tags 0 to 3.
 */
package com.talladex.base.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class UserBaseInfoRsp extends JceStruct {

    public int cmd = 0;
    public int encrypted = 0;
    public int cookie = 0;
    public int error_code = 0;

    public UserBaseInfoRsp() {
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.beginRead();
        this.cmd = input.read(this.cmd, 0, true);
        this.encrypted = input.read(this.encrypted, 1, true);
        this.cookie = input.read(this.cookie, 2, true);
        // error_code is the only optional tag; its current value, 0 after the no-argument
        // constructor, is passed as the read default.
        this.error_code = input.read(this.error_code, 3, false);
        _jce_double_precision_ = input.endRead();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(_jce_double_precision_);
        output.write(this.cmd, 0);
        output.write(this.encrypted, 1);
        output.write(this.cookie, 2);
        // All four ints are written unconditionally, so a reply written here always includes tag 3
        // even though readFrom does not require it.
        output.write(this.error_code, 3);
        output.endWrite();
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
