/*
 * One statistic event: an integer type at tag 0 and an array of StatValue at tag 1. The type is
 * always written and is read with the required flag set. The values array is optional and is
 * skipped on write when null. StatEventList nests these inside its two-level map.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StatEvent extends JceStruct {
    public int eType;
    public StatValue[] vtValues;

    public StatEvent() {
        this.eType = 0;
        this.vtValues = null;
    }

    public StatEvent(int eType, StatValue[] vtValues) {
        this.eType = 0;
        this.vtValues = null;
        this.eType = eType;
        this.vtValues = vtValues;
    }

    @Override
    public void readFrom(final JceInputStream cs) {
        cs.beginRead();
        // The current eType, 0 on a new instance, is passed as the first argument.
        this.eType = cs.readInt(this.eType, 0, true);
        // readArray receives the static one-element StatValue sample, and its result is cast to
        // StatValue[].
        this.vtValues = (StatValue[]) cs.readArray(StatEvent.cache_vtValues, 1, false);
        _jce_double_precision_ = cs.getDoublePrecision();
    }

    @Override
    public void writeTo(final JceOutputStream os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(this.eType, 0);
        if (this.vtValues != null) {
            os.writeArray(this.vtValues, 1);
        }
        os.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
    }

    static int cache_eType;
    static StatValue[] cache_vtValues;
    static {
        cache_eType = 0;
        // The sample is built once at class initialization.
        StatEvent.cache_vtValues = new StatValue[1];
        StatEvent.cache_vtValues[0] = new StatValue();
    }
}
