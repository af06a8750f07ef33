/*
 * Formats doubles as fixed-decimal numbers, percentages and values scaled by Chinese units. Every
 * path ends in applyFormat, which sets a default-locale NumberFormat to half-up rounding, exact
 * fraction digits and no grouping, and can prefix "+". The dash variants return "--" when their
 * tag is within EPSILON of zero.
 */
package com.talladex.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * @description 数值格式化工具。
 */
public class NumberFormatUtil {

    /**
     * Magnitudes below 1e-6 count as zero in isNearZero.
     */
    private static final double EPSILON = 1e-6;

    /**
     * 格式化涨跌幅，0值时带正负号。
     */
    public static String formatSignedPercent(double percent, double value) {
        String formatted = formatPercentTwoDecimals(percent, true);
        // Only a percent that formats exactly to "0.00%" (such as 0.0) gets here; the sign then
        // comes from value, so percent 0 with value 1.5 gives "+0.00%".
        if ("0.00%".equals(formatted)) {
            if (value > 0) {
                return "+" + formatted;
            }
            if (value < 0) {
                return "-" + formatted;
            }
        }
        return formatted;
    }

    public static String formatSignedPercentOrDash(double percent, double value, double tag) {
        return isNearZero(tag) ? "--" : formatSignedPercent(percent, value);
    }

    public static String formatRawOrDash(double tag) {
        return isNearZero(tag) ? "--" : String.valueOf(tag);
    }

    public static String formatFixedOrDash(double tag, int digits) {
        return isNearZero(tag) ? "--" : formatFixed(tag, digits);
    }

    /**
     * 保留两位小数的百分比格式。
     */
    public static String formatPercent(double percent) {
        return formatPercentTwoDecimals(percent, false);
    }

    /**
     * 按中文单位缩放数值。
     */
    public static String formatWithChineseUnit(double value, int digits, boolean plus) {
        // Thresholds are checked largest first on both signs, so 123456789 with 2 digits becomes
        // 1.23456789 and then "1.23亿".
        int decimals = digits;
        String unit = "";
        if (value >= 1e12 || value <= -1e12) {
            value = value / 1e12;
            unit = "万亿";
        } else if (value >= 1e8 || value <= -1e8) {
            value = value / 1e8;
            unit = "亿";
        } else if (value >= 10000 || value <= -10000) {
            value = value / 10000;
            unit = "万";
        } else if (!plus) {
            // 未缩放的数值不保留小数
            decimals = 0;
        }
        StringBuilder buffer = new StringBuilder();
        // formatFixed never adds "+", so plus only decides whether unscaled values keep their
        // decimals.
        buffer.append(formatFixed(value, decimals)).append(unit);
        return buffer.toString();
    }

    /**
     * True only if every argument lies strictly inside (-1e-6, 1e-6); no arguments gives true.
     */
    public static boolean isNearZero(double... values) {
        for (double value : values) {
            if (value >= EPSILON || value <= -EPSILON) {
                return false;
            }
        }
        return true;
    }

    /**
     * 格式化为固定小数位数的字符串。
     *
     * @param value 原始数值
     * @param digits 小数长度
     * @return 格式化结果
     */
    public static String formatFixed(double value, int digits) {
        return formatNumber(value, digits, false);
    }

    /**
     * 按指定数值格式格式化，并可选择是否保留正号。
     */
    public static String formatNumber(double value, int digits, boolean plus) {
        NumberFormat format = NumberFormat.getNumberInstance();
        return applyFormat(format, value, digits, plus);
    }

    /**
     * 格式化BigDecimal。
     */
    public static String formatDecimal(BigDecimal value, int digits) {
        // A null value formats as zero, e.g. "0.00" for 2 digits.
        return formatNumber(value != null ? value.doubleValue() : 0.0, digits, false);
    }

    /**
     * 应用通用的格式化参数。
     */
    public static String applyFormat(NumberFormat instance, double value, int digits, boolean plus) {
        // The instance passed in is changed and keeps these settings. With equal min and max
        // digits, 1.5 at 2 digits gives "1.50", and 1234.567 gives "1234.57" without separators.
        instance.setRoundingMode(RoundingMode.HALF_UP);
        instance.setMinimumFractionDigits(digits);
        instance.setMaximumFractionDigits(digits);
        instance.setGroupingUsed(false);
        String text = instance.format(value);
        if (plus && value > 0) {
            return "+" + text;
        }
        return text;
    }

    /**
     * 百分数格式化。
     */
    public static String formatPercentWithDigits(double percent, int digits, boolean plus) {
        // The percent instance multiplies by 100, so 0.1234 at 2 digits gives "12.34%" in an
        // English locale.
        NumberFormat format = NumberFormat.getPercentInstance();
        return applyFormat(format, percent, digits, plus);
    }

    /**
     * 百分数格式化（两位小数）。
     */
    public static String formatPercentTwoDecimals(double percent, boolean plus) {
        return formatPercentWithDigits(percent, 2, plus);
    }
}
