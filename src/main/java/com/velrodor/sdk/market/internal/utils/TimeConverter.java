package com.velrodor.sdk.market.internal.utils;

/**
 * Trade times come as HHMM (e.g. 930 for 09:30). Minutes count from midnight of the trade date;
 * a time on the day before the trade date (a night session) counts before midnight, so 21:00 of
 * the previous day gives -180.
 */
public final class TimeConverter {

    public static short toMinutes(int hhmm, boolean previousDay) {
        int minutes = (hhmm / 100) * 60 + hhmm % 100;
        return (short) (previousDay ? minutes - 24 * 60 : minutes);
    }
}
