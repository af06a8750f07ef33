/*
 * A JCE response struct for a password change, holding an error number under tag 0 and error text
 * under tag 1, both optional when read; writeTo always writes the number and writes the text only
 * when it is not null.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ChangePwdRsp extends JceStruct {

    public int error_no = 0;
    public String error_info = "";

    public ChangePwdRsp() {

    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.beginRead();
        // Both tags are optional, so a response may carry neither.
        this.error_no = inputStream.read(this.error_no, 0, false);
        this.error_info = inputStream.readString(1, false);
        this._jce_double_precision_ = inputStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        // Reuses the value readFrom stored from endRead.
        outputStream.beginWrite(this._jce_double_precision_);
        outputStream.write(this.error_no, 0);
        if (this.error_info != null) {
            outputStream.write(this.error_info, 1);
        }
        outputStream.endWrite();
    }

    public ChangePwdRsp(int error_no, String error_info) {
        this.error_no = error_no;
        this.error_info = error_info;
    }
}
