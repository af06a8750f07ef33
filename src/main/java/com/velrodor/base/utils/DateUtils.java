package com.velrodor.base.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Trading dates of the market SDK as yyyyMMdd numbers.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** Today as yyyyMMdd. */
    public static long getCurrentDate() {
        return toDay(Calendar.getInstance());
    }

    /** The day {@code days} days before {@code date}, as yyyyMMdd. */
    public static long getStartDay(Date date, int days) {
        return shift(date, -days);
    }

    /** The day {@code days} days after {@code date}, as yyyyMMdd. */
    public static long getEndDay(Date date, int days) {
        return shift(date, days);
    }

    private static long shift(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return toDay(calendar);
    }

    private static long toDay(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 10000L + (calendar.get(Calendar.MONTH) + 1) * 100L
                + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
