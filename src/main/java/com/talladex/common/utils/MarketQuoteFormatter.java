/*
 * Turns market quote numbers into display text, picks colours and drawables from the sign of a
 * change, and sorts integer market and category codes into groups. Every method is static and
 * stateless apart from the shared Resources read once when the class loads. Each sign test for
 * colours and backgrounds goes through compareWithTolerance, then compareWithPrecision, then
 * compareToThreshold, so values within EPSILON of the reference count as unchanged. Price and
 * volume text is built by formatPlainDecimal and formatPriceTwoDecimals or by NumberFormatUtil.
 * mergeKLineData splices a new batch of K-line bars onto a held list without letting it grow.
 */
package com.talladex.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.talladex.base.data.ServerFacade;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.ResourceColors;
import com.talladex.common.R;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketKLineData;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MarketQuoteFormatter {
    /**
     * Tolerance used by isZero and, when no precision level is given, by compareWithPrecision; a
     * difference of 0.0000005 counts as zero.
     */
    private static final double EPSILON = 1e-6;

    public static final String FILTER_SETCODE_2 = "setcode=2";
    public static final String FILTER_SETCODE_13_14_15 = "setcode IN ( 15,14,13)";
    public static final String FILTER_SETCODE_INDEX_CATEGORY = "setcode IN (1,0,67,66,68) AND category IN (1,3)";

    /**
     * Read once in the static initializer, so CommonUtils.getApplication() must already return the
     * application the first time any member of this class is touched.
     */
    static Resources resources = CommonUtils.getApplication().getResources();

    /**
     * Splits minutes since midnight into hours and minutes and zero-pads each; 570 gives "09:30",
     * and 1500 gives "01:00" because the hour is taken modulo 24.
     */
    public static String formatTimeHm(short minutesOfDay) {
        StringBuilder sb = new StringBuilder(5);
        int hour = (minutesOfDay / 60) % 24;
        int minute = minutesOfDay % 60;
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        return sb.toString();
    }

    /**
     * Adds end minus start for each pair, where index 0 is the start and index 1 is the end; a
     * null array gives 0.
     */
    public static int sumSessionMinutes(short[][] timeSegment) {
        if (timeSegment == null) {
            return 0;
        }
        short totalMinutes = 0;
        for (short[] tradetime : timeSegment) {
            totalMinutes = (short) (totalMinutes + (tradetime[1] - tradetime[0]));
        }
        return totalMinutes;
    }

    /**
     * Several codes share one label, for example 1 and 19 both give the closed text. A null
     * context or a code not listed gives an empty string.
     */
    public static String getTradeStatusText(Context context, int status) {
        if (context == null) {
            return "";
        }
        if (status == 1 || status == 19) {
            return context.getString(R.string.up_market_stock_trade_status_closed);
        }
        if (status == 3) {
            return context.getString(R.string.up_market_stock_trade_status_stopped);
        }
        if (status == 2) {
            return context.getString(R.string.up_market_stock_trade_status_auction);
        }
        if (status == 4) {
            return context.getString(R.string.up_market_stock_trade_status_not_open);
        }
        if (status == 5 || status == 13) {
            return context.getString(R.string.up_market_stock_trade_status_waiting);
        }
        if (status == 6) {
            return context.getString(R.string.up_market_stock_trade_status_trading);
        }
        if (status == 7) {
            return context.getString(R.string.up_market_stock_trade_status_am_trading);
        }
        if (status == 8) {
            return context.getString(R.string.up_market_stock_trade_status_pm_trading);
        }
        if (status == 9 || status == 15) {
            return context.getString(R.string.up_market_stock_trade_status_noontime);
        }
        if (status == 10) {
            return context.getString(R.string.up_market_stock_trade_status_temp_stopped);
        }
        if (status == 20 || status == 11 || status == 12) {
            return context.getString(R.string.up_market_stock_trade_status_open_auction);
        }
        return (status == 14 || status == 16 || status == 17 || status == 18 || status == 21 || status == 22) ? context.getString(R.string.up_market_stock_trade_status_close_auction) : "";
    }

    /**
     * Reads the int as HHmmss digits. 93005 has five digits, so it is padded to "093005", and the
     * two inserts give "09:30:05". Any value below 10000 has fewer than five digits and gives
     * "00:00:00".
     */
    public static String formatTimeHms(int time) {
        StringBuilder sb = new StringBuilder(8);
        sb.append(time);
        if (sb.length() < 5) {
            return "00:00:00";
        }
        if (sb.length() == 5) {
            sb.insert(0, "0");
        }
        // The second insert is at 5, not 4, because the first colon has already shifted the digits
        // right by one.
        sb.insert(2, ":");
        sb.insert(5, ":");
        return sb.toString();
    }

    /**
     * When the percentage rounds to "0.00%", the sign of changeValue is added so a tiny move still
     * shows its direction. changeValue = 0.01 gives "+0.00%".
     */
    public static String formatChangeRatio(double changeRatio, double changeValue) {
        String percentText = NumberFormatUtil.formatPercentTwoDecimals(changeRatio, true);
        if ("0.00%".equals(percentText)) {
            if (changeValue > 0.0d) {
                return "+".concat(percentText);
            } else if (changeValue < 0.0d) {
                return "-".concat(percentText);
            }
        }
        return percentText;
    }

    /**
     * A close within EPSILON of zero yields "--" whatever the ratio, so a quote with no price
     * shows no change.
     */
    public static String formatChangeRatioOrDash(double changeRatio, double changeValue, double close) {
        if (isZero(close)) {
            return "--";
        }
        return formatChangeRatio(changeRatio, changeValue);
    }

    public static String formatNumberOrDash(double value, int decimalPlaces, double close) {
        if (isZero(close)) {
            return "--";
        }
        return NumberFormatUtil.formatNumber(value, decimalPlaces, true);
    }

    /**
     * Here the value itself, not a close, decides the dash, so a real 0 also shows as "--".
     */
    public static String formatDoubleOrDash(double value, int maxDecimal) {
        if (isZero(value)) {
            return "--";
        }
        return NumberFormatUtil.formatFixed(value, maxDecimal);
    }

    public static String emptyToDash(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    /**
     * True for categories 1 to 4 (those of isIndexCategory) and for 10, 11 and 12.
     */
    public static boolean isIndexOrAuction(int category) {
        return isIndexCategory(category) || category == 10 || category == 11 || category == 12;
    }

    public static boolean isSzConnect(Context context, int setCode, String code) {
        return MarketApi.getHsgtType(context, setCode, code) == 2;
    }

    public static boolean isLandscape() {
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A null or empty code, or a saved set from ServerFacade that is null or empty, gives false
     * before any lookup.
     */
    public static boolean isStockInFavorites(Context context, String stockCode) {
        if (TextUtils.isEmpty(stockCode)) {
            return false;
        }
        Set<String> savedSet = ServerFacade.getSavedSet(context);
        if (savedSet == null || savedSet.isEmpty()) {
            return false;
        }
        return savedSet.contains(stockCode);
    }

    public static boolean isShConnect(Context context, int setCode, String code) {
        return MarketApi.getHsgtType(context, setCode, code) == 1;
    }

    /**
     * The category must be one of those in isTradingSession, or 5. A-share codes then need an HSGT
     * type of 1 or 2 from MarketApi, the same test isShConnect and isSzConnect make. Any other
     * code, or a null context, is true only for isHkStock or isUsIndexMarket codes.
     */
    public static boolean isMarginTradable(Context context, StockQuote stockQuote) {
        boolean tradable = false;
        if (stockQuote == null) {
            return false;
        }
        boolean categoryQualifies = isTradingSession(stockQuote.category) || stockQuote.category == 5;
        if (!categoryQualifies) {
            return false;
        }
        if (context == null || !isAShareMarket(stockQuote.setCode)) {
            if (isHkStock(stockQuote.setCode) || isUsIndexMarket(stockQuote.setCode)) {
                return true;
            }
            return false;
        }
        int n = MarketApi.getHsgtType(context, stockQuote.setCode, stockQuote.code);
        if (n == 1 || n == 2) {
            tradable = true;
        }
        return tradable;
    }

    /**
     * Varargs: true only if every value lies strictly inside ±EPSILON, and true for an empty call.
     */
    public static boolean isZero(double... values) {
        for (double d : values) {
            if (d >= EPSILON || d <= -EPSILON) {
                return false;
            }
        }
        return true;
    }

    /**
     * Below 10000 the raw integer is printed, negatives included. From 10000 up the value is
     * divided by 10000 and given two decimals, so 25000 gives "2.50万".
     */
    public static String formatVolumeWan(long volume) {
        double newVolume;
        String unit;
        if (volume < 10000) {
            newVolume = volume;
            unit = "";
        } else {
            newVolume = (double) volume / 10000;
            unit = "万";
        }
        if (TextUtils.isEmpty(unit)) {
            return String.valueOf(volume);
        } else {
            return formatPriceTwoDecimals(newVolume) + unit;
        }
    }

    public static int compareWithTolerance(double current, double reference) {
        return compareWithPrecision(current, reference, 0);
    }

    /**
     * Uses Double string conversion, not a fixed number of decimals. 2500 gives "2.5K", and 12
     * gives "12.0" since the value stays a double.
     */
    public static String formatAmountK(double value) {
        if (value == 0d) {
            return "--";
        }
        double newValue;
        String unit;
        if (value < 1000d) {
            unit = "";
            newValue = value;
        } else {
            unit = "K";
            newValue = value / 1000d;
        }
        if (TextUtils.isEmpty(unit)) {
            return String.valueOf(value);
        } else {
            return newValue + unit;
        }
    }

    /**
     * Below 1000 the long is printed as is, so 999 gives "999"; 1500 gives "1.5K".
     */
    public static String formatVolumeK(long value) {
        if (value == 0) {
            return "--";
        }
        double valueInThousands;
        String unit;
        if (value < 1000) {
            valueInThousands = value;
            unit = "";
        } else {
            unit = "K";
            valueInThousands = value / 1000d;
        }
        if (TextUtils.isEmpty(unit)) {
            return String.valueOf(value);
        } else {
            return valueInThousands + unit;
        }
    }


    /**
     * A level above 0 sets the threshold to 10^-(level+1), so level 2 means 0.001, and 1.0005
     * against 1.0 compares equal. A level of 0 or below falls back to EPSILON.
     */
    public static int compareWithPrecision(double current, double reference, int precisionLevel) {
        if(precisionLevel>0) {
            return compareToThreshold(current, reference, Math.pow(10.0, -(precisionLevel + 1)));
        }else {
            return compareToThreshold(current, reference, EPSILON);
        }
    }

    /**
     * baseValue takes part in the comparison, and an empty values array returns it unchanged. A
     * NaN among values is never chosen because every comparison with NaN is false.
     */
    public static double maxOf(double baseValue, double... values) {
        for (double value : values) {
            if (value > baseValue) {
                baseValue = value;
            }
        }
        return baseValue;
    }

    /**
     * The BigDecimal is built from the exact binary value of the double and rounded HALF_UP to
     * scale. The default US NumberFormat then prints it without grouping and drops trailing zeros,
     * so 2.5 with scale 2 prints "2.5".
     */
    public static String formatPlainDecimal(double value, int scale) {
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(bigDecimal.doubleValue());
    }


    /**
     * Works on existingList in place as well as returning a list. When the merged list is longer
     * than before, only its last oldListSize bars are returned in a new ArrayList, so the window
     * keeps its length.
     */
    public static List<UPMarketKLineData> mergeKLineData(List<UPMarketKLineData> existingList, List<UPMarketKLineData> newList) {
        if (newList == null || newList.isEmpty()) {
            return existingList;
        }
        if (existingList == null || existingList.isEmpty()) {
            return newList;
        }
        int oldListSize = existingList.size();
        UPMarketKLineData newFirst = newList.get(0);
        // Scans from the tail because new bars can only overlap the end. With five held bars,
        // where the last matches the first of three new bars, one is removed, three are added, and
        // the last five of the seven are returned.
        for (int i = existingList.size() - 1; i >= 0; --i) {
            UPMarketKLineData old = existingList.get(i);
            // A bar is dropped when its date and minutes, taken together, are at or after the first
            // new bar. The scan stops at the first bar that fails this test.
            boolean needRemove = old.date > newFirst.date || (old.date == newFirst.date && old.minutes >= newFirst.minutes);
            if (needRemove) {
                existingList.remove(old);
            } else {
                break;
            }
        }
        existingList.addAll(newList);
        if (existingList.size() > oldListSize) {
            return new ArrayList<>(existingList.subList(existingList.size() - oldListSize, existingList.size()));
        }
        return existingList;
    }

    /**
     * Pads the text from formatPlainDecimal to exactly two decimals. 3 becomes "3" and then
     * "3.00", and 2.5 becomes "2.5" and then "2.50". NaN short-circuits to "0.00".
     */
    public static String formatPriceTwoDecimals(double value) {
        if (Double.isNaN(value)) {
            return "0.00";
        }
        String price = formatPlainDecimal(value, 2);
        if (TextUtils.isEmpty(price)) {
            return "0.00";
        }
        String[] split = price.split("\\.");
        if (split.length == 1) {
            price = price.replace(".", "") + ".00";
        } else if (split.length == 2 && split[1].length() == 1) {
            price += "0";
        }
        return price;
    }

    public static double minOf(double baseValue, double... values) {
        for (double value : values) {
            if (value < baseValue) {
                baseValue = value;
            }
        }
        return baseValue;
    }

    public static boolean isEqualWithPrecision(double current, double reference, int precisionLevel) {
        return compareWithPrecision(current, reference, precisionLevel) == 0;
    }

    /**
     * Values of zero or below are skipped, but baseValue itself is not tested, so a non-positive
     * base is returned if no smaller positive value appears.
     */
    public static double minPositiveOf(double baseValue, double... values) {
        for (double value : values) {
            if (value <= 0) {
                continue;
            }
            if (value < baseValue) {
                baseValue = value;
            }
        }
        return baseValue;
    }

    /**
     * The float 0.0f widens to double, so this is a zero-reference test with EPSILON tolerance; a
     * ratio within ±0.000001 gets the normal background.
     */
    public static int getChangeRatioBgRes(double changeRatio) {
        int cmp = compareWithTolerance(changeRatio, 0.0f);
        if (cmp > 0) {
            return R.drawable.bg_quote_change_ratio_rise;
        } else if (cmp < 0) {
            return R.drawable.bg_quote_change_ratio_fall;
        }
        return R.drawable.bg_quote_change_ratio_normal;
    }

    /**
     * Sums buyVols as the outer side and sellVols as the inner side. The ratio is (outer - inner) /
     * (outer + inner), in the range -1..1. Outer 300 and inner 100 give a ratio of 0.5 and a press
     * of 200. Both labels take their colour from the sign of the difference.
     */
    public static void bindBuySellRatio(Context context, TextView tvBuySellPressRatio, TextView tvBuySellPress, StockQuote.KlineData kline) {
        // Null views are skipped one by one, so a caller may bind only the ratio or only the
        // press.
        if (kline == null) {
            if (tvBuySellPress != null) {
                tvBuySellPress.setText("--");
            }
            if (tvBuySellPressRatio != null) {
                tvBuySellPressRatio.setText("--");
            }
            return;
        }
        long outVolumeSum = 0L;
        if (kline.buyVols != null) {
            long[] outVolumes = kline.buyVols;
            for (long value : outVolumes) {
                outVolumeSum += value;
            }
        }
        long innerVolumeSum = 0L;
        if (kline.sellVols != null) {
            long[] innerVolumes = kline.sellVols;
            for (long value : innerVolumes) {
                innerVolumeSum += value;
            }
        }
        long totalVolume = outVolumeSum + innerVolumeSum;
        double numerator = outVolumeSum - innerVolumeSum;
        // With no volume on either side the difference is 0, so both labels show "--" in the
        // normal colour for the current skin.
        int colorRes = getChangeColor(numerator);
        if (tvBuySellPressRatio != null) {
            tvBuySellPressRatio.setText(totalVolume == 0L ? "--" : NumberFormatUtil.formatPercentTwoDecimals(numerator / totalVolume, true));
            tvBuySellPressRatio.setTextColor(colorRes);
        }
        if (tvBuySellPress != null) {
            tvBuySellPress.setText(totalVolume == 0L ? "--" : NumberFormatUtil.formatWithChineseUnit(numerator, 2, false));
            tvBuySellPress.setTextColor(colorRes);
        }
    }

    /**
     * Chooses between the day and night resource by CommonUtils.isWhiteSkin().
     */
    public static int getDividerColor() {
        if (CommonUtils.isWhiteSkin()) {
            return resources.getColor(R.color.dialog_divider_color);
        } else {
            return resources.getColor(R.color.global_divider_color_night);
        }
    }

    /**
     * The thresholds are tested on the magnitude, so negatives get the same units. 123456789
     * becomes 1.23456789 and is printed with maxDecimal places plus "亿". Below 10000 no unit is
     * added, and showDecimal false prints no decimals.
     */
    public static String formatLargeAmount(double value, int maxDecimal, boolean showDecimal) {
        StringBuilder sb = new StringBuilder();
        String unit = "";
        if (value >= 1000000000000d || value <= -1000000000000d) { // >= 1000 billion -> trillion
            value /= 1000000000000d;
            unit = "万亿";
        } else if (value >= 100000000 || value <= -100000000) { // >= 1亿 -> 亿
            value /= 100000000;
            unit = "亿";
        } else if (value >= 10000 || value <= -10000) { // >= 1万 -> 万
            value /= 10000;
            unit = "万";
        } else {
            if (!showDecimal) {
                maxDecimal = 0;
            }
        }
        sb.append(NumberFormatUtil.formatFixed(value, maxDecimal)).append(unit);
        return sb.toString();
    }

    public static int getAccentColor() {
        if (CommonUtils.isWhiteSkin()) {
            return resources.getColor(R.color.global_accent_color);
        }
        return resources.getColor(R.color.global_accent_color_night);
    }


    /**
     * A segment whose end is before its start crosses midnight and gains 1440 minutes, so 1260 to
     * 150 counts as 330. The sum is then narrowed to short before being returned.
     */
    public static int sumSessionMinutesWrapped(short[][] timeSegment) {
        if (timeSegment == null) {
            return 0;
        }

        int totalMinutes = 0;
        for (short[] trade_time : timeSegment) {
            int startTime = trade_time[0];
            int endTime = trade_time[1];
            if (endTime < startTime) {
                endTime = endTime + 24 * 60;
            }
            int sessionMinutes = endTime - startTime;
            totalMinutes += sessionMinutes;
        }

        return (short) totalMinutes;
    }

    public static int getFallColor() {
        return resources.getColor(R.color.quote_fall_color);
    }

    public static int getGradientEndColor(double close) {
        return ResourceColors.getColor(R.color.quote_gradient_end_Color);
    }

    public static int getGradientStartColor(double close) {
        return ResourceColors.getColor(R.color.quote_gradient_start_Color);
    }

    /**
     * Treats the int as eight yyyyMMdd digits; 12345678 gives "1234/56/78", and fewer than eight
     * digits give "0000/00/00".
     */
    public static String formatDate(int date) {
        StringBuilder sb = new StringBuilder(10);
        sb.append(date);
        if (sb.length() < 8) {
            return "0000/00/00";
        }
        sb.insert(4, "/");
        sb.insert(7, "/");
        return sb.toString();
    }

    public static int getChangeGradientRes(double percent) {
        int cmp = compareWithTolerance(percent, 0.0f);
        if (cmp > 0) {
            return R.drawable.gradient_quote_rise;
        } else if (cmp < 0) {
            return R.drawable.gradient_quote_fall;
        }
        return R.drawable.gradient_quote_normal;
    }

    public static int getNormalColor() {
        if (CommonUtils.isWhiteSkin()) {
            return resources.getColor(R.color.quote_normal_color);
        }
        return resources.getColor(R.color.quote_normal_color_night);
    }

    public static String formatTwoDecimals(double value) {
        return NumberFormatUtil.formatFixed(value, 2);
    }

    /**
     * Any negative ratio shows the loss text instead of a number; zero and above go through
     * formatTwoDecimals.
     */
    public static String formatPeRatio(Context context, double pe) {
        if (pe < 0) {
            return context.getString(R.string.market_stock_pe_ratio_loss);
        }
        return formatTwoDecimals(pe);
    }

    public static int getRiseColor() {
        return resources.getColor(R.color.quote_rise_color);
    }

    /**
     * Codes 1 to 8 each map to a currency string; any other code gives "--".
     */
    public static String getCurrencyName(Context context, int coinType) {
        if (coinType == 1) {
            return context.getString(R.string.market_stock_coin_rmb);
        } else if (coinType == 2) {
            return context.getString(R.string.market_stock_coin_hkd);
        } else if (coinType == 3) {
            return context.getString(R.string.market_stock_coin_usd);
        } else if (coinType == 4) {
            return context.getString(R.string.market_stock_coin_jpy);
        } else if (coinType == 5) {
            return context.getString(R.string.market_stock_coin_gbp);
        } else if (coinType == 6) {
            return context.getString(R.string.market_stock_coin_eur);
        } else if (coinType == 7) {
            return context.getString(R.string.market_stock_coin_chf);
        } else if (coinType == 8) {
            return context.getString(R.string.market_stock_coin_cad);
        }
        return "--";
    }

    /**
     * Returns 0 when no branch matches, which is not a drawable id.
     */
    public static int getMarketIconRes(int setCode) {
        if(setCode == 2 || setCode == 16){
            return R.drawable.ic_market_hk;
        }else if(setCode == 15 || setCode == 13 || setCode == 14 || setCode == 17){
            return R.drawable.ic_market_us;
        }else if(setCode == 66 || setCode == 68){
            return R.drawable.ic_market_sz;
        }else if(setCode == 67){
            return R.drawable.ic_market_sh;
        }
        return 0;
    }

    public static int getChangeColor(double change) {
        return getChangeColorAgainst(change, 0.0f);
    }

    /**
     * Values within EPSILON of the reference get the normal colour, and the skin decides between
     * its day and night variant; only rise and fall have a single colour.
     */
    public static int getChangeColorAgainst(double value, double reference) {
        int cmp = compareWithTolerance(value, reference);
        if (cmp > 0) {
            return resources.getColor(R.color.quote_rise_color);
        } else if (cmp < 0) {
            return resources.getColor(R.color.quote_fall_color);
        } else if (CommonUtils.isWhiteSkin()) {
            return resources.getColor(R.color.quote_normal_color);
        } else {
            return resources.getColor(R.color.quote_normal_color_night);
        }
    }

    /**
     * Drops the first four digits and inserts a dash, so 12345678 gives "56-78".
     */
    public static String formatMonthDay(long date) {
        StringBuilder sb = new StringBuilder(8);
        sb.append(date);
        if (sb.length() < 8) {
            return "00-00";
        }
        sb.delete(0, 4);
        sb.insert(2, "-");
        return sb.toString();
    }

    /**
     * Keeps the last four of the eight date digits, as formatMonthDay does, then appends
     * formatTimeHm of the minutes; 12345678 with 570 gives "56-78 09:30".
     */
    public static String formatDateTime(int date, short minutes) {
        StringBuilder sb = new StringBuilder(10);
        sb.append(date);
        if (sb.length() < 8) {
            return "00-00 00:00";
        }
        sb.replace(0, 4, "");
        sb.insert(2, "-");
        sb.append(" ").append(formatTimeHm(minutes));
        return sb.toString();
    }

    public static boolean isTradingSession(int category) {
        return category == 6 || category == 7 || category == 8;
    }

    public static boolean isHkMarket(int setCode) {
        return setCode == 16;
    }

    public static boolean isHkStock(int setCode) {
        return setCode == 2;
    }

    public static boolean isSpecialCategory5(int setCode, int category) {
        return (setCode == 16 || setCode == 17) && category == 5;
    }

    public static boolean isHkOrUsMarket(int setCode) {
        return setCode == 13 || setCode == 14 || setCode == 15 || setCode == 2;
    }

    public static boolean isIndexCategory(int category) {
        return category == 1 || category == 2 || category == 3 || category == 4;
    }

    public static boolean isAShareMarket(int setCode) {
        return setCode == 0 || setCode == 1 || setCode == 66 || setCode == 67 || setCode == 68;
    }

    public static boolean isUsStockMarket(int setCode) {
        return setCode == 17;
    }

    public static boolean isUsIndexMarket(int setCode) {
        return setCode == 13 || setCode == 14 || setCode == 15;
    }

    /**
     * Both bounds are inclusive, so a difference equal to the threshold already counts as greater
     * or smaller.
     */
    private static int compareToThreshold(double current, double reference, double threshold) {
        double diff = current - reference;
        if (diff >= threshold) {
            return 1;
        } else if (diff <= -threshold) {
            return -1;
        }
        return 0;
    }

    /**
     * Branches are tried in order and each tests setcode or category, so the first match wins. A
     * setcode of 67 with category 1 gives ".SZ", and an unmatched pair gives an empty string.
     */
    public static String getMarketSuffix(int setcode, int category) {
        String marketType = "";
        if(setcode == 66 || setcode == 68 || category == 1 || category == 2){
            marketType = ".SZ";
        }else if(setcode == 67 || category == 3 || category == 4){
            marketType = ".SH";
        }else if(setcode == 2 || setcode == 16 || category == 10 || category == 11){
            marketType = ".HK";
        }else if(setcode == 15 || setcode == 13 || setcode == 14 || setcode == 17 || category == 12){
            marketType = ".US";
        }
        return marketType;
    }
}
