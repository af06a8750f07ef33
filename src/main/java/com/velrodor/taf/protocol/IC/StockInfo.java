/*
 * A serializable stock identifier made of a short set code at tag 1 and a string code at tag 2.
 * The short is written every time, while the string is skipped when null.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class StockInfo extends JceStruct {
    public short shtSetcode = 0;

    public String sCode = "";

    public StockInfo() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        // readShort receives the field's current value as its first argument, while readString
        // below gets no such value.
        this.shtSetcode = ois.readShort(this.shtSetcode, 1, false);
        this.sCode = ois.readString(2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.writeShort(this.shtSetcode, 1);
        String sCode = this.sCode;
        if (null != sCode) {
            oos.writeString(sCode, 2);
        }

        oos.endWrite();
    }

    public StockInfo(short shtSetcode, String sCode) {
        this.shtSetcode = shtSetcode;
        this.sCode = sCode;
    }
}
