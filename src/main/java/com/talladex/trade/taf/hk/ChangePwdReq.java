/*
 * A JCE request struct for a password change, carrying account, current and new password, password
 * type, and optional SMS code and phone under tags 0 to 5. readFrom marks tags 0 to 3 as required
 * and tags 4 and 5 as optional. writeTo writes the same tags in the same order, skipping smscode
 * and phone when they are null.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ChangePwdReq extends JceStruct {
    public String account = "";
    public String password = "";
    public byte password_type = 0;
    public String new_password = "";
    public String smscode = "";
    public String phone = "";

    public ChangePwdReq() {
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.beginRead();
        this.account = inputStream.readString(0, true);
        this.password = inputStream.readString(1, true);
        // The current field value is passed in with the tag, and the byte result replaces it.
        this.password_type = inputStream.read(this.password_type, 2, true);
        this.new_password = inputStream.readString(3, true);
        this.smscode = inputStream.readString(4, false);
        this.phone = inputStream.readString(5, false);
        // The value endRead returns is kept and handed back to beginWrite in writeTo, so the two
        // calls stay paired.
        this._jce_double_precision_ = inputStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        // Each write must use the tag number read for the same field, or a round trip will swap
        // fields.
        outputStream.beginWrite(this._jce_double_precision_);
        outputStream.write(this.account, 0);
        outputStream.write(this.password, 1);
        outputStream.write(this.password_type, 2);
        outputStream.write(this.new_password, 3);
        // Only the two optional fields are guarded; the first four are written whatever they hold.
        if (this.smscode != null) {
            outputStream.write(this.smscode, 4);
        }
        if (this.phone != null) {
            outputStream.write(this.phone, 5);
        }
        outputStream.endWrite();
    }

    public ChangePwdReq(String account, String password, byte password_type, String new_password, String smscode, String phone) {
        this.account = account;
        this.password = password;
        this.password_type = password_type;
        this.new_password = new_password;
        this.smscode = smscode;
        this.phone = phone;
    }
}
