/*
 * A JCE request struct for a trade login, with account, password, key, login IP, unlock flag and
 * phone under tags 0 to 5. Every tag is read as optional. writeTo skips each string that is null,
 * while the boolean at tag 4 is always written. The tag order in readFrom and writeTo has to match
 * for the struct to round-trip.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ClientTradeLoginReq extends JceStruct {

    public String account = "";
    public String password = "";
    public String aesKey = "";
    public String loginIp = "";
    public boolean isUnLock = false;
    public String phone = "";

    public ClientTradeLoginReq() {
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.beginRead();
        this.account = inputStream.readString(0, false);
        this.password = inputStream.readString(1, false);
        this.aesKey = inputStream.readString(2, false);
        this.loginIp = inputStream.readString(3, false);
        // The boolean is read like the numeric fields, with its current value passed alongside tag
        // 4.
        this.isUnLock = inputStream.read(this.isUnLock, 4, false);
        this.phone = inputStream.readString(5, false);
        this._jce_double_precision_ = inputStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        // Reuses the value kept from endRead, pairing this write with the last read.
        outputStream.beginWrite(this._jce_double_precision_);
        if (this.account != null) {
            outputStream.write(this.account, 0);
        }
        if (this.password != null) {
            outputStream.write(this.password, 1);
        }
        if (this.aesKey != null) {
            outputStream.write(this.aesKey, 2);
        }
        if (this.loginIp != null) {
            outputStream.write(this.loginIp, 3);
        }
        // The only field written without a null check, since a primitive boolean always has a
        // value.
        outputStream.write(this.isUnLock, 4);
        if (this.phone != null) {
            outputStream.write(this.phone, 5);
        }
        outputStream.endWrite();
    }

    public ClientTradeLoginReq(String account, String password, String aesKey, String loginIp, boolean isUnLock, String phone) {
        this.account = account;
        this.password = password;
        this.aesKey = aesKey;
        this.loginIp = loginIp;
        this.isUnLock = isUnLock;
        this.phone = phone;
    }
}
