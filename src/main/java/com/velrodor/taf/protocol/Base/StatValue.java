/*
 * A single named statistic with a value and a count, serialized as JCE tags 0 to 2 and used as the
 * element type of StatEvent.vtValues. All three fields are read with the required flag cleared.
 * The two ints are always written, and sName only when non-null.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StatValue extends JceStruct {
    public int iValue;
    public int iCount;
    public String sName;

    public StatValue() {
        this.iValue = 0;
        this.iCount = 0;
        this.sName = "";
    }

    public StatValue(int iValue, int iCount, String sName) {
        this.iValue = 0;
        this.iCount = 0;
        this.sName = "";
        this.iValue = iValue;
        this.iCount = iCount;
        this.sName = sName;
    }

    @Override
    public void readFrom(final JceInputStream cs) {
        cs.beginRead();
        // The current field value, 0 on a new instance, is passed as the first argument of each
        // readInt.
        this.iValue = cs.readInt(this.iValue, 0, false);
        this.iCount = cs.readInt(this.iCount, 1, false);
        this.sName = cs.readString(2, false);
        _jce_double_precision_ = cs.getDoublePrecision();
    }

    @Override
    public void writeTo(final JceOutputStream os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(this.iValue, 0);
        os.writeInt(this.iCount, 1);
        // Example: a StatValue with sName null writes tags 0 and 1 only.
        if (this.sName != null) {
            os.writeString(this.sName, 2);
        }
        os.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
    }
}
