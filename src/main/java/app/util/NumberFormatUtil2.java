/*
 * Static helpers for turning doubles into display text and for the arithmetic behind it. NaN marks
 * a missing value: most format methods turn it into "--", or a ("--", "") pair, before handing the
 * rest to NumberFormatUtil. The arithmetic helpers either pass NaN on or replace zero, negative or
 * NaN inputs with 0, so a later format step shows a number. Many format methods pass decimals
 * through clampDecimals first, and the unit formatters pick a precision from a size threshold that
 * depends on the korean flag.
 */
package app.util;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

public class NumberFormatUtil2 {

    /**
     * Keys come out in index order, which for SparseArray is ascending key order; null gives an
     * empty array.
     */
    public static int[] sparseKeys(SparseArray sa) {
        if (sa == null) return new int[0];
        int[] out = new int[sa.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = sa.keyAt(i);
        }
        return out;
    }

    /**
     * The suffix comes first: (5, "a") gives "a|5".
     */
    public static String keyWithSuffix(int value, String suffix) {
        return suffix + "|" + value;
    }

    /**
     * The value is not multiplied by 100; the "%" is only appended to the formatted number.
     */
    public static String formatPercent(double value, int decimals) {
        if (Double.isNaN(value)) return "--";
        return formatDecimal(value, clampDecimals(decimals)) + "%";
    }

    public static String formatPercentValue(double value, int decimals) {
        return formatPercent(value, decimals);
    }

    public static String formatValue(double value, int decimals) {
        if (Double.isNaN(value)) return "--";
        return NumberFormatUtil.formatPercentFixed(value, clampDecimals(decimals), true);
    }

    public static String formatDecimal(double value, int decimals) {
        return formatDecimalWithMode(value, decimals, true);
    }

    /**
     * fixed picks formatFixedDecimal, otherwise formatTrimmedDecimal. decimals is not clamped
     * here.
     */
    public static String formatDecimalWithMode(double value, int decimals, boolean fixed) {
        if (Double.isNaN(value)) return "--";
        return fixed
                ? NumberFormatUtil.formatFixedDecimal(value, decimals, true)
                : NumberFormatUtil.formatTrimmedDecimal(value, decimals, true);
    }

    public static String formatSignedPercentValue(double value, int decimals) {
        if (Double.isNaN(value)) return "--";
        // Only strictly positive values get "+", so 0 has no sign.
        String prefix = value > 0 ? "+" : "";
        return prefix + formatDecimal(value, clampDecimals(decimals)) + "%";
    }

    public static String formatQuotient(double numerator, double denominator, int decimals) {
        // divideNullable keeps NaN but maps a zero denominator to 0, so 5 / 0 is formatted as 0
        // rather than "--".
        double q = divideNullable(numerator, denominator);
        if (Double.isNaN(q)) return "--";
        return NumberFormatUtil.formatFixedDecimal(q, clampDecimals(decimals),
                true);
    }

    /**
     * divideSafe returns 0 for non-positive inputs, so only a NaN numerator can give NaN,
     * which is shown as "--".
     */
    public static String formatDivision(double numerator, double denominator, int decimals) {
        double q = divideSafe(numerator, denominator);
        if (Double.isNaN(q)) return "--";
        return NumberFormatUtil.formatPercentFixed(
                q, clampDecimals(decimals), true);
    }

    public static String formatRatio(double numerator, double denominator, int decimals) {
        // A zero denominator formats as 0. A NaN operand makes the quotient NaN, which formatValue
        // shows as "--".
        return formatValue(denominator == 0d ? 0d : numerator / denominator, decimals);
    }

    public static String formatUnits(double value, int decimals, boolean korean, String[] units) {
        return formatNumberOrDash(value, decimals, korean, units, false);
    }

    public static String formatNumberOrDash(double value, int decimals, boolean korean, String[] units, boolean forceTrim) {
        if (Double.isNaN(value)) return "--";
        // above the threshold two decimals are shown, otherwise none
        int precise = value >= (korean ? 1_000d : 10_000d) ? 2 : 0;
        // korean selects the Kmb formatters and ignores units; otherwise units go to the
        // custom-unit formatters. forceTrim true picks the Fixed variant.
        if (korean) {
            return forceTrim
                    ? NumberFormatUtil.formatKmbUnitFixed(value, precise, true)
                    : NumberFormatUtil.formatKmbUnitTrimmed(value, precise, true);
        }
        return forceTrim
                ? NumberFormatUtil.formatCustomUnitsFixed(value, precise, true, units)
                : NumberFormatUtil.formatCustomUnits(value, precise, true, units);
    }

    public static String formatOrDash(double value, int decimals) {
        if (Double.isNaN(value)) return "--";
        return NumberFormatUtil.formatSigned(value, decimals);
    }

    public static String formatParsed(int decimals, String raw) {
        double value = NumberFormatUtil.parseDoubleOrZero(raw);
        // At or above 10,000 the value is written with formatWithChineseUnits, below that as a
        // plain fixed decimal. decimals is not clamped.
        if (value >= 10_000d) {
            return NumberFormatUtil.formatWithChineseUnits(value, decimals, true);
        }
        return NumberFormatUtil.formatFixedDecimal(value, decimals, true);
    }

    public static String formatScaled(
            double value, int decimals, boolean korean, String[] units, boolean showPlus) {
        if (Double.isNaN(value)) return "--";
        // decimals is capped at DECIMALS_LIMIT but not raised: 5 becomes 2, and 1 stays 1.
        int precision = decimals > DECIMALS_LIMIT ? DECIMALS_LIMIT : decimals;
        if (korean) {
            // showPlus chooses between the Fixed and non-Fixed formatters.
            return showPlus
                    ? NumberFormatUtil.formatKmbUnitFixed(value, precision, true)
                    : NumberFormatUtil.formatKmbUnitTrimmed(value, precision, true);
        }
        return showPlus
                ? NumberFormatUtil.formatCustomUnitsFixed(value, precision, true, units)
                : NumberFormatUtil.formatCustomUnits(value, precision, true, units);
    }

    public static String formatDefault(double value, boolean korean, String[] units) {
        return formatUnits(value, DECIMALS_DEFAULT, korean, units);
    }

    public static String formatNumber(double value, int decimals, boolean korean, String[] units) {
        return formatScaled(value, decimals, korean, units, false);
    }

    public static String formatCompact(double value, int decimals) {
        return Double.isNaN(value)
                ? "--"
                : NumberFormatUtil.formatSignedPercent(value, clampDecimals(decimals));
    }

    public static String formatFull(double value, int decimals) {
        return Double.isNaN(value)
                ? "--"
                : NumberFormatUtil.formatPercentHalfUp(value, clampDecimals(decimals));
    }

    public static Pair<String, String> formatPair(
            double value, int decimals, boolean korean, String[] units, boolean showPlus) {
        if (Double.isNaN(value)) return new Pair<>("--", "");
        // Unlike formatNumberOrDash, the caller's decimals is used unclamped above the threshold;
        // below it the precision is 0.
        int precision = value >= (korean ? 1_000d : 10_000d) ? decimals : 0;
        return korean
                ? NumberFormatUtil.splitKmbPairWithOptions(value, precision, true, showPlus)
                : NumberFormatUtil.splitCustomUnitPair(value, precision, true, units, showPlus);
    }

    public static Pair<String, String> formatPairLocalized(
            double value, int decimals, boolean korean, String[] units, boolean showPlus) {
        if (Double.isNaN(value)) return new Pair<>("--", "");
        int precision = decimals > DECIMALS_LIMIT ? DECIMALS_LIMIT : decimals;
        return korean
                ? NumberFormatUtil.splitKmbPairWithOptions(value, precision, true, showPlus)
                : NumberFormatUtil.splitCustomUnitPair(value, precision, true, units, showPlus);
    }

    public static float scaleFloat(float value) {
        // Divides by 10 with a floor of 2: 15 gives 2, and 35 gives 3.5.
        float scaled = value / 10f;
        return scaled <= 2f ? 2f : scaled;
    }

    public static double safeRatio(double a, double b) {
        // Any NaN operand or a zero divisor gives 0 instead of NaN.
        if (b == 0d || Double.isNaN(a) || Double.isNaN(b)) return 0d;
        return a / b;
    }

    public static double multiply(double a, double b) {
        if (Double.isNaN(a) || Double.isNaN(b)) return Double.NaN;
        return a * b;
    }

    public static double multiplySafe(double a, double b) {
        if (Double.isNaN(a) || Double.isNaN(b)) return Double.NaN;
        return a * b;
    }

    public static double divideNonNegative(double numerator, double denominator) {
        if (Double.isNaN(numerator) || Double.isNaN(denominator)) return Double.NaN;
        // NaN is checked first, so it passes through. A negative denominator is still divided: 4 /
        // -2 gives -2.
        if (denominator == 0d || numerator <= 0d) return 0d;
        return numerator / denominator;
    }

    public static double divideByCount(double sum, long count) {
        // A zero count returns the sum unchanged rather than dividing by zero.
        if (count == 0L) return sum;
        return sum / (double) count;
    }

    public static double divideSafe(double value, double denominator) {
        // A NaN denominator yields 0, but a NaN value fails value <= 0 and passes through as NaN.
        if (Double.isNaN(denominator) || denominator <= 0d || value <= 0d) return 0d;
        return value / denominator;
    }

    public static double divideNullable(double value, double denominator) {
        if (Double.isNaN(value) || Double.isNaN(denominator)) return Double.NaN;
        if (denominator == 0d) return 0d;
        return value / denominator;
    }

    public static double shareRatio(double direct, double other) {
        // Returns direct's share of the sum: (3, 1) gives 0.75. A NaN other makes total NaN and so
        // gives 0.
        double total = direct + other;
        if (total == 0d || Double.isNaN(total) || Double.isNaN(direct)) return 0d;
        return direct / total;
    }

    public static String formatDiffRatio(double a, double b, double total, int decimals) {
        double ratio = diffRatio(a, b, total);
        return Double.isNaN(ratio)
                ? "--"
                : NumberFormatUtil.formatPercentFixed(ratio, clampDecimals(decimals), true);
    }

    public static String formatChangeRate(double current, double previous, int decimals) {
        double rate = changeRatePercent(current, previous);
        return Double.isNaN(rate) ? "--" : formatDecimal(rate, clampDecimals(decimals)) + "%";
    }

    public static String formatNonNegativeRatio(double numerator, double denominator, int decimals) {
        return formatDecimal(divideNonNegative(numerator, denominator), clampDecimals(decimals));
    }

    public static double subtractWithFallback(double a, double b, double fallback) {
        if (Double.isNaN(a) || Double.isNaN(b)) return Double.NaN;
        // This check comes after the NaN check, so NaN wins over the fallback: (NaN, -1) gives
        // NaN, and (0, 5) gives the fallback.
        if (a <= 0d || b <= 0d) return fallback;
        return a - b;
    }

    public static double growthRateWithFallback(double a, double b, double fallback) {
        if (Double.isNaN(a) || Double.isNaN(b)) return Double.NaN;
        if (a <= 0d || b <= 0d) return fallback;
        // Relative change against b: (12, 10) gives 0.2.
        return (a - b) / b;
    }

    public static double subtract(double a, double b) {
        return subtractWithFallback(a, b, 0d);
    }

    public static double growthRate(double a, double b) {
        return growthRateWithFallback(a, b, 0d);
    }

    public static double changeRatePercent(double current, double previous) {
        if (Double.isNaN(current) || Double.isNaN(previous)) return Double.NaN;
        // Both values zero, or a zero sum such as (5, -5), gives NaN, which formatChangeRate shows
        // as "--".
        if (current == 0d && previous == 0d) return Double.NaN;
        double denominator = current + previous;
        if (denominator == 0d) return Double.NaN;
        // The change is taken over the sum of both values, not over previous: (30, 10) gives 20 /
        // 40 * 100 = 50.
        return (current - previous) / denominator * 100d;
    }

    /**
     * Returns the upper and lower price limits for the given price.
     */
    public static double[] estimateLimits(String code, double price, double newStockLimitPct) {
        double up;
        double down;
        // The prefix checks are case-sensitive and match only all-upper or all-lower forms, so
        // "St" falls through to the default factors.
        if (!TextUtils.isEmpty(code) && (code.startsWith("*ST")
                || code.startsWith("ST")
                || code.startsWith("*st")
                || code.startsWith("st"))) {
            up = 1.05d;
            down = 0.95d;
        } else if (!TextUtils.isEmpty(code) && code.startsWith("N")) {
            // A NaN newStockLimitPct falls back to 0.44, so the upper factor is 1.44; the lower
            // factor is fixed.
            double pct = Double.isNaN(newStockLimitPct) ? 0.44d : newStockLimitPct;
            up = pct + 1d;
            down = 0.64d;
        } else {
            up = 1.1d;
            down = 0.9d;
        }
        // The upper limit comes first, then the lower: a price of 10 with a default code gives
        // about [11.0, 9.0], subject to double rounding.
        return new double[]{up * price, price * down};
    }

    public static double diffRatio(double a, double b, double total) {
        if (Double.isNaN(a) || Double.isNaN(b) || Double.isNaN(total)) return Double.NaN;
        // NaN is checked before the sign checks: (6, 4, 10) gives 0.2, while any non-positive
        // input gives 0.
        if (a <= 0d || b <= 0d || total <= 0d) return 0d;
        return (a - b) / total;
    }

    public static boolean isEmptyValue(double value) {
        return Double.isNaN(value) || value == 0d;
    }

    public static boolean isMissingValue(double value) {
        // Also treats NO_VALUE_SENTINEL as missing, unlike isEmptyValue.
        return Double.isNaN(value) || value == 0d || value == NO_VALUE_SENTINEL;
    }

    public static int clampDecimals(int d) {
        // Both bounds are 2, so every input returns 2: 0 gives 2, and 5 gives 2.
        return d > DECIMALS_LIMIT || d < DECIMALS_ROUND ? DECIMALS_ROUND : d;
    }

    public static final int DECIMALS_ROUND = 2;
    public static final int DECIMALS_LIMIT = 2;
    public static final int DECIMALS_DEFAULT = 2;
    public static final double NO_VALUE_SENTINEL = -999999.99d;
}
