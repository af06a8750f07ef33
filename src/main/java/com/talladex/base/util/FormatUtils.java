/*
 * Formats timestamps and numbers as display strings. Fixed-pattern date methods share one static
 * SimpleDateFormat per pattern and are static synchronized, so those calls serialize on the class
 * lock; formatDate builds a new formatter per call instead. formatSmart picks relative output
 * using isInThisWeek and getWeekdayName. All number methods end in formatWithFormat, and
 * formatScaledSigned first picks a Chinese magnitude unit.
 */
package com.talladex.base.util;

public final class FormatUtils {
    private static final java.text.SimpleDateFormat DATE_TIME_SEC_FORMAT = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final java.text.SimpleDateFormat DATE_TIME_FORMAT = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static final java.text.SimpleDateFormat DATE_FORMAT = new java.text.SimpleDateFormat("yyyy-MM-dd");
    private static final java.text.SimpleDateFormat MONTH_DAY_FORMAT = new java.text.SimpleDateFormat("MM-dd");
    private static final java.text.SimpleDateFormat MONTH_DAY_TIME_FORMAT = new java.text.SimpleDateFormat("MM-dd HH:mm");

    private static final java.text.SimpleDateFormat TIME_SEC_FORMAT = new java.text.SimpleDateFormat("HH:mm:ss");
    private static final java.text.SimpleDateFormat TIME_FORMAT = new java.text.SimpleDateFormat("HH:mm");

    public static String formatDate(final java.util.Date date, final String pattern) {
        String ret = "";
        try {
            // Returns "" when the pattern is invalid or formatting throws, for example on a null
            // date.
            java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat(pattern);
            return dateFormat.format(date);
        } catch (Exception e) {
        }
        return ret;
    }

    public static synchronized String formatHourMinute(final long millis) {
        return TIME_FORMAT.format(new java.util.Date(millis));
    }

    public static synchronized String formatTimeSeconds(final long millis) {
        return TIME_SEC_FORMAT.format(new java.util.Date(millis));
    }

    public static synchronized String formatMonthDay(final long millis) {
        return MONTH_DAY_FORMAT.format(new java.util.Date(millis));
    }

    public static synchronized String formatMonthDayTime(final long millis) {
        return MONTH_DAY_TIME_FORMAT.format(new java.util.Date(millis));
    }

    public static synchronized String formatDay(final long millis) {
        return DATE_FORMAT.format(new java.util.Date(millis));
    }

    public static String formatDayWithWeekday(final long millis) {
        return formatDay(millis) + " " + getWeekdayName(millis);
    }

    public static synchronized String formatDateTimeMinute(final long millis) {
        return DATE_TIME_FORMAT.format(new java.util.Date(millis));
    }

    public static synchronized String formatDateTimeSeconds(final long millis) {
        return DATE_TIME_SEC_FORMAT.format(new java.util.Date(millis));
    }

    public static String getWeekdayName(final long millis) {
        java.util.Date date = new java.util.Date(millis);
        // Indexed by DAY_OF_WEEK minus one; Calendar's Sunday is 1, so index 0 holds Sunday and 6
        // holds Saturday.
        String names[] = {"星期日", "星期一" , "星期二", "星期三",
                        "星期四", "星期五", "星期六"};
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(date);
        int weekday = cal.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        if (weekday < 0) {
            weekday = 0;
        }
        return names[weekday];
    }

    /**
     * The window is built from the current time rather than midnight, and both bounds are
     * exclusive. On Wednesday 10:00 (weekday 3) the lower bound is Sunday 10:00, three days back,
     * and the upper bound is Monday 10:00, five days ahead. On a Sunday the window runs from the
     * previous Sunday at the same time up to now.
     */
    public static boolean isInThisWeek(final long millis) {
        long sunOfWeek = 0;
        long monOfWeek = 0;
        java.util.Date date = new java.util.Date();
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(date);
        int weekday = cal.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        if (weekday < 0) {
            weekday = 0;
        }
        if (weekday == 0) {
            sunOfWeek = cal.getTime().getTime();
            cal.add(java.util.Calendar.DATE, -7);
            monOfWeek = cal.getTime().getTime();
        } else {
            cal.add(java.util.Calendar.DATE, -weekday);
            monOfWeek = cal.getTime().getTime();
            cal.setTime(date);
            cal.add(java.util.Calendar.DATE, (7-weekday)+1);
            sunOfWeek = cal.getTime().getTime();
        }
        if (millis < sunOfWeek && millis > monOfWeek) {
            return true;
        }
        return false;
    }

    public static String formatSmart(final long millis) {
        String ret = "";

        // Non-positive timestamps give "". The same day of month as now gives HH:mm; otherwise a
        // time inside the isInThisWeek window gives weekday plus HH:mm; anything else gives
        // yyyy-MM-dd.
        if (millis <= 0) {
            return ret;
        }

        java.util.Calendar calendar1 = java.util.Calendar.getInstance();
        calendar1.setTimeInMillis(java.lang.System.currentTimeMillis());
        int year1 = calendar1.get(java.util.Calendar.YEAR);
        int month1 = calendar1.get(java.util.Calendar.MONTH);
        int day1 = calendar1.get(java.util.Calendar.DAY_OF_MONTH);
        int hour1 = calendar1.get(java.util.Calendar.HOUR_OF_DAY);
        int minute1 = calendar1.get(java.util.Calendar.MINUTE);
        int second1 = calendar1.get(java.util.Calendar.SECOND);

        calendar1.setTimeInMillis(millis);
        int year2 = calendar1.get(java.util.Calendar.YEAR);
        int month2 = calendar1.get(java.util.Calendar.MONTH);
        int day2 = calendar1.get(java.util.Calendar.DAY_OF_MONTH);
        int hour2 = calendar1.get(java.util.Calendar.HOUR_OF_DAY);
        int minute2 = calendar1.get(java.util.Calendar.MINUTE);
        int second2 = calendar1.get(java.util.Calendar.SECOND);
        if (day1 == day2) {
            ret = formatDate(calendar1.getTime(), "HH:mm");
        } else if (isInThisWeek(millis)) {
            ret = getWeekdayName(millis) + " " + formatDate(calendar1.getTime(), "HH:mm");
        } else {
            ret = formatDate(calendar1.getTime(), "yyyy-MM-dd");
        }
        return ret;
    }

    public static String formatDecimal(final double value, final int decimals) {
        return formatDecimalSigned(value, decimals, false);
    }

    public static String formatDecimalSigned(final double value, final int decimals, boolean forceSign) {
        java.text.NumberFormat numberFormat = java.text.NumberFormat.getNumberInstance();
        return formatWithFormat(numberFormat, value, decimals, forceSign);
    }

    /**
     * Sets exactly decimals fraction digits with HALF_UP rounding, no grouping and the default
     * locale's symbols. A "+" is added only for values above zero. Every caller passes a newly
     * created instance, so these settings do not carry over between calls. E.g. 1234.5 with 1
     * decimal and forceSign gives "+1234.5", and the percent instance turns 0.1234 at 2 digits
     * into "12.34%".
     */
    private static String formatWithFormat(java.text.NumberFormat nf, final double value, final int decimals, boolean forceSign) {
        nf.setRoundingMode(java.math.RoundingMode.HALF_UP);
        nf.setMinimumFractionDigits(decimals);
        nf.setMaximumFractionDigits(decimals);
        nf.setGroupingUsed(false);

        String ret = nf.format(value);
        if (forceSign && value > 0) {
            return "+"+ret;
        }
        return ret;
    }

    public static String formatPercent(final double value) {
        return formatPercentSigned(value, false);
    }

    public static String formatPercentDigits(final double value, final int digits) {
        return formatWithFormat(java.text.NumberFormat.getPercentInstance(), value, digits, false);
    }

    public static String formatPercentSigned(final double value, boolean forceSign) {
        return formatWithFormat(java.text.NumberFormat.getPercentInstance(), value, 2, forceSign);
    }

    public static String formatTwoDecimals(final double value) {
        return formatScaled(value, 2);
    }

    public static String formatScaled(final double value, int decimals) {
        return formatScaledSigned(value, decimals, false);
    }

    /**
     * Picks the unit by absolute magnitude. Below 10^4 there is no unit and, unless forceSign is
     * set, zero decimals. Below 10^8 the value is divided by 10^4 (万), below 10^12 by 10^8 (亿),
     * otherwise by 10^12 (万亿). E.g. 123456789 with 2 decimals gives "1.23亿". 5678.9 gives "5679",
     * or "+5678.90" with forceSign.
     */
    public static String formatScaledSigned(final double value, int decimals, boolean forceSign) {
        StringBuilder sb = new StringBuilder();
        String unit = "";
        double scaledValue = value;
        if (value < 1000000000000d && value > -1000000000000d) {
            if (value < 100000000d && value > -100000000d) {
                if (value < 10000d && value > -10000d) {
                    // unit already empty, no scale
                    if (!forceSign) {
                        decimals = 0;
                    }
                } else {
                    scaledValue = value / 10000;
                    unit = "万";
                }
            } else {
                scaledValue = value / 100000000;
                unit = "亿";
            }
        } else {
            scaledValue = value / 1000000000000d;
            unit = "万亿";
        }
        return sb.append(formatDecimalSigned(scaledValue, decimals, forceSign)).append(unit).toString();
    }

}
