/*
 * A JCE response struct for a trade login. It carries error number and text, a nested
 * UserLoginRsp, an SMS-check flag, phone, an agreement-style int, mail, token and account type
 * under tags 0 to 8, and every tag is optional when read. The nested struct at tag 2 is read by
 * passing the static cache_loginRsp as its template. writeTo writes primitives unconditionally and
 * skips the strings or nested struct when they are null.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ClientTradeLoginRsp extends JceStruct {

    /**
     * A single static UserLoginRsp shared by all instances and passed to read to give the type of
     * tag 2.
     */
    static UserLoginRsp cache_loginRsp = new UserLoginRsp();
    public int errorNo = 0;
    public String errorInfo = "";
    /**
     * Starts null and is written only when set, so a response built with the no-argument
     * constructor omits tag 2.
     */
    public UserLoginRsp loginRsp = null;
    /**
     * Starts as true; the current value is passed to read along with tag 3.
     */
    public boolean needSmsCheck = true;
    public String phone = "";
    public int iBacnAgree = 0;
    public String mail = "";
    public String token = "";
    public int accountType = 0;

    public ClientTradeLoginRsp() {
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.beginRead();
        this.errorNo = inputStream.read(this.errorNo, 0, false);
        this.errorInfo = inputStream.readString(1, false);
        // read returns a general struct type, so the result is cast back to UserLoginRsp.
        this.loginRsp = (UserLoginRsp) inputStream.read(cache_loginRsp, 2, false);
        this.needSmsCheck = inputStream.read(this.needSmsCheck, 3, false);
        this.phone = inputStream.readString(4, false);
        this.iBacnAgree = inputStream.read(this.iBacnAgree, 5, false);
        this.mail = inputStream.readString(6, false);
        this.token = inputStream.readString(7, false);
        this.accountType = inputStream.read(this.accountType, 8, false);
        this._jce_double_precision_ = inputStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        // Pairs with the value endRead stored in readFrom.
        outputStream.beginWrite(this._jce_double_precision_);
        outputStream.write(this.errorNo, 0);
        if (this.errorInfo != null) {
            outputStream.write(this.errorInfo, 1);
        }
        if (this.loginRsp != null) {
            outputStream.write(this.loginRsp, 2);
        }
        // Primitive fields at tags 3, 5 and 8 are always written, even when they hold their
        // defaults.
        outputStream.write(this.needSmsCheck, 3);
        if (this.phone != null) {
            outputStream.write(this.phone, 4);
        }
        outputStream.write(this.iBacnAgree, 5);
        if (this.mail != null) {
            outputStream.write(this.mail, 6);
        }
        if (this.token != null) {
            outputStream.write(this.token, 7);
        }
        outputStream.write(this.accountType, 8);
        outputStream.endWrite();
    }

    /**
     * The arguments follow the tag order 0 to 8 used in readFrom and writeTo.
     */
    public ClientTradeLoginRsp(int errorNo, String errorInfo, UserLoginRsp loginRsp, boolean needSmsCheck, String phone, int iBacnAgree, String mail, String token, int accountType) {
        this.errorNo = errorNo;
        this.errorInfo = errorInfo;
        this.loginRsp = loginRsp;
        this.needSmsCheck = needSmsCheck;
        this.phone = phone;
        this.iBacnAgree = iBacnAgree;
        this.mail = mail;
        this.token = token;
        this.accountType = accountType;
    }
}
