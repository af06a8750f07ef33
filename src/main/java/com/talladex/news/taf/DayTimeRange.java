package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * The time-of-day range of NewsIdListReq. The app reads none of its fields, so it has none: it travels as an empty struct.
 */
public final class DayTimeRange extends JceStruct {

    @Override
    public void writeTo(JceOutputStream _os) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
    }
}
