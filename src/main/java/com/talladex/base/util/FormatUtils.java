package com.talladex.base.util;

public final class FormatUtils {
    private static final java.text.SimpleDateFormat DATE_TIME_SEC_FORMAT = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final java.text.SimpleDateFormat DATE_TIME_FORMAT = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static final java.text.SimpleDateFormat DATE_FORMAT = new java.text.SimpleDateFormat("yyyy-MM-dd");
    private static final java.text.SimpleDateFormat MONTH_DAY_FORMAT = new java.text.SimpleDateFormat("MM-dd");
    private static final java.text.SimpleDateFormat MONTH_DAY_TIME_FORMAT = new java.text.SimpleDateFormat("MM-dd HH:mm");

    private static final java.text.SimpleDateFormat TIME_SEC_FORMAT = new java.text.SimpleDateFormat("HH:mm:ss");
    private static final java.text.SimpleDateFormat TIME_FORMAT = new java.text.SimpleDateFormat("HH:mm");

    /**
     * A new format is built from the pattern on each call. An invalid pattern or a null date
     * returns "".
     */
    public static String formatDate(final java.util.Date paramDate, final String paramString) {
        String ret = "";
        try {
            java.text.SimpleDateFormat localSimpleDateFormat = new java.text.SimpleDateFormat(paramString);
            return localSimpleDateFormat.format(paramDate);
        } catch (Exception e) {
        }
        return ret;
    }

    public static synchronized String formatHourMinute(final long paramLong) {
        return TIME_FORMAT.format(new java.util.Date(paramLong));
    }

    public static synchronized String formatTimeSeconds(final long paramLong) {
        return TIME_SEC_FORMAT.format(new java.util.Date(paramLong));
    }

    public static synchronized String formatMonthDay(final long paramLong) {
        return MONTH_DAY_FORMAT.format(new java.util.Date(paramLong));
    }

    public static synchronized String formatMonthDayTime(final long paramLong) {
        return MONTH_DAY_TIME_FORMAT.format(new java.util.Date(paramLong));
    }

    public static synchronized String formatDay(final long paramLong) {
        return DATE_FORMAT.format(new java.util.Date(paramLong));
    }

    public static String formatDayWithWeekday(final long paramLong) {
        return formatDay(paramLong) + " " + getWeekdayName(paramLong);
    }

    public static synchronized String formatDateTimeMinute(final long paramLong) {
        return DATE_TIME_FORMAT.format(new java.util.Date(paramLong));
    }

    public static synchronized String formatDateTimeSeconds(final long paramLong) {
        return DATE_TIME_SEC_FORMAT.format(new java.util.Date(paramLong));
    }

    public static String getWeekdayName(final long paramLong) {
        java.util.Date date = new java.util.Date(paramLong);
        String names[] = {"星期日", "星期一" , "星期二", "星期三",
                        "星期四", "星期五", "星期六"};
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index
        // into names starting at Sunday.
        int weekday = cal.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        if (weekday < 0) {
            weekday = 0;
        }
        return names[weekday];
    }

    /**
     * Both bounds are exclusive and keep the current time of day. If it is now Wednesday 10:00
     * (weekday 3), the window runs from Sunday 10:00 to the following Monday 10:00. On a Sunday it
     * runs from the previous Sunday up to now.
     */
    public static boolean isInThisWeek(final long paramLong) {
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
        if (paramLong < sunOfWeek && paramLong > monOfWeek) {
            return true;
        }
        return false;
    }

    public static String formatSmart(final long paramLong) {
        String ret = "";

        // Zero and negative timestamps give "".
        if (paramLong <= 0) {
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

        calendar1.setTimeInMillis(paramLong);
        int year2 = calendar1.get(java.util.Calendar.YEAR);
        int month2 = calendar1.get(java.util.Calendar.MONTH);
        int day2 = calendar1.get(java.util.Calendar.DAY_OF_MONTH);
        int hour2 = calendar1.get(java.util.Calendar.HOUR_OF_DAY);
        int minute2 = calendar1.get(java.util.Calendar.MINUTE);
        int second2 = calendar1.get(java.util.Calendar.SECOND);
        // The checks run in this order: same day of month as today gives "HH:mm"; inside the
        // isInThisWeek window gives the weekday plus "HH:mm"; anything else gives "yyyy-MM-dd".
        if (day1 == day2) {
            ret = formatDate(calendar1.getTime(), "HH:mm");
        } else if (isInThisWeek(paramLong)) {
            ret = getWeekdayName(paramLong) + " " + formatDate(calendar1.getTime(), "HH:mm");
        } else {
            ret = formatDate(calendar1.getTime(), "yyyy-MM-dd");
        }
        return ret;
    }

    public static String formatDecimal(final double paramDouble, final int paramInt) {
        return formatDecimalSigned(paramDouble, paramInt, false);
    }

    public static String formatDecimalSigned(final double paramDouble, final int paramInt, boolean forceSign) {
        java.text.NumberFormat numberFormat = java.text.NumberFormat.getNumberInstance();
        return formatWithFormat(numberFormat, paramDouble, paramInt, forceSign);
    }

    /**
     * Output has a fixed number of fraction digits, rounds half-up and uses no grouping: 1234.5
     * with 2 digits gives "1234.50". The "+" is added only for values strictly above zero.
     * Negative values get "-" from the formatter.
     */
    private static String formatWithFormat(java.text.NumberFormat nf, final double paramDouble, final int paramInt, boolean forceSign) {
        nf.setRoundingMode(java.math.RoundingMode.HALF_UP);
        nf.setMinimumFractionDigits(paramInt);
        nf.setMaximumFractionDigits(paramInt);
        nf.setGroupingUsed(false);

        String ret = nf.format(paramDouble);
        if (forceSign && paramDouble > 0) {
            return "+"+ret;
        }
        return ret;
    }

    public static String formatPercent(final double paramDouble) {
        return formatPercentSigned(paramDouble, false);
    }

    public static String formatPercentDigits(final double paramDouble, final int digits) {
        return formatWithFormat(java.text.NumberFormat.getPercentInstance(), paramDouble, digits, false);
    }

    public static String formatPercentSigned(final double paramDouble, boolean forceSign) {
        // The percent formatter multiplies by 100, so 0.1234 gives "12.34%" in most locales.
        return formatWithFormat(java.text.NumberFormat.getPercentInstance(), paramDouble, 2, forceSign);
    }

    public static String formatTwoDecimals(final double paramDouble) {
        return formatScaled(paramDouble, 2);
    }

    public static String formatScaled(final double paramDouble, int decimals) {
        return formatScaledSigned(paramDouble, decimals, false);
    }

    /**
     * Values under 1e4 in magnitude are not scaled. Values under 1e8 are divided by 1e4 and marked
     * 万, values under 1e12 are divided by 1e8 and marked 亿, and larger ones are divided by 1e12
     * and marked 万亿. For example, 123456789 with 2 decimals gives "1.23亿".
     */
    public static String formatScaledSigned(final double paramDouble, int decimals, boolean forceSign) {
        StringBuilder sb = new StringBuilder();
        String unit = "";
        double newDouble = paramDouble;
        if (paramDouble < 1000000000000d && paramDouble > -1000000000000d) {
            if (paramDouble < 100000000d && paramDouble > -100000000d) {
                if (paramDouble < 10000d && paramDouble > -10000d) {
                    // unit already empty, no scale
                    if (!forceSign) {
                        // Without forceSign, unscaled values are shown as whole numbers: 1234.5
                        // gives "1235".
                        decimals = 0;
                    }
                } else {
                    newDouble = paramDouble / 10000;
                    unit = "万";
                }
            } else {
                newDouble = paramDouble / 100000000;
                unit = "亿";
            }
        } else {
            newDouble = paramDouble / 1000000000000d;
            unit = "万亿";
        }
        return sb.append(formatDecimalSigned(newDouble, decimals, forceSign)).append(unit).toString();
    }

}
