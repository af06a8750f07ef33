/*
 * Batch of statistic events sent by StatReporter.StatReportTask under the packet key "data". It
 * holds a GUID, the strings sXua and sToken, a uid, and a map from a string to a map from a string
 * to StatEvent, at JCE tags 0 to 4. The first three are always written and are read with the
 * required flag set. uid and mapEvents are optional and are skipped on write when null.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class StatEventList extends JceStruct {
    public byte[] vGuid;
    public String sXua;
    public String sToken;
    public String uid;
    public Map<String, Map<String, StatEvent>> mapEvents;

    static {
        // This block runs before the field declarations at the end of the class, but those
        // declarations have no initializers, so the values set here are kept. The nested sample
        // mirrors the declared type: one outer entry whose value is an inner map holding one
        // default StatEvent.
        StatEventList.cache_mapEvents = new HashMap<String, Map<String, StatEvent>>();
        final HashMap<String, StatEvent> hashMap = new HashMap<String, StatEvent>();
        hashMap.put("", new StatEvent());
        StatEventList.cache_mapEvents.put("", hashMap);
        StatEventList.cache_vGuid = new byte[1];
        StatEventList.cache_vGuid[0] = 0;
    }

    public StatEventList() {
        this.vGuid = null;
        this.sXua = "";
        this.sToken = "";
        this.uid = "";
        this.mapEvents = null;
    }

    public StatEventList(byte[] vGuid, String sXua, String sToken, String uid, Map<String, Map<String, StatEvent>> mapEvents) {
        this.vGuid = null;
        this.sXua = "";
        this.sToken = "";
        this.uid = "";
        this.mapEvents = null;
        this.vGuid = vGuid;
        this.sXua = sXua;
        this.sToken = sToken;
        this.uid = uid;
        this.mapEvents = mapEvents;
    }

    @Override
    public void readFrom(final JceInputStream cs) {
        cs.beginRead();
        // The one-byte cache_vGuid sample is passed to readBytes for the required tag 0.
        this.vGuid = cs.readBytes(StatEventList.cache_vGuid, 0, true);
        this.sXua = cs.readString(1, true);
        this.sToken = cs.readString(2, true);
        this.uid = cs.readString(3, false);
        // cache_mapEvents is the sample passed to readMap, and the result is cast unchecked to the
        // nested map type.
        this.mapEvents = (Map<String, Map<String, StatEvent>>) cs.readMap(StatEventList.cache_mapEvents, 4, false);
        _jce_double_precision_ = cs.getDoublePrecision();
    }

    @Override
    public void writeTo(final JceOutputStream os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeBytes(this.vGuid, 0);
        os.writeString(this.sXua, 1);
        os.writeString(this.sToken, 2);
        // Example: with uid and mapEvents both null, only tags 0, 1 and 2 are written.
        if (this.uid != null) {
            os.writeString(this.uid, 3);
        }
        if (this.mapEvents != null) {
            os.writeMap(this.mapEvents, 4);
        }
        os.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
    }

    static Map<String, Map<String, StatEvent>> cache_mapEvents;
    static byte[] cache_vGuid;
}
