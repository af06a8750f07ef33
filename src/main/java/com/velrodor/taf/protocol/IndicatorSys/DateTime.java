/*
 * A serializable date and time pair, with iDate at tag 1 and iTime at tag 2. Both ints are always
 * written and read back from the same tags, and the class checks neither value.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class DateTime extends JceStruct {

    public int iDate = 0;

    public int iTime = 0;

    public DateTime() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.iDate = ois.readInt(this.iDate, 1, false);
        this.iTime = ois.readInt(this.iTime, 2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.writeInt(this.iDate, 1);
        oos.writeInt(this.iTime, 2);
        oos.endWrite();
    }

    public DateTime(int iDate, int iTime) {
        this.iDate = iDate;
        this.iTime = iTime;
    }
}
