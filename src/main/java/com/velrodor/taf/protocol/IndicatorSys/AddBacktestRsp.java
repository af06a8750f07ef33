/*
 * A serializable backtest reply with an int code at tag 1 and a message string at tag 2. Both are
 * read and written in the same order. The message is left out of the output when null, while the
 * code is always written.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 回测任务的响应
 */
public final class AddBacktestRsp extends JceStruct {

    public int code = 0;

    public String msg = "";

    public AddBacktestRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.code = ois.readInt(this.code, 1, false);
        this.msg = ois.readString(2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.writeInt(this.code, 1);
        String msg = this.msg;
        if (null != msg) {
            oos.writeString(msg, 2);
        }

        oos.endWrite();
    }

    public AddBacktestRsp(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
