/*
 * Converts between Date, Calendar, formatted strings, epoch milliseconds and TFDate values, and
 * derives calendar boundaries such as start and end of day, week, month, quarter and year, plus
 * relative-time labels. Every method is static and creates its own SimpleDateFormat or Calendar on
 * each call, so calls share no state; results depend on the default time zone, the default locale
 * and the current clock. Many string methods first parse through parseDate, which reads yyyy-MM-dd
 * and returns null when the text does not match, or through parseWithPattern, which falls back to
 * DATETIME_FORMAT and throws ParseException, and then reformat the result. The month and year
 * boundary helpers read getCurrentYear and getCurrentMonth and finish through getStartOfDay or
 * getEndOfDay.
 */
package com.talladex.base.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.talladex.base.data.model.TFDate;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class DateUtil {

    /**
     * These are SimpleDateFormat pattern strings; DATETIME_FORMAT is also the pattern that
     * parseWithPattern uses when it is given an empty pattern.
     */
    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_DASH = "yyyy-MM-dd";
    public static final String DATE_FORMAT_SLASH = "yyyy/MM/dd";
    /**
     * It holds the same text as DATE_FORMAT_SLASH and is the output pattern that
     * formatWithPattern, formatWithParseFormat and formatDate substitute when their pattern
     * argument is empty.
     */
    public static final String DATE_FORMAT_SLASH_DEFAULT = "yyyy/MM/dd";
    public static final String HOUR_MINUTE_FORMAT = "HH:mm";
    public static final String MONTH_DAY_FORMAT = "MM-dd";
    public static final String MONTH_DAY_TIME_FORMAT = "MM-dd HH:mm";
    /**
     * This is a fourteen-digit, second-resolution timestamp, used as the prefix in
     * generateUniqueId.
     */
    public static final String COMPACT_DATETIME_FORMAT = "yyyyMMddHHmmss";

    /**
     * Concatenates the current time in COMPACT_DATETIME_FORMAT with `digits` random decimal
     * digits, so 8 digits gives a 22-character string; calls within the same second share the
     * 14-digit prefix and differ only in the random suffix.
     */
    public static String generateUniqueId(int digits) {
        String prefix = formatNow(COMPACT_DATETIME_FORMAT);
        return prefix + randomDigits(digits);
    }

    /**
     * Formats today as yyyy-MM-dd and parses that text back, so the Calendar starts at local
     * midnight, then subtracts daysAgo calendar days; e.g. 3 days before the 2nd of a month lands
     * near the end of the previous month. A negative value moves forward, and if parsing fails the
     * unshifted today string is returned.
     */
    public static String getDateDaysAgo(int daysAgo) {
        String todayStr = getTodayDashString();
        try {
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(DATE_FORMAT_DASH);
            java.util.Calendar cal = java.util.Calendar.getInstance();
            Date parsed = sdf.parse(todayStr);
            cal.setTime(parsed);
            cal.add(java.util.Calendar.DAY_OF_MONTH, -daysAgo);
            return sdf.format(cal.getTime());
        } catch (Exception e) {
            return todayStr;
        }
    }

    /**
     * Parses the yyyy-MM-dd HH:mm:ss text into whole seconds, adds minutesToAdd × 60 and formats
     * back with the same pattern; e.g. 10:50:00 plus "15" gives 11:05:00 on the same date. Any
     * parse or number-format failure yields an empty string.
     */
    public static String addMinutes(String dateTimeStr, String minutesToAdd) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT);
        try {
            Date date = sdf.parse(dateTimeStr);
            long newSeconds = date.getTime() / 1000
                    + Integer.parseInt(minutesToAdd) * 60;
            date.setTime(newSeconds * 1000);
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Divides the millisecond gap by 86,400,000 with truncation, so partial days round toward zero
     * and a negative result means end precedes begin; e.g. 36 hours apart gives 1.
     */
    public static int getDiffDays(Date begin, Date end) {
        if (begin == null || end == null) {
            throw new IllegalArgumentException(
                "getDiffDays param is null!");
        }
        long diff = (end.getTime() - begin.getTime()) / (1000 * 60 * 60 * 24);
        return new Long(diff).intValue();
    }

    /**
     * The range is inclusive at both ends: true when startMillis ≤ now ≤ endMillis.
     */
    public static boolean isNowInRange(long startMillis, long endMillis) {
        long now = new Date().getTime();
        return now >= startMillis && now <= endMillis;
    }

    /**
     * Returns false for null; otherwise returns true when the current instant is at or before
     * date.
     */
    public static boolean isNowBeforeOrEqual(Date date) {
        if (date == null) return false;
        return new Date().getTime() <= date.getTime();
    }

    /**
     * A DAY_OF_MONTH outside the month's range is rolled into adjacent months by the lenient
     * calendar; e.g. day 30 plus 5 in a 31-day month becomes day 4 of the next month. The time of
     * day is kept, and negative days move backward.
     */
    public static Date addDays(Date date, int days) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + days);
        return cal.getTime();
    }

    /**
     * Parses with parseDate as yyyy-MM-dd and compares the calendar year with getCurrentYear,
     * whose Integer result is unboxed for the comparison.
     */
    public static boolean isSameYearAsNow(String dateStr) {
        Date parsed = parseDate(dateStr);
        Calendar cal = Calendar.getInstance();
        cal.setTime(parsed);
        return cal.get(Calendar.YEAR) == getCurrentYear();
    }

    /**
     * Compares WEEK_OF_YEAR from the default-locale Calendar. Across a year boundary, the later
     * date's year must be exactly one more and the earlier date must fall in December (month 11),
     * because the last December days can belong to week 1 of the next year; e.g. a late-December
     * date and an early-January date that are both in week 1 match. Dates whose years are further
     * apart always return false.
     */
    public static boolean isSameWeek(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        int yearDiff = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        if (yearDiff == 0) {
            return cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR);
        } else if (1 == yearDiff) {
            return (11 == cal2.get(Calendar.MONTH))
                    && (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
                    .get(Calendar.WEEK_OF_YEAR));
        } else if (-1 == yearDiff) {
            return (11 == cal1.get(Calendar.MONTH))
                    && (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
                    .get(Calendar.WEEK_OF_YEAR));
        }
        return false;
    }

    @SuppressLint("WrongConstant")
    public static int getCurrentMonth() {
        Date date = new Date();
        GregorianCalendar gregorianCalendar = (GregorianCalendar) Calendar
                .getInstance();
        gregorianCalendar.setTime(date);
        // Calendar.MONTH is 0-based, so one is added to give 1–12.
        return gregorianCalendar.get(Calendar.MONTH) + 1;
    }

    @SuppressLint("WrongConstant")
    public static Integer getCurrentYear() {
        Date date = new Date();
        GregorianCalendar gregorianCalendar = (GregorianCalendar) Calendar
                .getInstance();
        gregorianCalendar.setTime(date);
        return gregorianCalendar.get(Calendar.YEAR);
    }

    /**
     * This is the null-tolerant Date form of the inclusive now-in-range test; a null bound gives
     * false.
     */
    public static boolean isNowBetween(Date start, Date end) {
        if (start == null || end == null) return false;
        long now = new Date().getTime();
        return now >= start.getTime() && now <= end.getTime();
    }

    /**
     * Both bounds are parsed through parseWithPattern with an empty pattern, meaning
     * DATETIME_FORMAT; any parse failure or null input gives false.
     */
    public static boolean isNowBetweenStrings(String startStr, String endStr) {
        try {
            Date now = new Date();
            Date start = parseWithPattern(startStr, "");
            Date end = parseWithPattern(endStr, "");
            return now.getTime() >= start.getTime() && now.getTime() <= end.getTime();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Applies the Gregorian rule: a year is leap when it is divisible by 400, or divisible by 4
     * but not by 100; e.g. a year ending in 00 is leap only if it is a multiple of 400.
     */
    public static boolean isLeapYear(String dateStr) {
        Date parsed = parseDate(dateStr);
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(parsed);
        int year = gc.get(Calendar.YEAR);
        if (year % 400 == 0) return true;
        return (year % 4 == 0) && (year % 100 != 0);
    }

    /**
     * The result is signed: it is negative when end precedes start.
     */
    public static long getMillisDiff(Date start, Date end) {
        return end.getTime() - start.getTime();
    }

    public static boolean isNowBetween(long startMillis, long endMillis) {
        long now = new Date().getTime();
        return now >= startMillis && now <= endMillis;
    }

    // true if now lies between startMillis and seven days after it
    public static boolean isWithinWeekAfter(long startMillis) {
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(startMillis));
        // Adding through the Calendar counts seven calendar days, so a daylight-saving change in
        // between does not move the end by an hour as a fixed 7 × 24-hour offset would.
        cal.add(Calendar.DAY_OF_MONTH, 7);
        long endMillis = cal.getTime().getTime();
        return now.getTime() >= startMillis && now.getTime() <= endMillis;
    }

    /**
     * The input is milliseconds, truncated to whole seconds and split into hours, minutes and
     * seconds. Hours appear only when non-zero and are not wrapped at 24, so 3,725,000 gives
     * "1:02:05" while 65,000 gives "01:05".
     */
    public static String formatSeconds(int milliseconds) {
        StringBuilder timeBuilder = new StringBuilder();
        Formatter formatter = new Formatter(timeBuilder, Locale.getDefault());
        int totalSeconds = milliseconds / 1000;
        int secs = totalSeconds % 60;
        int mins = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // Clears the builder that the Formatter writes into, so the returned text holds only this
        // call's output.
        timeBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, mins, secs).toString()
                : formatter.format("%02d:%02d", mins, secs).toString();
    }

    /**
     * Formats the current moment in the default zone and locale; a malformed pattern makes
     * SimpleDateFormat throw IllegalArgumentException.
     */
    public static String formatNow(String pattern) {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(now);
    }

    public static String formatNowWithPattern(String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(new Date());
    }

    /**
     * Returns today's local date as yyyy-MM-dd; getTodayDateString produces the same text.
     */
    public static String getTodayDashString() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_DASH);
        return sdf.format(new Date());
    }

    /**
     * Uses the same lenient DAY_OF_MONTH arithmetic as addDays but subtracts; e.g. day 2 minus 5
     * becomes the 28th of a preceding 31-day month, because day 0 is that month's last day.
     */
    public static Date getDateDaysAgoDate(Date date, int daysAgo) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - daysAgo);
        return cal.getTime();
    }

    /**
     * Returns the 0-based month (0 is January) of a yyyy-MM-dd string, or 0 for null or empty
     * input, which cannot be told apart from January.
     */
    public static int getMonthOfDate(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) return 0;
        Date parsed = parseDate(dateStr);
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(parsed);
        return gc.get(Calendar.MONTH);
    }

    /**
     * Collects one getMonthDates list, with step `day`, for each 0-based month from (startYear,
     * startMonth) through (endYear, endMonth) inclusive. When the years differ, it walks the rest
     * of the start year, every full year in between, then months 0 through endMonth of the end
     * year; e.g. month 10 up to month 1 of the next year gives four lists, for months 10, 11, 0
     * and 1. In a single year, a start month after the end month gives an empty list.
     */
    public static List getMonthDatesRange(int startYear, int startMonth,
                                          int endYear, int endMonth, int day) {
        List<List> result = new ArrayList<>();
        if (startYear != endYear) {
            for (int m = startMonth; m < 12; m++) {
                result.add(getMonthDates(startYear, m, day));
            }
            for (int y = startYear + 1; y < endYear; y++) {
                for (int m = 0; m < 12; m++) {
                    result.add(getMonthDates(y, m, day));
                }
            }
            for (int m = 0; m <= endMonth; m++) {
                result.add(getMonthDates(endYear, m, day));
            }
        } else {
            for (int m = startMonth; m <= endMonth; m++) {
                result.add(getMonthDates(startYear, m, day));
            }
        }
        return result;
    }

    /**
     * Starting on day 1 at midnight, adds a Date every `step` days while the counter stays below
     * the month's last day, then always appends the last day itself. E.g. a 30-day month with step
     * 10 gives days 1, 11, 21 and 30, and step 1 gives every day exactly once. Step must be
     * positive for the counter to advance.
     */
    public static List getMonthDates(int year, int month, int step) {
        List<Date> dates = new ArrayList<>();
        GregorianCalendar cal = new GregorianCalendar(year, month, 1);
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d < lastDay; d += step) {
            dates.add(cal.getTime());
            cal.add(Calendar.DAY_OF_MONTH, step);
        }
        GregorianCalendar last = new GregorianCalendar(year, month, lastDay);
        dates.add(last.getTime());
        return dates;
    }

    /**
     * Clears the time fields of the current moment in the default time zone.
     */
    public static Date getStartOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Adding one calendar day rather than 24 hours keeps the result at midnight across
     * daylight-saving changes.
     */
    public static Date getTomorrowStart() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtil.getStartOfToday());
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    public static Date getYesterdayStart() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtil.getStartOfToday());
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return cal.getTime();
    }

    /**
     * Takes the year and 0-based month from getCurrentYear and getCurrentMonth - 1; getStartOfDay
     * then clears the time fields left from now and returns a Timestamp, which is a Date subclass.
     */
    public static Date getStartOfCurrentMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(getCurrentYear(), getCurrentMonth() - 1, 1);
        return DateUtil.getStartOfDay(cal.getTime());
    }

    public static Date getStartOfPreviousMonth() {
        Calendar cal = Calendar.getInstance();
        // In January the month index is -1, which the lenient Calendar resolves to December of the
        // previous year.
        cal.set(getCurrentYear(), getCurrentMonth() - 1 - 1, 1);
        return DateUtil.getStartOfDay(cal.getTime());
    }

    /**
     * Sets day 1 so that getActualMaximum measures the current month, then moves to that last day
     * and extends it to 23:59:59.999 through getEndOfDay; e.g. February of a leap year ends on the
     * 29th.
     */
    public static Date getEndOfCurrentMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(getCurrentYear(), getCurrentMonth() - 1, 1);
        int day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(getCurrentYear(), getCurrentMonth() - 1, day);
        return DateUtil.getEndOfDay(cal.getTime());
    }

    public static Date getEndOfPreviousMonth() {
        Calendar cal = Calendar.getInstance();
        // In January both set calls use month -1, which resolves to December of the previous year,
        // so the maximum measured is 31.
        cal.set(getCurrentYear(), getCurrentMonth() - 1 - 1, 1);
        int day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(getCurrentYear(), getCurrentMonth() - 1 - 1, day);
        return DateUtil.getEndOfDay(cal.getTime());
    }

    /**
     * Splits a yyyyMMdd-style integer by decimal position: dividing by 10000 gives the year, the
     * remainder divided by 100 gives the month, and mod 100 gives the day. Each part is padded to
     * at least two digits and the parts are joined by delimiter; e.g. 1230507 with "-" gives
     * "123-05-07".
     */
    public static String formatIntDate(int dateInt, String delimiter) {
        int year = dateInt / 10000;
        int month = (dateInt - year * 10000) / 100;
        int day = dateInt % 100;
        String monthStr;
        if (month >= 10) {
            monthStr = String.valueOf(month);
        } else {
            monthStr = "0" + month;
        }
        String dayStr;
        if (day >= 10) {
            dayStr = String.valueOf(day);
        } else {
            dayStr = "0" + day;
        }
        // build formatted string
        String yearStr;
        // Only years below 10 gain a leading zero; any larger year prints as it is.
        if (year >= 10) {
            yearStr = String.valueOf(year);
        } else {
            yearStr = "0" + year;
        }
        StringBuilder result = new StringBuilder();
        result.append(yearStr);
        result.append(delimiter);
        result.append(monthStr);
        result.append(delimiter);
        result.append(dayStr);
        return result.toString();
    }

    /**
     * Uses the same decimal split as formatIntDate, but adds a two-digit year (year mod 100) only
     * when the decoded year differs from today's; e.g. 1230507 with "/" gives "23/05/07".
     */
    public static String formatCompactDate(int dateInt, String delimiter) {
        int year = dateInt / 10000;
        int month = (dateInt - year * 10000) / 100;
        int day = dateInt % 100;
        String monthStr;
        if (month >= 10) {
            monthStr = String.valueOf(month);
        } else {
            monthStr = "0" + month;
        }
        String dayStr;
        if (day >= 10) {
            dayStr = String.valueOf(day);
        } else {
            dayStr = "0" + day;
        }
        boolean sameYear = false;
        // today.year is the full calendar year, so dateInt must carry a four-digit year for the
        // year prefix to be dropped.
        TFDate today = getTodayTFDate();
        if (year != today.year) {
            sameYear = true;
        }
        StringBuilder result = new StringBuilder("");
        // prepend the two-digit year when it is not the current year
        if (sameYear) {
            String shortYear;
            int lastTwoDigits = year % 100;
            if (lastTwoDigits >= 10) {
                shortYear = String.valueOf(lastTwoDigits);
            } else {
                shortYear = "0" + lastTwoDigits;
            }
            result.append(shortYear);
            result.append(delimiter);
        }
        result.append(monthStr);
        result.append(delimiter);
        result.append(dayStr);
        return result.toString();
    }

    /**
     * Parses with the given pattern, where empty means DATETIME_FORMAT, and returns the calendar
     * year; null or empty input returns 0, and a parse failure prints its stack trace and also
     * returns 0.
     */
    public static int getYearWithPattern(String dateStr, String pattern) {
        if (TextUtils.isEmpty(dateStr)) return 0;
        Date parsed = null;
        try {
            parsed = parseWithPattern(dateStr, pattern);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(parsed);
        return gc.get(Calendar.YEAR);
    }

    /**
     * Returns 0 only for null or empty input; otherwise it reads the year from the yyyy-MM-dd
     * parse done by parseDate.
     */
    public static int getYearOfDate(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) return 0;
        Date parsed = parseDate(dateStr);
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(parsed);
        return gc.get(Calendar.YEAR);
    }

    /**
     * Prints one generateUniqueId(8) value to standard output; args is not read.
     */
    public static void printSampleTimestamp(String[] args) {
        String timestamp = generateUniqueId(8);
        System.out.println(timestamp);
    }

    /**
     * A parse failure is swallowed and the Calendar keeps the current moment, so invalid input
     * yields today's TFDate. The month passed to TFDate is Calendar's 0-based MONTH.
     */
    public static TFDate parseToTFDate(String dateStr) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_DASH);
        try {
            Date parsed = sdf.parse(dateStr);
            cal.setTime(parsed);
        } catch (Exception e) {
        }
        return new TFDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Uses the same 0-based month convention as parseToTFDate.
     */
    public static TFDate toTFDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return new TFDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Reads today's fields in the default time zone; formatTFDate reverses this mapping.
     */
    public static TFDate getTodayTFDate() {
        Calendar cal = Calendar.getInstance();
        return new TFDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Parses a yyyyMM string and formats only the two-digit month followed by the Chinese month
     * character; a parse failure or null input gives "".
     */
    public static String formatMonthChinese(String dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月");
            Date parsed = parseWithPattern(dateStr, "yyyyMM");
            return sdf.format(parsed);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parses yyyyMMdd and formats the two-digit month and day with their Chinese suffixes; any
     * failure gives "".
     */
    public static String formatMonthDayChinese(String dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            Date parsed = parseWithPattern(dateStr, "yyyyMMdd");
            return sdf.format(parsed);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds a Chinese year-and-week label for the current week under Locale.CHINA's week rules,
     * with the week number padded to two digits. When a December day already counts as week 1, the
     * year is raised by one, so the label names the year that week belongs to and shows week "01".
     */
    public static String getChineseWeekLabel() {
        String yearStr, weekStr;
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        int week = cal.get(Calendar.WEEK_OF_YEAR);
        weekStr = Integer.toString(week);
        if (weekStr.length() == 1) {
            weekStr = "0" + weekStr;
        }
        int year = cal.get(Calendar.YEAR);
        if (week == 1 && cal.get(Calendar.MONTH) == Calendar.DECEMBER) {
            year++;
        }
        yearStr = Integer.toString(year);
        return yearStr + "年第" + weekStr + "周";
    }

    /**
     * Parses the layout that Date.toString produces (weekday, month name, day, time, zone
     * abbreviation, year) with US English names, then reformats it through formatDateTime in the
     * default zone; a mismatch throws ParseException to the caller.
     */
    public static String convertDateString(String dateStr) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        Date parsed = sdf.parse(dateStr);
        return formatDateTime(parsed);
    }

    public static Date getQuarterStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int quarter = 1;
        // Maps each 0-based month to its 1-based quarter, three months per quarter, giving the
        // same values as month / 3 + 1. All twelve keys are present, so the lookup never returns
        // null before it is unboxed.
        Map<Integer, Integer> monthToQuarter = new HashMap<>();
        monthToQuarter.put(0, 1);
        monthToQuarter.put(1, 1);
        monthToQuarter.put(2, 1);
        monthToQuarter.put(3, 2);
        monthToQuarter.put(4, 2);
        monthToQuarter.put(5, 2);
        monthToQuarter.put(6, 3);
        monthToQuarter.put(7, 3);
        monthToQuarter.put(8, 3);
        monthToQuarter.put(9, 4);
        monthToQuarter.put(10, 4);
        monthToQuarter.put(11, 4);
        int currentMonth = cal.get(Calendar.MONTH);
        Integer month = currentMonth;
        quarter = monthToQuarter.get(month);
        // quarter * 3 - 3 is the quarter's first month, 0-based: May (4) is quarter 2, giving
        // April (3). Only the month changes; the day of month is clamped to that month's length
        // and time of day stays as given.
        cal.add(Calendar.MONTH, quarter * 3 - 3 - currentMonth);
        return cal.getTime();
    }

    /**
     * Subtracting six months through the Calendar clamps the day when the target month is shorter;
     * e.g. the 31st becomes the 30th when the month six months earlier has 30 days.
     */
    public static String getDateSixMonthsAgo() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -6);
        return sdf.format(cal.getTime());
    }

    /**
     * Takes the same six-month step, then goes one more day back, and formats the result as
     * yyyy-MM-dd.
     */
    public static String getDayBeforeSixMonthsAgo() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -6);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return sdf.format(cal.getTime());
    }

    /**
     * Reduces a full DATETIME_FORMAT string to its HH:mm:ss part. Null or empty input gives "",
     * and input that fails to parse is returned unchanged.
     */
    public static String formatTimeOnly(String dateStr) {
        if (dateStr == null || dateStr.length() == 0) {
            return "";
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            dateStr = sdf.format(parseWithPattern(dateStr, DATETIME_FORMAT));
            return dateStr;
        } catch (Exception e) {
            return dateStr;
        }
    }

    /**
     * Returns the full weekday name of a yyyy-MM-dd string in the default locale.
     */
    public static String getWeekdayName(String dateStr) {
        Date parsed = parseDate(dateStr);
        Calendar cal = Calendar.getInstance();
        cal.setTime(parsed);
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        return sdf.format(cal.getTime());
    }

    /**
     * Maps weekday "0" to "6" (0 for Sunday, 1 for Monday, and so on) onto Calendar's DAY_OF_WEEK
     * 1 to 7 by adding one, and moves within the same Calendar week as the parsed date. That week
     * depends on the locale's first day of week, so the result may fall before or after the input.
     * Any other weekday string leaves the date unchanged.
     */
    public static String getDateOfWeekday(String dateStr, String weekday) {
        Date parsed = parseDate(dateStr);
        Calendar cal = Calendar.getInstance();
        cal.setTime(parsed);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (weekday.equals("1")) {
            cal.set(Calendar.DAY_OF_WEEK, 2);
        } else if (weekday.equals("2")) {
            cal.set(Calendar.DAY_OF_WEEK, 3);
        } else if (weekday.equals("3")) {
            cal.set(Calendar.DAY_OF_WEEK, 4);
        } else if (weekday.equals("4")) {
            cal.set(Calendar.DAY_OF_WEEK, 5);
        } else if (weekday.equals("5")) {
            cal.set(Calendar.DAY_OF_WEEK, 6);
        } else if (weekday.equals("6")) {
            cal.set(Calendar.DAY_OF_WEEK, 7);
        } else if (weekday.equals("0")) {
            cal.set(Calendar.DAY_OF_WEEK, 1);
        }
        return sdf.format(cal.getTime());
    }

    /**
     * Converts the DAY_OF_WEEK number to a Chinese weekday name by comparing strings; every
     * Calendar value from 1 to 7 has a branch.
     */
    public static String getChineseWeekday(String dateStr) {
        Calendar weekCal = Calendar.getInstance();
        weekCal.setTime(parseDate(dateStr));
        String weekday = String.valueOf(weekCal.get(Calendar.DAY_OF_WEEK));
        // DAY_OF_WEEK runs from "1" (Sunday) to "7" (Saturday).
        if ("1".equals(weekday)) {
            weekday = "星期日";
        } else if ("2".equals(weekday)) {
            weekday = "星期一";
        } else if ("3".equals(weekday)) {
            weekday = "星期二";
        } else if ("4".equals(weekday)) {
            weekday = "星期三";
        } else if ("5".equals(weekday)) {
            weekday = "星期四";
        } else if ("6".equals(weekday)) {
            weekday = "星期五";
        } else if ("7".equals(weekday)) {
            weekday = "星期六";
        }
        return weekday;
    }

    /**
     * Keeps the first eight characters of a yyyy-MM-dd string (year, month and the trailing dash),
     * forms day 01, and steps back DAY_OF_WEEK - 1 days to that week's Sunday through
     * addDaysToDateString. E.g. if the 1st is a Wednesday (4), it moves back 3 days into the
     * previous month. Only the year and month of the input matter.
     */
    public static String getWeekStartFromDate(String dateStr) {
        String tmp = dateStr.substring(0, 8);
        String startDate = tmp + "01";
        Date parsed = parseDate(startDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(parsed);
        int currentDay = cal.get(Calendar.DAY_OF_WEEK);
        return DateUtil.addDaysToDateString(startDate, "" + (1 - currentDay));
    }

    /**
     * The end date comes first in the argument order. Returns end minus start in whole days as
     * text, truncated toward zero; if either date fails to parse, it returns "".
     */
    public static String getDaysBetweenText(String endStr, String startStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date end = formatter.parse(endStr);
            Date start = formatter.parse(startStr);
            long diff = end.getTime() - start.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            return "" + days;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns startStr minus endStr in whole days, which is positive when the start string is the
     * later date, and returns 0 when either argument is null or empty.
     */
    public static long getDaysBetween(String startStr, String endStr) {
        if (startStr == null || startStr.equals("") || endStr == null
                || endStr.equals("")) {
            return 0;
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
        // 日期格式yyyy-MM-dd
        java.util.Date date = null, mydate = null;
        try {
            mydate = format.parse(startStr);
            date = format.parse(endStr);
        } catch (Exception e) {
        }
        return (mydate.getTime() - date.getTime()) / (24 * 60 * 60 * 1000);
    }

    /**
     * A null argument yields the other one; equal instants return date1.
     */
    public static Date getEarlierDate(Date date1, Date date2) {
        if (date1 == null) {
            return date2;
        }
        if (date2 == null) {
            return date1;
        }

        if (date1.after(date2)) {
            return date2;
        }
        return date1;
    }

    /**
     * A null argument yields the other one; equal instants return date2.
     */
    public static Date getLaterDate(Date date1, Date date2) {
        if (date1 == null) {
            return date2;
        }
        if (date2 == null) {
            return date1;
        }
        if (date1.after(date2)) {
            return date1;
        }
        return date2;
    }

    /**
     * The input must be in DATETIME_FORMAT whatever the pattern; pattern only shapes the output
     * and defaults to yyyy/MM/dd. Empty input, a bad pattern or a parse failure gives "".
     */
    public static String formatWithPattern(String dateStr, String pattern) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        if (TextUtils.isEmpty(pattern)) {
            pattern = DATE_FORMAT_SLASH_DEFAULT;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date parsed = parseWithPattern(dateStr, DATETIME_FORMAT);
            return sdf.format(parsed);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Works like formatWithPattern, but the input layout is parseFormat, and parseWithPattern
     * falls back to DATETIME_FORMAT when parseFormat is empty.
     */
    public static String formatWithParseFormat(String dateStr, String parseFormat, String pattern) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        if (TextUtils.isEmpty(pattern)) {
            pattern = DATE_FORMAT_SLASH_DEFAULT;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date parsed = parseWithPattern(dateStr, parseFormat);
            return sdf.format(parsed);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A null date means today. Re-sets year, month and day with a zero time, so the result is
     * local midnight of the same calendar day, returned as a Timestamp that callers use as a Date.
     */
    public static Timestamp getStartOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE), 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return new Timestamp(cal.getTimeInMillis());
    }

    /**
     * Returns the last millisecond of the day, 23:59:59.999; a null date means today.
     */
    public static Timestamp getEndOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE), 23, 59, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return new Timestamp(cal.getTimeInMillis());
    }

    // Monday of the previous week, at 00:00
    public static Date getMondayOfWeek() {
        Date currentDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Treating Sunday as 8 makes it the
        // last day of a Monday-first week, so 2 - weekDay is the offset back to that week's
        // Monday; e.g. Wednesday (4) gives -2 and Sunday gives -6. The extra -7 then moves one
        // week earlier.
        int weekDay = cal.get(Calendar.DAY_OF_WEEK);
        if (weekDay == Calendar.SUNDAY) {
            weekDay += 7;
        }
        cal.add(Calendar.DATE, 2 - weekDay - 7);
        return DateUtil.getStartOfDay(cal.getTime());
    }

    /**
     * Six days after getMondayOfWeek, extended to 23:59:59.999, which is the Sunday that closes
     * the previous Monday-first week.
     */
    public static Date getWeekEnd() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtil.getMondayOfWeek());
        cal.add(Calendar.DATE, 6);
        return DateUtil.getEndOfDay(cal.getTime());
    }

    // Monday of the current week, at 00:00
    public static Date getSundayOfWeek() {
        Date currentDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        int weekDay = cal.get(Calendar.DAY_OF_WEEK);
        if (weekDay == Calendar.SUNDAY) {
            weekDay += 7;
        }
        // Uses the same Sunday-as-8 offset as getMondayOfWeek, without the extra week back.
        cal.add(Calendar.DATE, 2 - weekDay);
        return DateUtil.getStartOfDay(cal.getTime());
    }

    /**
     * Six days after getSundayOfWeek's Monday, at 23:59:59.999, which closes the current
     * Monday-first week.
     */
    public static Date getNextWeekEnd() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtil.getSundayOfWeek());
        cal.add(Calendar.DATE, 6);
        return DateUtil.getEndOfDay(cal.getTime());
    }

    /**
     * Sets month 0 and day 1 of the current year, then getStartOfDay clears the time to midnight.
     */
    public static Date getStartOfYear() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, getCurrentYear());
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DATE, 1);
        return DateUtil.getStartOfDay(cal.getTime());
    }

    /**
     * Sets December 31 of the current year, extended to 23:59:59.999.
     */
    public static Date getEndOfYear() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, getCurrentYear());
        cal.set(Calendar.MONTH, 11);
        cal.set(Calendar.DATE, 31);
        return DateUtil.getEndOfDay(cal.getTime());
    }

    /**
     * The input must be in DATETIME_FORMAT, since an empty pattern is passed to parseWithPattern;
     * the output is yyyy/MM/dd, or "" on empty input or any failure.
     */
    public static String formatDateSlash(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) return "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Date parsed = parseWithPattern(dateStr, "");
            return sdf.format(parsed);
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatDashDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_DASH);
        return sdf.format(date);
    }

    /**
     * A null date gives ""; otherwise returns the DATETIME_FORMAT text in the default zone.
     */
    public static String formatDateTime(Date date) {
        if (date == null) {
            return "";
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only hour, minute and second are set, so the milliseconds of the current moment remain,
     * unlike getEndOfDay, which sets 999.
     */
    public static Date getEndOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        return cal.getTime();
    }

    /**
     * One calendar day after getEndOfToday, keeping its time fields.
     */
    public static Date getEndOfTomorrow() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtil.getEndOfToday());
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    public static Date getEndOfYesterday() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtil.getEndOfToday());
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return cal.getTime();
    }

    /**
     * Parses yyyy-MM-dd, then takes fields from Date.toString's space-separated output (weekday,
     * month abbreviation, day, time, zone, year): the day, the upper-cased month and the last two
     * digits of the year. E.g. day 05 of March in a year ending 24 gives "05MAR24". The year stays
     * at index 5 only while the zone abbreviation is a single token.
     */
    public static String formatDateCode(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_DASH);
        Date parsed = sdf.parse(dateStr, new ParsePosition(0));
        String dateText = parsed.toString();
        String[] parts = dateText.split(" ");
        StringBuilder result = new StringBuilder();
        result.append(parts[2])
                .append(parts[1].toUpperCase())
                .append(parts[5].substring(2, 4));
        return result.toString();
    }

    /**
     * Reads the text as UTC wall-clock time, renders that instant in the default zone, and parses
     * it back with the same default-zone formatter, so the returned Date is the same instant at
     * second precision. E.g. 08:00:00 in UTC becomes a Date that formats as 16:00:00 where the
     * default zone is UTC+8.
     */
    public static Date parseUtcToLocal(String utcDateStr) {
        SimpleDateFormat utcSdf = new SimpleDateFormat(DATETIME_FORMAT);
        utcSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date utcParsed = null;
        try {
            utcParsed = utcSdf.parse(utcDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat localSdf = new SimpleDateFormat(DATETIME_FORMAT);
        localSdf.setTimeZone(TimeZone.getDefault());
        String localStr = localSdf.format(utcParsed.getTime());
        Date localParsed = null;
        try {
            localParsed = localSdf.parse(localStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return localParsed;
    }

    /**
     * Parses yyyy-MM-dd, adds daysStr × 86,400 seconds as absolute time and reformats the result;
     * e.g. "-3" subtracts three days. Any parse or number failure returns "".
     */
    public static String addDaysToDateString(String dateStr, String daysStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_DASH);
            Date parsed = parseDate(dateStr);
            long newSeconds = parsed.getTime() / 1000 + 24 * 60 * 60 * Integer.parseInt(daysStr);
            parsed.setTime(newSeconds * 1000);
            return sdf.format(parsed);
        } catch (Exception e) {
            return "";
        }
    }

    public static Date secondsToDate(long seconds) throws ParseException {
        // Converts epoch seconds to the milliseconds that Date expects.
        long millis = seconds * 1000;
        return new Date(millis);
    }

    public static String getTodayDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    /**
     * Parses from position 0 and returns null instead of throwing when the text does not match.
     * Text after a valid yyyy-MM-dd prefix is ignored, and the lenient default rolls out-of-range
     * fields over, e.g. month 13 becomes January of the next year.
     */
    public static Date parseDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.parse(dateStr, new ParsePosition(0));
    }

    /**
     * A null or empty pattern means DATETIME_FORMAT; unlike parseDate, a mismatch throws
     * ParseException.
     */
    public static Date parseWithPattern(String dateStr, String pattern) throws ParseException {
        SimpleDateFormat sdf;
        if (TextUtils.isEmpty(pattern)) {
            pattern = DATETIME_FORMAT;
        }
        sdf = new SimpleDateFormat(pattern);
        return sdf.parse(dateStr);
    }

    /**
     * Returns the wall-clock milliseconds since startMillis; the result is negative if startMillis
     * lies in the future.
     */
    public static long getElapsedSince(long startMillis) {
        long now = System.currentTimeMillis();
        return now - startMillis;
    }

    /**
     * Picks a Chinese relative label by age: "just now" under a minute, whole minutes under an
     * hour, and whole hours under 24 hours when the day of month matches today, otherwise a
     * yesterday prefix with HH:mm. Older dates show MM/dd HH:mm in the current year and yy/MM/dd
     * HH:mm otherwise. E.g. 150 minutes ago on the same day gives 2 hours, and a future date has a
     * negative diff and takes the first branch.
     */
    public static String formatRelativeTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int targetDay = cal.get(Calendar.DAY_OF_MONTH);
        int targetYear = cal.get(Calendar.YEAR);
        Calendar today = Calendar.getInstance();
        long now = today.getTimeInMillis();
        int currentDay = today.get(Calendar.DAY_OF_MONTH);
        int currentYear = today.get(Calendar.YEAR);
        long diff = now - date.getTime();
        long minute = 60 * 1000;
        long hour = 60 * 60 * 1000;
        long day = 24 * 60 * 60 * 1000;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return diff / minute + "分钟前";
        } else if (diff < day) {
            // Only DAY_OF_MONTH is compared, since within 24 hours a different day number can only
            // be the previous day.
            if (targetDay == currentDay) {
                return (diff / hour) + "小时前";
            }
            return "昨天" + new SimpleDateFormat("HH:mm").format(date);
        } else {
            SimpleDateFormat sdf;
            if (currentYear == targetYear) {
                sdf = new SimpleDateFormat("MM/dd HH:mm");
            } else {
                sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
            }
            return sdf.format(date);
        }
    }

    /**
     * A null date gives false; otherwise returns true when millis is at or before date.
     */
    public static boolean isNotAfter(long millis, Date date) {
        if (date == null) return false;
        return millis <= date.getTime();
    }

    public static String getNowDateTimeSlash() {
        Date now = new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            return sdf.format(now);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Delegates to formatDate, so an empty pattern means yyyy/MM/dd.
     */
    public static String formatMillis(long millis, String pattern) {
        Date date = new Date(millis);
        return formatDate(date, pattern);
    }

    /**
     * Expects a 0-based month, as toTFDate produces; the current time of day stays in the
     * Calendar, but only the date is formatted, and out-of-range fields roll over.
     */
    public static String formatTFDate(TFDate date) {
        Calendar cal = Calendar.getInstance();
        cal.set(date.year, date.month, date.day);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal.getTime());
    }

    /**
     * A null date gives "", an empty pattern falls back to yyyy/MM/dd, and a malformed pattern is
     * caught and also yields "".
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        if (TextUtils.isEmpty(pattern)) {
            pattern = DATE_FORMAT_SLASH_DEFAULT;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Appends count independent digits from 0 to 9, so leading zeros are kept; e.g. 3 may give
     * "042". A zero or negative count gives "".
     */
    public static String randomDigits(int count) {
        Random random = new Random();
        String sum = "";
        if (count == 0) {
            return "";
        }
        for (int i = 0; i < count; i++) {
            sum = sum + random.nextInt(10);
        }
        return sum;
    }

    /**
     * Parses with pattern, where empty means DATETIME_FORMAT, and formats the day of month without
     * padding, followed by the Chinese day character; a failure prints a stack trace and returns
     * "".
     */
    public static String getChineseDayOfMonth(String dateStr, String pattern) {
        if (TextUtils.isEmpty(dateStr)) return "";
        Date parsed = null;
        try {
            parsed = parseWithPattern(dateStr, pattern);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(parsed);
        return new SimpleDateFormat("d日", Locale.CHINA).format(cal.getTime());
    }

    /**
     * Returns the short Chinese month name from Calendar.getDisplayName after parsing with
     * pattern, or "" on empty input or parse failure.
     */
    public static String getChineseMonth(String dateStr, String pattern) {
        if (TextUtils.isEmpty(dateStr)) return "";
        Date parsed = null;
        try {
            parsed = parseWithPattern(dateStr, pattern);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(parsed);
        return cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.CHINA);
    }

    /**
     * Moves the caller's Calendar back one month in place, so the caller sees it changed, then
     * returns how many milliseconds `now` lies after that moment.
     */
    private static long getMillisOneMonthBefore(Calendar cal, long now) {
        cal.add(Calendar.MONTH, -1);
        return now - cal.getTimeInMillis();
    }
}
