/*
 * A serializable calculation result that pairs a DateTime at tag 1 with a data string at tag 2.
 * Either field is left out of the output when null. readFrom restores both from the same tags and
 * uses the static DateTime sample for the struct.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 计算结果
 */
public final class CalcResult extends JceStruct {

    public DateTime stDateTime = null;

    public String data = "";

    public CalcResult() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stDateTime = ((DateTime) (ois.readStruct(CalcResult.cache_stDateTime, 1, false)));
        this.data = ois.readString(2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        DateTime stDateTime = this.stDateTime;
        if (null != stDateTime) {
            oos.writeStruct(stDateTime, 1);
        }

        String data = this.data;
        if (null != data) {
            oos.writeString(data, 2);
        }

        oos.endWrite();
    }

    public CalcResult(DateTime stDateTime, String data) {
        this.stDateTime = stDateTime;
        this.data = data;
    }

    /**
     * A shared DateTime sample for readStruct, created once at class load.
     */
    static DateTime cache_stDateTime = new DateTime();
}
