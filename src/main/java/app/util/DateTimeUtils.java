/*
 * Converts between date-time strings and epoch milliseconds, formats the current time, works out
 * zone offsets and daylight saving, and classifies times into trading windows. The static
 * SimpleDateFormat fields are shared, so every method that uses one does so inside a block
 * synchronized on LOCK; most other methods build a fresh formatter per call. Parse helpers differ
 * only in what they return on failure (0, the current time, a caller-supplied value or the input
 * string), so pick the one whose fallback fits. The trading-session checks chain through
 * isDaylightSavingTime, formatLocalNow and parseDateWithPattern, so they all depend on the
 * device's default time zone.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.zone.ZoneRules;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * DateTimeUtils
 *
 * <p>Description: 日期变换操作工具类
 */
public class DateTimeUtils {

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * The single-letter H, m and s fields accept one- or two-digit values, which is why
     * timeOfToday can append unpadded numbers such as "9:5:0".
     */
    public static final String DATE_TIME_SHORT_PATTERN = "yyyy-MM-dd H:m:s";
    /**
     * With SimpleDateFormat, S is milliseconds, so six S letters pad the millisecond value to six
     * digits rather than giving microseconds.
     */
    public static final String DATE_TIME_MICROS_PATTERN = "yyyy-MM-dd H:m:s.SSSSSS";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String TIME_PATTERN = "HH:mm";
    /**
     * Hour offset that parseDateTimeInBeijing and getTradingSession add to a parsed instant.
     */
    public static final int BEIJING_OFFSET_HOURS = 8;//北京
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MILLIS_PER_MINUTE = 60000;
    public static final int MILLIS_PER_HOUR = 3600000;
    public static final int MILLIS_PER_DAY = 86400000;
    /**
     * Week, month and year are fixed multiples of a day (7, 30 and 365 days), not calendar
     * lengths; parseDateInUnits divides by them.
     */
    public static final long MILLIS_PER_WEEK = 86400000 * 7L;  // 一周时间
    public static final long MILLIS_PER_MONTH = 86400000 * 30L; // 一个月时间
    public static final long MILLIS_PER_YEAR = 86400000 * 365L; // 一年时间
    /**
     * Monitor that every method using one of the shared formatter fields below holds;
     * SimpleDateFormat keeps mutable parse state and is not thread-safe, so concurrent use of one
     * instance can corrupt results.
     */
    public static final Object LOCK = new Object();
    public static final Locale CHINA_LOCALE = Locale.CHINA;
    public static final SimpleDateFormat HOUR_MINUTE_FORMAT = new SimpleDateFormat(TIME_PATTERN, CHINA_LOCALE);
    public static final SimpleDateFormat MONTH_DAY_TIME_FORMAT = new SimpleDateFormat("M-d HH:mm", CHINA_LOCALE);//时间格式：8-16 15:58
    public static final SimpleDateFormat WEEKDAY_TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm E", CHINA_LOCALE);    // 08-16 15:58 星期二
    public static final SimpleDateFormat COMPACT_DATE_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", CHINA_LOCALE);
    public static final SimpleDateFormat COMPACT_DATE_TIME_MILLIS_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS", CHINA_LOCALE);
    /**
     * Formats without zero padding, e.g. 9:05:07 on the 3rd of the 4th month prints as "yyyy-4-3
     * 9:5:7"; parseDateTime, formatDateTime and currentDateTime all go through this one instance.
     */
    public static final SimpleDateFormat LOOSE_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-M-d H:m:s", CHINA_LOCALE);  // 为的是去掉时间中的0
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(DATE_PATTERN, CHINA_LOCALE);
    public static final SimpleDateFormat COMPACT_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", CHINA_LOCALE);
    public static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM-dd", CHINA_LOCALE);

    /**
     * Delegates with a fallback of 0, which parseDateTimeOr turns into the current time, so an
     * unparsable string yields now rather than 0.
     */
    public static long parseDateTime(String time) {
        return parseDateTimeOr(time, 0L);
    }

    /**
     * On failure the current time is returned without the offset added.
     */
    public static long parseDateTimeWithOffset(String time, long offset) {
        try {
            synchronized (LOCK) {
                return LOOSE_DATE_TIME_FORMAT.parse(time).getTime() + offset;
            }
        } catch (Exception e) {
            Log.e("DateTimeUtils", "time>>" + time);
            return nowMillis();
        }
    }

    /***
     * 将给定的日期字符串转换为其对应的长整型日期时间戳
     *
     * @param dateString      日期字符串
     * @param dateFormat      日期格式
     * @return 日期的时间戳，解析失败返回 0
     */
    public static long parseDateWithPattern(String dateString, String dateFormat) {
        // The lock is held although the formatter here is created per call; a parse failure or a
        // null result is printed and falls through to return 0.
        synchronized (LOCK) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
                Date date = sdf.parse(dateString);
                return Objects.requireNonNull(date).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Output drops leading zeros, so it round-trips through parseDateTime.
     */
    public static String formatDateTime(long dateTime) {
        synchronized (LOCK) {
            return LOOSE_DATE_TIME_FORMAT.format(new Date(dateTime));
        }
    }

    public static String formatMillis(long millis, String pattern) {
        return formatMillisWithLocale(millis, pattern, Locale.getDefault());
    }

    /**
     * Creates a new formatter on every call, so any pattern and locale can be used, while still
     * serializing on LOCK.
     */
    public static String formatMillisWithLocale(long millis, String pattern, Locale locale) {
        synchronized (LOCK) {
            return new SimpleDateFormat(pattern, locale).format(new Date(millis));
        }
    }

    /**
     * A fallback of 0 is treated as "no fallback" and replaced by the current time, so a caller
     * cannot get 0 back from this method on failure.
     */
    public static long parseDateTimeOr(String time, long or) {
        try {
            synchronized (LOCK) {
                return Objects.requireNonNull(LOOSE_DATE_TIME_FORMAT.parse(time)).getTime();
            }
        } catch (Exception e) {
            Log.e("DateTimeUtils", "time>>" + time, e);
            return or == 0 ? nowMillis() : or;
        }
    }


    /**
     * 以 pattern 格式返回当前时间
     *
     * @param pattern 格式化
     */
    public static String formatNow(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * The hour shift is applied even when parsing fails, so a failed parse returns hour *
     * 3,600,000 rather than 0 (8 hours gives 28,800,000).
     */
    public static long parseDateTimeWithHourOffset(String time, String pattern, int hour) {
        return parseDateWithPattern(time, pattern) + hour * MILLIS_PER_HOUR;
    }

    public static String currentCompactDate() {
        synchronized (LOCK) {
            return COMPACT_DATE_FORMAT.format(new Date());
        }
    }

    /****
     * 获取格式化的日期和时间字符串
     *
     * @return 当前日期和时间的格式化字符串
     */
    public static String currentCompactDateTime() {
        synchronized (LOCK) {
            return COMPACT_DATE_TIME_FORMAT.format(new Date());
        }
    }

    /***
     * 计算当前时间的精细化格式字符串,精确到毫秒
     *
     * @return 当前时间精细化到毫秒的格式字符串
     */
    public static String currentCompactMillis() {
        synchronized (LOCK) {
            return COMPACT_DATE_TIME_MILLIS_FORMAT.format(new Date());
        }
    }

    /**
     * With true this ignores the device zone and returns -4 or -5 from the daylight-saving check;
     * with false it returns only the hour part of the local offset.
     */
    public static int getUtcOffsetHours(boolean onlyOffsetHour) {
        if (onlyOffsetHour) {
            return getNewYorkOffsetHours();
        }

        return parseLocalUtcOffset()[0];
    }

    /**
     * Element 0 holds the hour offset and element 1 the minute offset, defaulting to {8, 0} when
     * formatting or parsing fails.
     */
    public static int[] parseLocalUtcOffset() {
        final int[] offsets = new int[]{8, 0};

        try {
            final Locale locale = Locale.getDefault();
            // The "Z" pattern prints the formatter's own default zone offset such as "+0800"; the
            // GMT calendar only supplies the current instant, not the zone that is printed.
            final SimpleDateFormat sdf = new SimpleDateFormat("Z", locale);
            final TimeZone tz = TimeZone.getTimeZone("GMT");
            final Date currentDate = Calendar.getInstance(tz, locale).getTime();
            final String timezone = sdf.format(currentDate);

            if (!TextUtils.isEmpty(timezone)) {
                String temp;
                final String t = timezone.toLowerCase(locale);

                // A positive offset is read here; for "+0530" the hour is 5 and the minute 30,
                // both positive.
                int index = t.indexOf("+");

                if (index >= 0) {
                    index++;
                    temp = t.substring(index);

                    // 时区
                    if (temp.length() >= 2) {
                        offsets[0] = Integer.parseInt(temp.substring(0, 2));
                    }

                    // 分钟
                    if (temp.length() >= 4) {
                        index = temp.indexOf(":");

                        if (index >= 0) {
                            // Handles a colon form such as "+05:30" by reading the digits after
                            // the colon.
                            offsets[1] = Integer.parseInt(temp.substring(index + 1, 5));
                        } else {
                            offsets[1] = Integer.parseInt(temp.substring(2, 4));
                        }
                    }

                    return offsets;
                }

                // A negative offset negates both parts, so "-0330" yields {-3, -30}.
                index = t.indexOf("-");

                if (index >= 0) {
                    index++;
                    temp = t.substring(index);

                    // 时区
                    if (temp.length() >= 2) {
                        offsets[0] = Integer.parseInt(temp.substring(0, 2)) * -1;
                    }

                    // 分钟
                    if (temp.length() >= 4) {
                        offsets[1] = Integer.parseInt(temp.substring(2, 4)) * -1;
                    }

                    return offsets;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return offsets;
    }

    // 获取指定时间在美国东部时间的时间戳
    public static long parseDateTimeWithZoneOffset(String timeStr, String pattern) {
        // Parses in the default zone, then shifts by -4 or -5 hours, e.g. a -4 offset subtracts
        // 14,400,000 ms; a failed parse still gets the shift applied to 0.
        long localMillis = parseDateWithPattern(timeStr, pattern);
        int offsetHours = getNewYorkOffsetHours();
        return localMillis + offsetHours * MILLIS_PER_HOUR;
    }

    // 获取美国东部时间并按照指定格式输出
    public static String formatConvertedTime(String timeStr, String inputPattern, String outputPattern) {
        // Output is formatted in the default zone, so the string shows the input's wall clock
        // shifted by the New York offset.
        long convertedTime = parseDateTimeWithZoneOffset(timeStr, inputPattern);
        return formatMillis(convertedTime, outputPattern);
    }

    /**
     * Returns fixed whole-hour offsets: -4 while isDaylightSavingTime reports true, -5 otherwise.
     */
    public static int getNewYorkOffsetHours() {
        boolean summerTime = isDaylightSavingTime();
        return summerTime ? -4 : -5;
    }

    /**
     * Returns 0, 1 or 2 for the three windows tested below and -1 outside them; with no input the
     * current UTC wall-clock time from formatLocalNow is used, and the input must be in
     * "yyyy-MM-dd HH:mm:ss" form with a space.
     */
    public static int getTradingSession(String time) {
        boolean nyTime = isDaylightSavingTime();
        String formatNowTime;

        if (!TextUtils.isEmpty(time)) {

            formatNowTime = time;
        } else {

            formatNowTime = formatLocalNow(DATE_TIME_PATTERN);
        }
        //以北京时间作参照判断各时间区间
        long currentTimeMillis = parseDateWithPattern(formatNowTime, DATE_TIME_PATTERN) + BEIJING_OFFSET_HOURS * MILLIS_PER_HOUR;
        String currentTime = formatNowTime.substring(0, formatNowTime.indexOf(" "));
        String preMarketOpenTime = currentTime + " " + (nyTime ? "16:00:00" : "17:00:00");
        String preMarketCloseTime = currentTime + " " + (nyTime ? "21:30:02" : "22:30:02");
        String regularOpenTime = currentTime + " " + (nyTime ? "21:30:00" : "22:30:00");
        long preMarketOpenMillis = parseDateWithPattern(preMarketOpenTime, DATE_TIME_PATTERN);
        long preMarketCloseMillis = parseDateWithPattern(preMarketCloseTime, DATE_TIME_PATTERN);
        long regularOpenMillis = parseDateWithPattern(regularOpenTime, DATE_TIME_PATTERN);
        // The second window ends 391 minutes after its 21:30 or 22:30 start, which is past
        // midnight on the next day; the third runs from 390 to 631 minutes after that same start.
        long regularCloseMillis = regularOpenMillis + 391 * MILLIS_PER_MINUTE;
        long afterHoursOpenMillis = regularOpenMillis + 390 * MILLIS_PER_MINUTE;
        long afterHoursCloseMillis = regularOpenMillis + 631 * MILLIS_PER_MINUTE;

        // The second and third windows overlap by one minute, and because the checks run in this
        // order the overlap returns 1; the first window's close two seconds after 21:30 or 22:30
        // likewise wins over the second window's start.
        if (currentTimeMillis >= preMarketOpenMillis && currentTimeMillis <= preMarketCloseMillis) {

            return 0;
        } else if (currentTimeMillis >= regularOpenMillis && currentTimeMillis <= regularCloseMillis) {

            return 1;
        } else if (currentTimeMillis >= afterHoursOpenMillis && currentTimeMillis <= afterHoursCloseMillis) {

            return 2;
        } else {

            return -1;
        }
    }

    /**
     * 以 "yyyy-M-d H:m:s.SSSSSS" 格式返回当前 UTC 时间
     *
     * @return 格式化后的时间字符串
     */
    public static String formatCurrentMicros() {
        // The six S letters give milliseconds padded to six digits, not microseconds.
        return formatLocalNow("yyyy-M-d H:m:s.SSSSSS");
    }

    /**
     *  以 pattern 格式返回当前时间减去本地时区偏移量（即 UTC 时间）的字符串表示
     * @param pattern 日期格式化模板
     */
    public static String formatLocalNow(String pattern) {
        // Subtracting the default zone's current offset and then formatting in that same zone
        // prints the UTC wall clock; at 20:00 in a UTC+8 zone this prints 12:00.
        long dateTime = new Date().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        long offset = sdf.getTimeZone().getOffset(dateTime);
        return sdf.format(new Date(dateTime - offset));
    }

    /**
     * 将给定的日期字符串转换为指定格式的日期对象，并返回日期的毫秒表示。
     *
     * @param str     日期字符串
     * @param pattern 日期格式模式
     * @return 转换后的日期对象的毫秒表示，若解析失败则返回 0
     */
    public static long parseDateOrZero(String str, String pattern) {
        // Unlike parseDateWithPattern this does not hold LOCK, since its formatter is local to the
        // call; any exception, including a bad pattern or null input, returns 0.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            return sdf.parse(str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 根据给定的日期字符串和模式，将日期字符串转换为时间戳，并根据指定单位进行转换
     *
     * @param str     日期字符串
     * @param pattern 日期字符串的模式
     * @param unit    转换单位,可能的时间长度单位,ms s min h d w m y
     * @return 转换后的时间戳
     * see MILLIS_PER_SECOND, MILLIS_PER_MINUTE, MILLIS_PER_HOUR, MILLIS_PER_DAY, MILLIS_PER_WEEK,
     * MILLIS_PER_MONTH, MILLIS_PER_YEAR
     */
    public static long parseDateInUnits(String str, String pattern, long unit) {
        long time = parseDateOrZero(str, pattern);
        // The int constants are widened to long for comparison, so only these exact seven values
        // are divided by; any other unit, including 1, returns raw milliseconds. For example,
        // 90,000 ms with MILLIS_PER_MINUTE gives 1 because long division truncates.
        if (unit == MILLIS_PER_SECOND || unit == MILLIS_PER_MINUTE || unit == MILLIS_PER_HOUR ||
                unit == MILLIS_PER_DAY || unit == MILLIS_PER_WEEK || unit == MILLIS_PER_MONTH ||
                unit == MILLIS_PER_YEAR) {
            return time / unit;
        }

        return time;
    }

    /**
     * 解析指定格式的日期，并获取其在一周中的星期几。
     *
     * @param pattern 日期格式（表示整个日期及时间的格式，最小为到日期：yyyy-MM-dd）
     * @param date    日期字符串（根据上面使用的格式来，最小为到日期）
     * @return 一周中的星期几
     */
    public static String parseWeekday(String pattern, String date) {
        // An unparsable date falls back to the current time, so the current weekday is returned
        // instead of an error.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Date parsedDate = parseOrNow(dateFormat, date);
        return getChineseWeekdayName(parsedDate);
    }

    public static String getChineseWeekdayName(Date date) {
        // Uses the default zone, so an instant near midnight can map to different weekdays on
        // devices in different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return "星期天";
            case Calendar.MONDAY:
                return "星期一";
            case Calendar.TUESDAY:
                return "星期二";
            case Calendar.WEDNESDAY:
                return "星期三";
            case Calendar.THURSDAY:
                return "星期四";
            case Calendar.FRIDAY:
                return "星期五";
            case Calendar.SATURDAY:
                return "星期六";
        }
        // Reached only if DAY_OF_WEEK is outside Calendar's seven constants.
        return "";
    }

    /**
     * 计算某天的开始时间（00:00:01）
     *
     * @param timestamp long类型，表示某天的时间戳，单位为毫秒
     * @return long类型，表示某天的开始时间的时间戳
     */
    public static long startOfDayMillis(long timestamp) {
        // Formats the date in the default zone, then re-parses it with one second past midnight
        // appended; any failure returns 0.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String dateString = dateFormat.format(new Date(timestamp));
            return dateTimeFormat.parse(dateString + " 00:00:01").getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /***
     * 获取给定日期的起始时间
     *
     * @param dateTime 日期对象
     * @return 给定日期的起始时间的毫秒数
     */
    public static long startOfDay(Date dateTime) {
        // Same round trip as startOfDayMillis but at exactly 00:00:00, so the two differ by 1,000
        // ms for the same day.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            String dateString = dateFormat.format(dateTime);
            Date parsedDateTime = dateTimeFormat.parse(dateString + " 00:00:00");
            return parsedDateTime.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /***
     * 根据指定日期格式将字符串时间转换为毫秒值，解析失败时使用系统当前时间
     *
     * @param strDate       时间字符串
     * @param datePattern   日期格式
     * @return 转换后的毫秒值
     */
    public static long parseMillisOrNow(String strDate, String datePattern) {
        // Only ParseException falls back to the current time; a null string or an invalid pattern
        // throws out of the method.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
            Date date = dateFormat.parse(strDate);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    /**
     * 检查当前日期是否是夏令时
     * 根据纽约时区的规则来判断当前是否是夏令时，低于 Android O 时按夏令时日期表判断，表外返回false
     *
     * @return 如果当前日期属于夏令时，则返回true；否则返回false
     */
    public static boolean isDaylightSavingTime() {
        // On Oreo and above the java.time zone rules decide; below that only the fixed table is
        // checked, and any year outside it returns false.
        if (UiUtils.isOreo()) {
            ZoneId nyZoneId = ZoneId.of("America/New_York");
            ZonedDateTime nyDateTime = ZonedDateTime.now(nyZoneId);
            ZoneRules nyZoneRules = nyZoneId.getRules();
            return nyZoneRules.isDaylightSavings(nyDateTime.toInstant());
        }

        // The current instant is shifted to the UTC wall clock and compared against table entries
        // parsed in the default zone.
        long currentDateTime = zoneOffsetMillis(DATE_TIME_PATTERN);
        List<Pair<String, String>> dstTransitionPairs = getDstTransitionPairs();
        for (Pair<String, String> dstTransition : dstTransitionPairs) {
            // A table entry that fails to parse becomes 0, which collapses that range to a single
            // point at 0 that the current time does not fall in.
            long startTime = parseDateWithPattern(dstTransition.first, DATE_TIME_PATTERN);
            long endTime = parseDateWithPattern(dstTransition.second, DATE_TIME_PATTERN);
            if (currentDateTime >= startTime && currentDateTime <= endTime) {
                return true;
            }
        }
        return false;
    }

    /***
     * 获取夏令时的日期范围。
     *
     * @return 夏令时的日期范围，以列表形式返回。每个日期范围包含夏令时的开始日期和结束日期
     */
    public static List<Pair<String, String>> getDstTransitionPairs() {
        // Each pair holds the start and end of one year's range in "yyyy-MM-dd HH:mm:ss" form; the
        // list is rebuilt on every call.
        List<Pair<String, String>> pairList = new ArrayList<>(12);
        pairList.add(new Pair<>("2020-03-08 02:00:00", "2020-11-01 02:00:00"));  // 2020开始
        pairList.add(new Pair<>("2021-03-14 02:00:00", "2021-11-07 02:00:00"));  // 2021开始
        pairList.add(new Pair<>("2022-03-13 02:00:00", "2022-11-06 02:00:00"));  // 2022开始
        pairList.add(new Pair<>("2023-03-12 02:00:00", "2023-11-05 02:00:00"));  // 2023开始
        pairList.add(new Pair<>("2024-03-10 02:00:00", "2024-11-03 02:00:00"));  // 2024开始
        pairList.add(new Pair<>("2025-03-09 02:00:00", "2025-11-02 02:00:00"));  // 2025开始
        pairList.add(new Pair<>("2026-03-08 02:00:00", "2026-11-01 02:00:00"));  // 2026开始
        pairList.add(new Pair<>("2027-03-14 02:00:00", "2027-11-07 02:00:00"));  // 2027开始
        pairList.add(new Pair<>("2028-03-12 02:00:00", "2028-11-05 02:00:00"));  // 2028开始
        pairList.add(new Pair<>("2029-03-11 02:00:00", "2029-11-04 02:00:00"));  // 2029开始
        pairList.add(new Pair<>("2030-03-10 02:00:00", "2030-11-03 02:00:00"));  // 2030开始
        pairList.add(new Pair<>("2031-03-09 03:00:00", "2031-11-02 01:00:00"));  // 2031开始
        return pairList;
    }

    /***
     * 计算指定日期之间的分钟数
     *
     * @param dateTime1 起始日期时间
     * @param dateTime2 结束日期时间
     *
     * @return 指定日期之间的分钟数
     */
    public static long minutesBetween(String dateTime1, String dateTime2) {
        // Returns dateTime1 minus dateTime2, positive when the first is later, truncated toward
        // zero; "10:30:00" minus "10:00:59" is 1,741,000 ms, which gives 29. Any parse failure
        // returns 0.
        long minutes = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());
            Date date1 = sdf.parse(dateTime1);
            Date date2 = sdf.parse(dateTime2);
            minutes = (date1.getTime() - date2.getTime()) / MILLIS_PER_MINUTE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return minutes;
    }

    public static String formatNowDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());
        return sdf.format(new Date());
    }

    /***
     * 获取当前时间减去本地时区偏移量后的毫秒数
     *
     * @return long 当前 UTC 时间换算后的毫秒数
     */
    public static long currentZoneOffset() {
        // Only the formatter's default zone matters, so the pattern has no effect on the returned
        // value.
        return zoneOffsetMillis("yyyy-M-d H:m:s.SSSSSS");
    }


    /**
     * 获取当前时间减去本地时区偏移量后的毫秒数
     *
     * @param timePattern 时间字符串的格式
     * @return 当前时间减去时区偏移量后的毫秒数
     */
    public static long zoneOffsetMillis(String timePattern) {
        long dateTime = new Date().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(timePattern, Locale.getDefault());
        // The offset includes daylight saving for the current instant; for a UTC+8 zone this
        // subtracts 28,800,000 ms.
        long offset = sdf.getTimeZone().getOffset(dateTime);

        return dateTime - offset;
    }

    /***
     * 计算从给定日期的开始时间到给定日期的分钟数
     *
     * @param dateTime 起始日期时间
     * @return 从给定日期到给定日期的分钟数
     */
    public static long minutesFromDayStart(String dateTime) {
        // Both parses use the loose format, so the input must be "yyyy-M-d H:m:s" style; "d
        // 1:30:00" gives 5,400,000 ms and 90 minutes. If the input has no space, both strings are
        // equal and the result is 0.
        String startOfDay = toStartOfDayString(dateTime);

        long startMillis = parseDateTime(startOfDay);
        long endMillis = parseDateTime(dateTime);
        long diffMillis = endMillis - startMillis;
        long diffMinutes = diffMillis / MILLIS_PER_MINUTE;

        return diffMinutes;
    }

    /**
     * 8 hours * 3,600,000 ms = 28,800,000 ms, a constant that does not follow daylight saving.
     */
    public static long getBeijingOffsetMillis() {
        return 28800000L;
    }

    /***
     * 获取当前时区偏移量
     *
     * @return 当前时区偏移量（毫秒）
     */
    public static long getCurrentZoneOffset() {
        return getZoneOffset(new Date().getTime());
    }

    /***
     * 获取指定时间的时区偏移量
     *
     * @param time 指定时间（毫秒）
     * @return 指定时间的时区偏移量（毫秒）
     */
    public static long getZoneOffset(long time) {
        // The pattern is irrelevant; only the default time zone's offset at the given instant is
        // returned.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd H:m:s.SSSSSS", Locale.getDefault());
        return dateFormat.getTimeZone().getOffset(time);
    }

    /**
     * 判断是否在交易时间
     *
     * @return 是否在交易时间
     */
    public static boolean isTradingTime() {
        // Calendar numbers Monday 2 to Friday 6, so this covers weekdays from 09:00 to 16:30
        // inclusive in the default zone.
        return isInTradingWindow(new Pair<>(Calendar.MONDAY, Calendar.FRIDAY),
                new Pair<>(9, 0), new Pair<>(16, 30));
    }

    /**
     * 将指定日期格式转换为指定输出日期格式
     *
     * @param strDate             原日期字符串
     * @param inputDateFormat     输入日期格式
     * @param outputDateFormat    输出日期格式
     * @return 转换后的日期字符串，如果转换出现异常，则返回原始日期字符串
     */
    public static String convertDateFormat(String strDate, String inputDateFormat, String outputDateFormat) {
        // Parse failure or a null date returns the input unchanged; an invalid pattern throws
        // IllegalArgumentException, which is not caught here.
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputDateFormat, Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputDateFormat, Locale.getDefault());
            Date date = inputFormat.parse(strDate);
            return outputFormat.format(Objects.requireNonNull(date));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return strDate;
        }
    }

    /**
     *  判断当前时间是否在指定的交易窗口内
     *
     * @param week        星期几的范围
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @return 是否在交易窗口内
     */
    public static boolean isInTradingWindow(Pair<Integer, Integer> week, Pair<Integer, Integer> startTime, Pair<Integer, Integer> endTime) {
        // The day range compares raw DAY_OF_WEEK numbers, so it cannot wrap from Saturday (7) to
        // Sunday (1).
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        boolean checkWeek = (day >= week.first && day <= week.second);
        // An hour at least one past the start hour passes at any minute; the start hour itself
        // needs the minute at or past the start minute. With a 9:00 start, 9:00 passes and 8:59
        // does not.
        boolean checkStartTime = (hour >= startTime.first + 1 || (hour == startTime.first && minute >= startTime.second));
        // The end minute is inclusive: with a 16:30 end, 16:30 passes and 16:31 fails.
        boolean checkEndTime = (hour < endTime.first || (hour == endTime.first && minute <= endTime.second));

        return (checkWeek && checkStartTime && checkEndTime);
    }

    /**
     * 将一个时间字符串转换成北京时间
     *
     * @param serverTime      时间字符串
     * @param inputPattern    输入时间字符串的格式
     * @return                转换后的北京时间戳
     */
    public static long parseDateTimeInBeijing(String serverTime, String inputPattern) {
        // Parses in the default zone and adds 8 hours, so failure returns 28,800,000 rather than
        // 0.
        return parseDateTimeWithHourOffset(serverTime, inputPattern, BEIJING_OFFSET_HOURS);
    }

    /**
     * 将一个时间字符串转换成北京时间，并按照指定格式进行输出
     *
     * @param serverTime         时间字符串
     * @param inputFormatPattern 输入时间字符串的格式
     * @param outputFormatPattern 指定的输出格式
     * @return                   转换后的北京时间字符串
     */
    public static String formatInBeijing(String serverTime, String inputFormatPattern, String outputFormatPattern) {
        // Output is formatted in the default zone, so it shows the parsed wall clock plus 8 hours,
        // e.g. "10:00" becomes "18:00".
        long convertedTimeMillis = parseDateTimeInBeijing(serverTime, inputFormatPattern);
        return formatMillis(convertedTimeMillis, outputFormatPattern);
    }

    /**
     * 根据给定的小时、分钟和秒数，返回当天的时间戳
     *
     * @param hour   小时
     * @param minute 分钟
     * @param second 秒数
     * @return 以毫秒为单位的时间戳
     */
    public static long timeOfToday(int hour, int minute, int second) throws ParseException {
        // Both formatters use the default zone; values past the normal ranges, such as 25 hours,
        // roll into the next day because SimpleDateFormat parses leniently by default.
        String todayStr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_SHORT_PATTERN, Locale.CHINA);
        Date date = format.parse(todayStr + " " + hour + ":" + minute + ":" + second);
        return Objects.requireNonNull(date).getTime();
    }

    /***
     * 获取当前的Unix时间戳（以毫秒为单位）
     *
     * @return long 返回当前的Unix时间戳（以毫秒为单位）
     */
    public static long nowMillis() {
        return (new Date()).getTime();
    }

    /***
     * 获取当前日期和时间的字符串表示
     *
     * @return 当前日期和时间的字符串表示，格式为yyyy-M-d H:m:s
     */
    public static String currentDateTime() {
        try {
            synchronized (LOCK) {
                // Format failures yield an empty string rather than propagating.
                return LOOSE_DATE_TIME_FORMAT.format(new Date());
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parses a zero-padded "yyyy-MM-dd" day as local midnight; failure returns the current time,
     * not midnight.
     */
    public static long parseDay(String day) {
        try {
            synchronized (LOCK) {
                return DATE_FORMAT.parse(day).getTime();
            }
        } catch (Exception e) {
            Log.e("DateTimeUtils", "day>>" + day);
            return nowMillis();
        }
    }

    /**
     * 根据给定的日期字符串和日期格式，将日期字符串转换为以毫秒为单位的时间戳。
     *
     * @param dateString     日期字符串，例如 "2022-01-01"
     * @param dateFormat     日期格式
     * @return 转换后的时间戳，解析失败则返回当前时间
     */
    public static long parseDateWithPatternOrNow(String dateString, String dateFormat) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
            Date date = sdf.parse(dateString);
            return date.getTime();
        } catch (Exception e) {
            Log.e("DateTimeUtils", "day>>" + dateString);
            return nowMillis();
        }
    }

    /**
     * 解析日期字符串，如果日期解析失败则返回当前时间
     *
     * @param dateFormat 日期格式
     * @param dateString 需要解析的日期字符串
     * @return 解析得到的日期，如果解析失败则返回当前时间
     */
    public static Date parseOrNow(SimpleDateFormat dateFormat, String dateString) {
        // The given formatter is used unsynchronized, so callers passing a shared instance must
        // lock themselves; any failure, including null input, yields the current time.
        Date date;
        try {
            date = dateFormat.parse(dateString);
        } catch (Exception e) {
            date = new Date();
        }
        return date;
    }

    /**
     * Failures are logged and replaced by the current Date, so callers never receive null from
     * here.
     */
    public static Date parseDateTimeToDate(String time) {
        try {
            synchronized (LOCK) {
                return LOOSE_DATE_TIME_FORMAT.parse(time);
            }
        } catch (Exception e) {
            Log.e("DateTimeUtils", "time>>" + time, e);
            return new Date();
        }
    }

    public static String currentDate() {
        synchronized (LOCK) {
            return DATE_FORMAT.format(new Date());
        }
    }

    /**
     * 将输入的服务器时间转换为输出的开始时间格式
     *
     * @param serverTime 服务器时间字符串
     * @return 转换后的开始时间字符串
     */
    public static String toStartOfDayString(String serverTime) {
        // Keeps only the text before the first space and appends an unpadded midnight that the
        // loose format accepts; without a space, indexOf gives -1, substring throws, and the input
        // is returned as is.
        String outTime;
        try {
            String spaceTime = serverTime.substring(0, serverTime.indexOf(" "));
            outTime = spaceTime + " 0:0:0";
        } catch (Exception e) {
            Log.e("DateTimeUtils", "serverTime>>" + serverTime);
            e.printStackTrace();
            outTime = serverTime;
        }
        return outTime;
    }

    /**
     * 提取日期字符串中的日期部分
     *
     * @param dateString 输入的日期字符串
     * @return 日期部分的字符串
     */
    public static String extractDatePart(String dateString) {
        // Text with no space is returned whole, so a bare date passes through.
        int spaceIndex = dateString.indexOf(" ");
        if (spaceIndex != -1) {
            return dateString.substring(0, spaceIndex);
        } else {
            return dateString;
        }
    }

    /***
     * 将给定的日期字符串解析为距离当前时间的天数。
     */
    public static int daysSince(String dateTimeString) {
        // A failed parse yields the current time and therefore 0 days; the division truncates, so
        // 47 hours count as 1 day.
        long startTime = DateTimeUtils.parseDateTime(dateTimeString);
        return (int) ((new Date().getTime() - startTime) / MILLIS_PER_DAY);
    }

    /**
     * 计算指定年份和月份的天数
     *
     * @param year 年份
     * @param month 月份（从 0 开始）
     * @return 指定年份和月份的天数
     */
    public static int getDaysInMonth(int year, int month) {
        // Month is zero-based: month 1 of a leap year sets day 0 of month 2, which Calendar
        // resolves to the 29th.
        Calendar calendar = Calendar.getInstance();
        // 下个月的第 0 天即本月最后一天
        calendar.set(year, month + 1, 0);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 按 pattern 格式化毫秒时间（不加锁）
     */
    public static String formatTimestamp(long millis, String pattern) {
        // Builds a new formatter each call, which is why no lock is needed.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
