/*
 * Session record with an id, start and end times, and an array of Event, serialized as JCE tags 0
 * to 3. The three longs are always written. They are read with the required flag cleared and with
 * the field's current value as the first argument, which is 0 on a new instance. vtEvents is
 * written only when non-null.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Session extends JceStruct {
    public long iSessionId;
    public long iStartTime;
    public long iEndTime;
    public Event[] vtEvents;

    public Session() {
        this.iSessionId = 0L;
        this.iStartTime = 0L;
        this.iEndTime = 0L;
        this.vtEvents = null;
    }

    public Session(long iSessionId, long iStartTime, long iEndTime, Event[] vtEvents) {
        this.iSessionId = 0L;
        this.iStartTime = 0L;
        this.iEndTime = 0L;
        this.vtEvents = null;
        this.iSessionId = iSessionId;
        this.iStartTime = iStartTime;
        this.iEndTime = iEndTime;
        this.vtEvents = vtEvents;
    }

    @Override
    public void readFrom(final JceInputStream cs) {
        cs.beginRead();
        // Reading into an existing instance passes whatever value it already holds, not
        // necessarily 0.
        this.iSessionId = cs.readLong(this.iSessionId, 0, false);
        this.iStartTime = cs.readLong(this.iStartTime, 1, false);
        this.iEndTime = cs.readLong(this.iEndTime, 2, false);
        // cache_vtEvents holds one default Event and is passed to readArray; the result is cast to
        // Event[].
        this.vtEvents = (Event[]) cs.readArray(Session.cache_vtEvents, 3, false);
        _jce_double_precision_ = cs.getDoublePrecision();
    }

    @Override
    public void writeTo(final JceOutputStream os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeLong(this.iSessionId, 0);
        os.writeLong(this.iStartTime, 1);
        os.writeLong(this.iEndTime, 2);
        // Example: a session with vtEvents null writes tags 0, 1 and 2 only.
        if (this.vtEvents != null) {
            os.writeArray(this.vtEvents, 3);
        }
        os.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
    }

    static Event[] cache_vtEvents;

    static {
        // Built once at class initialization, before readFrom can use it.
        Session.cache_vtEvents = new Event[1];
        Session.cache_vtEvents[0] = new Event();
    }
}
