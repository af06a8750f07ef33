/*
 * Static helpers used across the app: skin-name lookup from the config store, stock-code
 * classification and padding, number and money formatting with Chinese unit scaling (万, 亿, 万亿),
 * tolerant double comparison, version comparison, phone masking, account reset and device-ID
 * lookup. Most methods are stateless. The shared state is the cached Application in app, the
 * Resources in res taken from it when the class loads, and the lazily fetched guid. Loading the
 * class runs getApplication before any setApplication call can store a value, so that first lookup
 * always goes through the ActivityThread reflection fallback, and class loading fails if it finds
 * nothing. Device-ID lookup is asynchronous and hands its result to a StringCallback after
 * permission prompts.
 */
package com.talladex.base.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.talladex.base.R;
import com.talladex.base.config.helper.ConfigPrefs;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.permission.PermissionManager;
import com.talladex.base.permission.bean.PermissionItem;
import com.talladex.base.permission.callback.SinglePermissionCallback;
import com.talladex.base.platform.DeviceInfo;
import com.talladex.base.simlua.TFAccountManager;
import com.velrodor.taf.TAFManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Random;

import logging.Logger;

public class CommonUtils {
    /**
     * Cached Application. It is assigned only by a setApplication call made while it is still
     * null, whether from callers or from the reflection fallback in getApplication.
     */
    private static Application app;
    /**
     * Resources used by getChangeColor. This runs during class initialisation, when app is still
     * null, so getApplication takes its reflection path here.
     */
    static Resources res = getApplication().getResources();

    /**
     * Default tolerance for isZero and compareWithDecimals when no positive decimal count is
     * given.
     */
    private static final double EPSILON = 1e-6;

    /**
     * Maps the key_setting_skin value to a name: only "1" gives "night", and "0", "2" and any
     * other value give "white".
     */
    public static String getSkinNightName() {
        String skin_value = ConfigManager.getInstance().getConfigStore().getValue("key_setting_skin");
        if (skin_value.equals("0")) {
            return "white";
        } else if (skin_value.equals("1")) {
            return "night";
        } else if (skin_value.equals("2")) {
            return "white";
        }
        return "white";
    }

    /**
     * Same mapping as getSkinNightName, but "1" gives "dark".
     */
    public static String getSkinDarkName() {
        String skin_value = ConfigManager.getInstance().getConfigStore().getValue("key_setting_skin");
        if (skin_value.equals("0")) {
            return "white";
        } else if (skin_value.equals("1")) {
            return "dark";
        } else if (skin_value.equals("2")) {
            return "white";
        }
        return "white";
    }

    /**
     * Same mapping again, with "1" giving "black".
     */
    public static String getSkinBlackName() {
        String skin_value = ConfigManager.getInstance().getConfigStore().getValue("key_setting_skin");
        if (skin_value.equals("0")) {
            return "white";
        } else if (skin_value.equals("1")) {
            return "black";
        } else if (skin_value.equals("2")) {
            return "white";
        }
        return "white";
    }

    /**
     * Looks up the resource whose entry name is the given resource's name plus "_" plus suffix,
     * with the same type, in the app package. For example, drawable icon_bg with suffix night
     * resolves drawable icon_bg_night. getIdentifier returns 0 when no such resource exists.
     */
    public static int getResourceIdWithSuffix(Context context, int id, String suffix) {
        String resourceName = null;
        if (context != null) {
            resourceName = context.getResources().getResourceEntryName(id) + "_" + suffix;
        }
        String resourceType = context.getResources().getResourceTypeName(id);
        return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
    }


    /**
     * Hard-wired to false.
     */
    public static boolean isTestMode() {
        return false;
    }
    /**
     * Null or empty input, CNY, 1420 and any unrecognised code all give the 人民币 name. Only 1100
     * and USD map to other names.
     */
    public static String getCurrencyName(String currencyCode) {
        if (TextUtils.isEmpty(currencyCode)) {
            return "人民币";
        }

        if (currencyCode.equals("CNY") || currencyCode.equals("1420")) {
            return "人民币";
        }
        if (currencyCode.equals("1100")) {
            return "港元";
        }
        if (currencyCode.equals("USD")) {
            return "美元";
        }

        return "人民币";
    }

    public static String getStockTypeCode(String code) {
        String typeCode = StockTypeCode.TYPE_NONE;
        // Empty input yields TYPE_NONE, and any non-digit character yields TYPE_P. All-digit codes
        // of fewer than six characters yield TYPE_K.
        if (TextUtils.isEmpty(code)) {
            typeCode = StockTypeCode.TYPE_NONE;
        } else if (isNotNumeric(code)) { //不是纯数字
            typeCode = StockTypeCode.TYPE_P;
        }//纯数字，并且长度小于6
        else if (code.length() < 6) {
            typeCode = StockTypeCode.TYPE_K;
        } else if (code.length() == 6) {
            // Six-digit codes are split by their first digit. For example, 600000 gives TYPE_T,
            // 000001 or 300001 gives TYPE_V, and 830000 falls to TYPE_K.
            if (code.startsWith("6")) {
                typeCode = StockTypeCode.TYPE_T;
            } else if (code.startsWith("3") || code.startsWith("0")) {
                typeCode = StockTypeCode.TYPE_V;
            } else {
                typeCode = StockTypeCode.TYPE_K;
            }
        } else {
            // Seven or more digits also fall back to TYPE_K.
            typeCode = StockTypeCode.TYPE_K;
        }
        return typeCode;
    }

    /**
     * 所有值是否都近似为0
     */
    public static boolean isZero(final double... val) {
        // Returns false as soon as any value reaches EPSILON in magnitude, and the bound is
        // inclusive. isZero(0.0000005, -0.0000009) is true, but isZero(0.000001) is false. An
        // empty argument list returns true.
        for (double v : val) {
            if (v >= EPSILON || v <= -EPSILON) {
                return false;
            }
        }
        return true;
    }

    /**
     * Decimals 0 takes the EPSILON branch of compareWithDecimals, so the result is 1, 0 or -1 with
     * a 1e-6 tolerance.
     */
    public static int compareWithPrecision(double a, double b) {
        return compareWithDecimals(a, b, 0);
    }

    /**
     * 保留三位小数，以小数点开头时补0
     */
    public static String formatDecimal3(double value) {
        // The pattern #.000 always prints three fraction digits but no integer digit below one, so
        // 0.5 becomes .500 and the prefix makes it 0.500. DecimalFormat rounds HALF_EVEN by
        // default.
        String str = new DecimalFormat("#.000").format(value);
        return str.startsWith(".") ? "0" + str : str;
    }

    /**
     * 保留三位小数，以小数点开头时补0
     */
    public static String formatDecimal3(BigDecimal num) {
        // A null BigDecimal is formatted as 0.0, giving 0.000. The value passes through double, so
        // digits beyond double precision are dropped before formatting.
        double value = num != null ? num.doubleValue() : 0.0;
        String str = new DecimalFormat("#.000").format(value);
        return str.startsWith(".") ? "0" + str : str;
    }

    /**
     * 解释字符串为double类型
     */
    public static double parseDoubleSafe(String s) {
        // A NumberFormatException prints its stack trace and leaves the 0.0 default, so callers
        // cannot tell unparsable text from a real zero.
        double dVal = 0.0;
        try {
            dVal = Double.parseDouble(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return dVal;
    }

    /**
     * 解释字符串为int类型
     */
    public static int parseIntSafe(String s) {
        // Same pattern as parseDoubleSafe. Text outside int range, such as 3000000000, or text
        // with a decimal point, such as 1.5, yields 0.
        int iVal = 0;
        try {
            iVal = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return iVal;
    }

    /**
     * 将Bitmap压缩为PNG字节数组
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        // Quality 100 has no effect on PNG, which is lossless. Recycling happens only after
        // compress has written everything into the stream, and with recycle true the caller's
        // bitmap must not be used afterwards.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] bytes = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
        }
        return bytes;
    }

    /**
     * 解释字符串为long类型
     */
    public static long parseLongSafe(String s) {
        // Same pattern as parseDoubleSafe, with 0 returned for text that is not a valid long.
        long lVal = 0;
        try {
            lVal = Long.parseLong(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return lVal;
    }

    /**
     * 去掉前导0后解释字符串为double类型
     */
    public static double parseBigDecimalSafe(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0.0;
        }
        double dVal = 0.0;
        try {
            // Removes only leading zeros, so 00012.50 becomes 12.50 and then 12.5. An all-zero
            // input such as 000 becomes empty and returns 0.0. Input like 0.5 becomes .5, which
            // the BigDecimal constructor still accepts.
            String stripped = s.replaceFirst("^0*", "");
            if (TextUtils.isEmpty(stripped)) {
                return 0.0;
            }
            dVal = new BigDecimal(stripped).doubleValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return dVal;
    }

    /**
     * 解释字符串为int类型, 如果有错返回0
     */
    public static int parseIntOrZero(String s) {
        // Unlike parseIntSafe, a failure is logged through Logger together with the input text
        // instead of printing a stack trace.
        int iVal = 0;
        try {
            iVal = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            Logger.log("TFBaseUtils", "NumberFormatException stringToInt : " + s);
        }
        return iVal;
    }

    /**
     * 去掉字符串前面的加号
     */
    public static String stripPlusPrefix(String text) {
        // Removes a single leading +, so +86 becomes 86. Null, empty or unsigned text is returned
        // as given.
        if (!TextUtils.isEmpty(text) && text.startsWith("+")) {
            return text.substring(1);
        }
        return text;
    }

    /**
     * 比较两个版本的大小
     *
     * @return diff > 0, 版本一大于版本二<br>
     * diff = 0, 版本一等于版本二<br>
     * diff < 0, 版本一小于版本二
     */
    public static int compareVersions(String version1, String version2) {
        // Stays 0 when either version is null or empty, or when a segment is not an integer (the
        // NumberFormatException is swallowed). Those cases therefore read the same as equal
        // versions.
        int result = 0;
        if (version2 != null && !"".equals(version2) && version1 != null && !"".equals(version1)) {
            try {
                String[] arr1 = version1.split("\\.");
                String[] arr2 = version2.split("\\.");
                // Pads the shorter segment array with "0" so both have the same length. For
                // example, 1.2 against 1.2.0 compares as 1.2.0 against 1.2.0 and gives 0.
                if (arr1.length < arr2.length) {
                    String[] arrTemp2 = new String[arr2.length];
                    System.arraycopy(arr1, 0, arrTemp2, 0, arr1.length);
                    for (int i = arr1.length; i < arrTemp2.length; i++) {
                        arrTemp2[i] = "0";
                    }
                    arr1 = arrTemp2;
                } else if (arr1.length > arr2.length) {
                    String[] arrTemp1 = new String[arr1.length];
                    System.arraycopy(arr2, 0, arrTemp1, 0, arr2.length);
                    for (int i = arr2.length; i < arrTemp1.length; i++) {
                        arrTemp1[i] = "0";
                    }
                    arr2 = arrTemp1;
                }
                // The first differing segment decides, and the result is the numeric difference
                // rather than just its sign. For example, 1.10.0 against 1.9.3 gives 10 - 9 = 1,
                // and 2.0 against 4.0 gives -2.
                for (int i = 0; i < arr1.length; i++) {
                    int n1 = Integer.valueOf(arr1[i]);
                    int n2 = Integer.valueOf(arr2[i]);
                    if (n1 != n2) {
                        result = n1 - n2;
                        break;
                    }
                }
            } catch (NumberFormatException ex) {
            }
        }
        return result;
    }

    /**
     * 对整数模拟自带千位符 ,和保留小数位置
     */
    public static String formatWithGrouping(double num) {
        // The pattern ,##0.00 groups thousands and always shows two decimals, so 1234567.891
        // becomes 1,234,567.89 and 0.5 becomes 0.50. NaN is mapped to 0.00 first. DecimalFormat
        // rounds HALF_EVEN and uses the default locale's symbols.
        if (Double.isNaN(num)) {
            return "0.00";
        }
        DecimalFormat df = new DecimalFormat();
        String style = ",##0.00";
        df.applyPattern(style);
        return df.format(num);
    }

    /**
     * 对整数模拟自带千位符 ,和保留小数位置
     */
    public static String formatBigWithGrouping(BigDecimal num) {
        // Same output as formatWithGrouping after converting to double, and null also gives 0.00.
        if (num == null || Double.isNaN(num.doubleValue())) {
            return "0.00";
        }
        DecimalFormat df = new DecimalFormat();
        String style = ",##0.00";
        df.applyPattern(style);
        return df.format(num.doubleValue());
    }

    /**
     * 四舍五入得到正确的数
     */
    public static String formatNumber(NumberFormat nf, double value , int scale, boolean needAddSymbol) {
        // Mutates the given NumberFormat's rounding, digit and grouping settings, so the instance
        // keeps them after the call. HALF_UP rounds ties away from zero, so with scale 0, 2.5
        // gives 3 and -2.5 gives -3.
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setMinimumFractionDigits(scale);
        nf.setMaximumFractionDigits(scale);
        nf.setGroupingUsed(false);
        String str = nf.format(value);
        // The sign test uses the unrounded value, so 0.001 at scale 2 still becomes +0.00. Zero
        // and negative values keep the formatter's own sign.
        if (needAddSymbol &&  value > 0) {
            str = "+" + str;
        }
        return str;
    }

    /**
     * 按固定小数位数四舍五入，可选为正数加上正号
     */
    public static String formatNumberWithSign(double value , int scale, boolean needAddSymbol) {
        // A fresh default-locale instance on each call, so the decimal separator follows the
        // device settings.
        NumberFormat nf = NumberFormat.getNumberInstance();
        return formatNumber(nf, value , scale, needAddSymbol);
    }

    /**
     * 按固定小数位数四舍五入，不加正号
     */
    public static String formatFixedDigits(double value , int scale) {
        // Delegates with needAddSymbol false, giving HALF_UP rounding with no grouping and no plus
        // sign.
        return formatNumberWithSign(value , scale, false);
    }

    /**
     * 根据亿来进行拆分
     */
    public static String[] splitAmountWanYi(double amountVal, double totalVal) {
        // The unit is chosen from totalVal but applied to amountVal, so figures shown together
        // share one unit. For example, totalVal 2.5e8 with amountVal 3e7 gives 0.3 formatted by
        // FormatUtils to 2 decimals, with the unit 亿. A totalVal below 1e8 in magnitude divides by
        // 1e4 and uses 万.
        String[] out = new String[2];
        boolean isZhong = false;
        if (totalVal >= 100000000.0 || totalVal <= -100000000.0) {
            isZhong = true;
        }
        String unit = "万";
        double value;
        if (isZhong) {
            value = amountVal / 100000000.0;
            unit = "亿";
        } else {
            value = amountVal / 10000.0;
        }
        out[0] = FormatUtils.formatDecimal(value, 2);
        out[1] = unit;
        return out;
    }

    /**
     * 四舍五入保留小数位数，去千分位
     */
    public static String formatPlainNumber(double value, int point) {
        // new BigDecimal(double) keeps the exact binary value, so HALF_UP sees 2.675 as
        // 2.67499999… and gives 2.67. Locale.US fixes the separator to a dot and grouping is off.
        // Raising the minimum fraction digits also lifts the maximum when point exceeds it, so at
        // least point decimals are printed.
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(point, BigDecimal.ROUND_HALF_UP);
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setGroupingUsed(false);
        nf.setMinimumFractionDigits(point);
        return nf.format(bigDecimal.doubleValue());
    }

    /**
     * A null value is treated as zero at the requested scale. Unlike formatPlainNumber, this uses
     * the default locale, so the separator follows the device.
     */
    public static String formatPlainBigNumber(BigDecimal value, int point) {
        if (value == null) {
            value = new BigDecimal(0.00);
            value = value.setScale(point, BigDecimal.ROUND_HALF_UP);
        } else {
            value = value.setScale(point, BigDecimal.ROUND_HALF_UP);
        }

        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        nf.setMinimumFractionDigits(point);
        return nf.format(value.doubleValue());
    }

    /**
     * 按万、亿、万亿拆分金额和单位，保留两位小数
     */
    public static String[] splitAmountUnitDefault(double amountVal) {
        // Two decimals, and amounts under 1e4 in magnitude are shown with no decimals and an empty
        // unit.
        return splitAmountWithUnit(amountVal, 2, false);
    }

    /**
     * 根据规格来拼接显示大数据
     * @param scale 单位 0 代表不转， 1代表万，2代表亿，3万亿
     */
    public static String formatScaledAmount(double amount, int total, int scale) {
        // scale picks the divisor. 0 keeps the amount and drops all decimals, 1 divides by 1e4, 2
        // by 1e8 and 3 by 1e12. Any other value keeps the amount but still uses total decimals.
        // For example, amount 123456789 with total 2 and scale 2 becomes 1.23456789, then 1.23
        // through formatFixedDigits. No unit text is appended.
        StringBuilder sb = new StringBuilder();
        int decimals = total;
        double value;
        if (scale == 0) {
            decimals = 0;
            value = amount;
        } else if (scale == 1) {
            value = amount / 10000.0;
        } else if (scale == 2) {
            value = amount / 100000000.0;
        } else if (scale == 3) {
            value = amount / 1000000000000.0;
        } else {
            value = amount;
        }
        sb.append(formatFixedDigits(value, decimals));

        return sb.toString();

    }

    /**
     * 按指定单位格式化金额，保留两位小数
     */
    public static String formatAmountWithUnit(double amount, int scale) {
        // Fixes the decimal count at 2 for formatScaledAmount.
        return formatScaledAmount(amount, 2, scale);
    }

    /**
     * 按万、亿、万亿拆分金额和单位
     *
     * @param total 小数位数
     * @param showDefault 不足一万时是否仍保留小数位数
     */
    public static String[] splitAmountWithUnit(double amount, int total, boolean showDefault) {
        String[] out = new String[2];
        int decimals = total;
        String unit = "";
        double value = amount;
        // Checks from the largest unit down with inclusive bounds, so each amount gets the biggest
        // unit its magnitude reaches. For example, 123456789 with total 2 gives 1.23456789
        // formatted to 2 decimals with the unit 亿, and exactly 10000 gives 1 with the unit 万.
        if (value >= 1000000000000.00 || value <= -1000000000000.00) {
            unit = "万亿";
            value = value / 1000000000000.0;
        } else if (value >= 100000000.00 || value <= -100000000.00) {
            unit = "亿";
            value = value / 100000000.0;
        } else if (value >= 10000.00 || value <= -10000.00) {
            unit = "万";
            value = value / 10000.0;
        } else if (!showDefault) {
            decimals = 0;
        }
        out[0] = FormatUtils.formatDecimal(value, decimals);
        out[1] = unit;
        return out;
    }

    /**
     * 四舍五入保留两位小数，不足两位时补0
     */
    public static String formatMoneyTwoDecimals(double amount) {
        //1、数据准备
        //1.1 NaN处理
        if (Double.isNaN(amount)) {
            return "0.00";
        }
        int scale = 2;
        //1.2 处理为特定保留位数的字符串
        String plainText = formatPlainNumber(amount, scale);       //四舍五入
        if (TextUtils.isEmpty(plainText)) {
            return "0.00";
        } else {
            // Splits on the literal dot. A single part such as 12 gets .00 appended, and two parts
            // with one fraction digit, such as 12.5, get a trailing 0.
            String[] subGroup = plainText.split("\\.");
            if (subGroup.length == 1) {
                String zeroNum =".00";
                // A trailing dot such as 12. also splits into one part. Removing dots first gives
                // 12.00 rather than 12..00.
                return plainText.replace(".", "") + zeroNum;
            }else if (subGroup.length == 2) {
                String point = subGroup[1];
                if (point.length() == 1) {
                    return plainText + "0";
                }else {
                    return plainText;
                }
            }
            return plainText;
        }
    }

    public static String generateTimestampId() {
        Random ran = new Random();
        // Appends a random number from 100 to 999 to DateUtil's yyyyMMddHHmmss time string. 900 *
        // nextDouble() stays below 900, so the suffix stays within three digits.
        return DateUtil.formatNowWithPattern("yyyyMMddHHmmss") + (100 + (int) (900 * ran.nextDouble()));
    }

    public static String getAppVersionName() {
        String result = "";
        if (CommonUtils.getApplication() != null) {
            // Version name read through DeviceInfo for the current Application, or empty when none
            // is held.
            result = DeviceInfo.versionName(CommonUtils.getApplication());
        }
        return result;
    }

    public static String getLocalIp() {
        // Returns the value stored under local_ip in AppSettings; nothing is measured here.
        return AppSettings.getInstance().getValue("local_ip");
    }

    public static String getOaid(Context context) {
        // Asks the OAID library first and, when it returns null or empty, falls back to
        // TAFManager's GUID string for the same context.
        String oadid = com.github.gzuliyujiang.oaid.DeviceIdentifier.getOAID(context);
        if (TextUtils.isEmpty(oadid)) {
            oadid = com.velrodor.taf.TAFManager.getGUIDString(context);
        }
        return oadid;
    }

    public static boolean isEqualWithDecimals(double val1, double val2, int pointDecimals) {
        // True when the difference is under 10^-(pointDecimals+1) in magnitude, or under EPSILON
        // when pointDecimals is 0 or less.
        return CommonUtils.compareWithDecimals(val1, val2, pointDecimals) == 0;
    }

    public static int compareWithDecimals(double a, double b, int decimals) {
        if (decimals > 0) {
            // The tolerance is one tenth of the last shown decimal place. With decimals 2 it is
            // 0.001, so 1.2341 against 1.2345 (difference -0.0004) is 0, while 1.234 against 1.236
            // is -1.
            double precision = Math.pow(10, -(decimals + 1));
            return compareWithTolerance(a, b, precision);
        } else {
            return compareWithTolerance(a, b, EPSILON);
        }
    }

    /**
     * 用tolerance容差来处理浮点数比较问题
     *
     * @return 1, a 大于 b;    0, a 等于 b;   -1, a 小于 b
     */
    private static int compareWithTolerance(double a, double b, double tolerance) {
        // The bounds are inclusive, so a difference exactly equal to the tolerance already counts
        // as greater. A NaN in either argument fails both tests and returns 0.
        double diff = a - b;
        if (diff >= tolerance) {
            return 1;
        } else if (diff <= -tolerance) {
            return -1;
        }
        return 0;
    }

    public static double toDouble(BigDecimal num) {
        // null maps to 0.
        if (num == null) {
            return 0;
        }

        return num.doubleValue();
    }

    public static int toInt(BigDecimal num) {
        // null maps to 0. BigDecimal.intValue drops the fraction and keeps only the low 32 bits of
        // larger values.
        if (num == null) {
            return 0;
        }

        return num.intValue();
    }

    /**
     * 将一个用户的电话号码进行脱敏处理
     *
     * @param includeAreaCode  是否包含区域代号
     */
    public static String maskPhoneNumber(Context context, String mobile, boolean includeAreaCode) {
        //  1. 检查与处理
        if (TextUtils.isEmpty(mobile) || context == null) {
            return mobile;
        }

        //  2. 获取配置
        String[] phoneCodes = context.getResources().getStringArray(R.array.area_phone_code);
        // Scans area_phone_code in order and stops at the first code that prefixes the number.
        // Each code is tried first without and then with a leading +. offset records the matched
        // code's length so the mask can shift past it, and it is kept even when includeAreaCode is
        // false and the code is cut off.
        int offset = 0;
        for (String mobileCode : phoneCodes) {
            String mobilePrefix = stripPlusPrefix(mobileCode);
            if (mobile.startsWith(mobilePrefix)) {
                offset = mobilePrefix.length();
                if (!includeAreaCode) {
                    //不包含区号时截掉区号
                    mobile = mobile.substring(mobilePrefix.length(), mobile.length());
                }
                break;
            }else if (mobile.startsWith(mobileCode)) {
                offset = mobileCode.length();
                if (!includeAreaCode) {
                    //不包含区号时截掉区号
                    mobile = mobile.substring(mobileCode.length(), mobile.length());
                }
                break;
            }
        }

        // Numbers shorter than 8 characters, measured after any area code is cut, are returned
        // unmasked.
        int totalLength = mobile.length();
        if (totalLength < 8) {
            return mobile;
        }

        //  3. 保留前后若干长度，中间掩码
        if (offset > 0) {
           offset -= 1;
        }
        // Four characters around the middle are replaced, shifted right by offset - 1 when a code
        // matched. With no match, 13812345678 has length 11, primary 3 and secondary 7, giving
        // 138****5678. If 86 matches and is kept, 8613812345678 has length 13 and offset 1, giving
        // 86138****5678.
        int primaryOffset = (totalLength / 2) - 2;
        int secondaryOffset = (totalLength / 2) + 2;
        return mobile.substring(0, primaryOffset + offset) + "****" +
                mobile.substring(secondaryOffset + offset, totalLength);
    }

    public static void clearUserInfo() {
        // Calls setCurrentAccountReal first, then blanks the stored login, profile and account
        // keys in AppSettings. It also resets is_registed to false and both auth fields to 0.
        TFAccountManager.getInstance().setCurrentAccountReal();
        AppSettings.getInstance().setValue("user_telephone", "");
        AppSettings.getInstance().setValue("user_cust_id", "");
        AppSettings.getInstance().setValue("user_access_token", "");
        AppSettings.getInstance().setValue("is_registed", "false");
        AppSettings.getInstance().setValue("user_account", "");
        AppSettings.getInstance().setValue("user_head_img", "");
        AppSettings.getInstance().setValue("user_nick_name", "");
        AppSettings.getInstance().setValue("user_remark", "");
        AppSettings.getInstance().setValue("fund_account", "");
        AppSettings.getInstance().setValue("sim_account", "");
        AppSettings.getInstance().setValue("user_authStatus", "0");
        AppSettings.getInstance().setValue("user_authType", "0");
    }

    /**
     * 补足股票代码的位数
     */
    public static String padStockCode(final String inCode) {
        if (TextUtils.isEmpty(inCode)) {
            return "";
        }
        //不足5位时前面补0到5位
        String typeCode = getStockTypeCode(inCode);
        // Only TYPE_K codes are padded, and only when shorter than five characters, so 123 becomes
        // 00123. Six-digit codes of other types and non-numeric codes are returned as given.
        if (StockTypeCode.TYPE_K.equals(typeCode)) {
            if (inCode.length() < 5) {
                StringBuilder sb = new StringBuilder();
                String preStr = "00000";
                // The number of zeros needed, taken from the front of preStr. For 123 it is 5 - 3
                // = 2.
                int startIndex = 5 - inCode.length();
                sb.append(preStr.substring(0, startIndex));
                sb.append(inCode);
                return sb.toString();
            }
        }

        return inCode;
    }

    public static int getAmountUnitLevel(double left, double right) {
        // Returns 2 when either value reaches 1e8 in magnitude, otherwise 1. These match scale
        // codes 1 (万) and 2 (亿) of formatScaledAmount.
        int unit = 1;
        if (left >= 100000000.0 || left <= -100000000.0
                || right >= 100000000.0 || right <= -100000000.0) {
            unit = 2;
        }
        return unit;
    }

    public static String getUnitWanOrYi(double value) {
        String unit = "万";
        // 亿 from 1e8 in magnitude upward, and 万 below it, including zero.
        if (value >= 100000000.00 || value <= -100000000.00) {
            unit = "亿";
        }

        return unit;
    }

    public static String getCombinedUnitWanOrYi(double left, double right) {
        // Gives 亿 if either value reaches 1e8 in magnitude, so two figures displayed together
        // share one unit.
        String unit = getUnitWanOrYi(left);
        if ("亿".equals(unit)) {
            return unit;
        }
        return getUnitWanOrYi(right);
    }


    /**
     * String tags for stock-code classes, compared with equals in padStockCode.
     */
    public static class StockTypeCode {
        public static final String TYPE_T_V = "t_v";
        public static final String TYPE_P = "P";
        public static final String TYPE_K = "K";
        public static final String TYPE_T = "t";
        public static final String TYPE_V = "v";
        public static final String TYPE_NONE = "";
    }

    public static int getChangeColor(double value) {
        // Compares against zero, so positive values get the rise colour and negative values the
        // fall colour.
        return getChangeColor(value, 0);
    }

    public static int getChangeColor(double value, double target) {
        // Differences within EPSILON count as unchanged. The unchanged colour is
        // quote_normal_color when skin is "0" and the night variant for any other skin value.
        // Colours come from the res field filled at class load.
        int compare = CommonUtils.compareWithPrecision(value, target);
        int color;
        if (compare > 0) {
            color = res.getColor(R.color.quote_rise_color);
        } else if (compare < 0) {
            color = res.getColor(R.color.quote_fall_color);
        } else {
            if (isWhiteSkin()) {
                color = res.getColor(R.color.quote_normal_color);
            } else {
                color = res.getColor(R.color.quote_normal_color_night);
            }
        }
        return color;
    }

    public static String formatChangeRateOrDash(double changeRate, double value, double defaultValue) {
        // The dash depends only on defaultValue being zero within EPSILON; changeRate and value
        // are not checked for it.
        if (CommonUtils.isZero(defaultValue)) {
            return "--";
        } else {
            return formatChangeRate(changeRate, value);
        }
    }

    public static String formatChangeRate(double changeRate, double value) {
        String changeRateDesc = FormatUtils.formatPercentSigned(changeRate, true);
        // When FormatUtils returns exactly 0.00%, the sign comes from value instead. For example,
        // a tiny rate gives +0.00% with a positive value and -0.00% with a negative one.
        if ("0.00%".equals(changeRateDesc)) {
            if (value > 0) {
                changeRateDesc = "+" + changeRateDesc;
            } else if (value < 0) {
                changeRateDesc = "-" + changeRateDesc;
            }
        }
        return changeRateDesc;
    }

    public static String formatPriceOrDash(double val, int digitCount, double value) {
        // The dash test uses value, not val. val itself is formatted signed with digitCount
        // decimals by FormatUtils.
        return isZero(value) ? "--" : FormatUtils.formatDecimalSigned(val, digitCount, true);
    }

    public static String formatNumberOrDash(double val, int digitCount) {
        // Values within EPSILON of zero show as a dash; others go to FormatUtils.formatDecimal.
        if (isZero(val)) {
            return "--";
        } else {
            return FormatUtils.formatDecimal(val, digitCount);
        }
    }

    public static boolean isWhiteSkin() {
        // Only "0" counts as white here.
        return ConfigManager.getInstance().getConfigStore().getValue(
                "key_setting_skin").equals("0");
    }

    public static String formatSignedAmount(double val) {
        if (Double.isNaN(val)) {
            return "0.00";
        }

        DecimalFormat df = new DecimalFormat();
        String style = ",##0.00";
        df.applyPattern(style);
        // Positive values get a + with grouping, negatives keep the formatter's minus, and exactly
        // zero returns 0.00. A value such as 0.001 is positive, so it prints +0.00.
        if (val > 0) {
            return "+" + df.format(val);
        }
        if (val < 0) {
            return df.format(val);
        }
        return "0.00";
    }

    /**
     * 获取sdkType
     */
    public static String getSdkType() {
        // Hard-wired to "1".
        return "1";
    }

    /**
     * Receives the device ID from getDeviceId, which may arrive synchronously or later from a
     * permission callback.
     */
    public interface StringCallback {
        void callback(String str);
    }

    public static void getDeviceId(final Context context, final StringCallback callback) {
        if (callback == null) {
            return;
        }
        // The order is the cached ID from DeviceInfo first. Otherwise, after the storage
        // permission request, it tries the external-storage copy, then the internal copy, copying
        // each found ID to the other location. If both are empty it falls to
        // fetchDeviceIdWithPhoneState. Nothing is delivered when callback is null.
        String deviceId = DeviceInfo.getCachedDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            callback.callback(deviceId);
            return;
        }
        PermissionManager.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new SinglePermissionCallback() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onGranted(PermissionItem permissionItem) {
                        String deviceId = DeviceInfo.readDeviceIdFromSdcard();
                        if (!TextUtils.isEmpty(deviceId)) {
                            DeviceInfo.saveDeviceIdToInternal(context, deviceId);
                            callback.callback(deviceId);
                            return;
                        }
                        deviceId = DeviceInfo.readDeviceIdFromInternal(context);
                        if (!TextUtils.isEmpty(deviceId)) {
                            DeviceInfo.saveDeviceIdToSdcard(context, deviceId);
                            callback.callback(deviceId);
                            return;
                        }
                        fetchDeviceIdWithPhoneState(context, callback, true);
                    }

                    @Override
                    public void onDenied(PermissionItem permissionItem) {
                        // With storage permission denied, only the internal copy is tried before
                        // the phone-state fallback.
                        String deviceId = DeviceInfo.readDeviceIdFromInternal(context);
                        if (!TextUtils.isEmpty(deviceId)) {
                            DeviceInfo.saveDeviceIdToSdcard(context, deviceId);
                            callback.callback(deviceId);
                            return;
                        }
                        fetchDeviceIdWithPhoneState(context, callback, false);
                    }
                });
    }

    private static void fetchDeviceIdWithPhoneState(final Context context, final StringCallback callback, boolean fromStorage) {
        // Above API 28 (Android 9), DeviceInfo.getUtdid is used without asking. Otherwise
        // READ_PHONE_STATE is requested, and the phone device ID is used when granted, getUtdid
        // when denied. IDs found in this method are not written to either storage location here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            String uuid = DeviceInfo.getUtdid(context);
            callback.callback(uuid);
        } else {
            PermissionManager.requestPermission(Manifest.permission.READ_PHONE_STATE,
                    new SinglePermissionCallback() {
                        @Override
                        @SuppressLint("MissingPermission")
                        public void onGranted(PermissionItem permissionItem) {
                            String deviceId = DeviceInfo.getDeviceId(context);
                            callback.callback(deviceId);
                        }

                        @Override
                        public void onDenied(PermissionItem permissionItem) {
                            String uuid = DeviceInfo.getUtdid(context);
                            callback.callback(uuid);
                        }
                    });
        }
    }


    /**
     * Filled by getGuid on first use and then reused; empty means not yet fetched.
     */
    private static String guid = "";
    public static String getGuid() {
        // The check is repeated inside the lock so concurrent first calls fetch from TAFManager
        // once. An empty result leaves guid empty, so a later call tries again.
        if (TextUtils.isEmpty(guid)) {
            synchronized (CommonUtils.class) {
                if (TextUtils.isEmpty(guid)) {
                    guid = TAFManager.getGUIDString(getApplication());
                }
            }
        }
        return guid;
    }


    public static void hideSoftKeyboard(Activity ctx) {
        // Uses the decor view's window token to hide the keyboard for the activity's whole window.
        // Any exception, including one from a null activity, is printed and ignored.
        try {
            //拿到InputMethodManager
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            //隐藏软键盘
            imm.hideSoftInputFromWindow(ctx.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化工具类
     */
    public static void setApplication(Application application) {
        // Keeps the first stored Application; later calls are ignored even when they pass a
        // different instance.
        if (app == null) {
            app = application;
        }
    }

    /**
     * 获取Application
     */
    public static Application getApplication() {
        if (app != null) {
            return app;
        } else {
            //换一种方法获取
            try {
                // Falls back to the platform's ActivityThread through reflection:
                // currentActivityThread(), then its getApplication(). A found instance is cached
                // through setApplication. Reflection failures are printed and end in the
                // NullPointerException at the bottom, and a null result throws at once.
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Object object = activityThread.getMethod("currentActivityThread").invoke(null);
                Object appObject = activityThread.getMethod("getApplication").invoke(object);
                if (appObject == null) {
                    throw new NullPointerException("u should init first");
                }
                setApplication((Application) appObject);
                return app;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        throw new NullPointerException("u should init first");
    }

    /**
     * 是否应该显示引导页
     */
    public static boolean shouldShowGuidePage(Context context) {
        boolean result = false;
        String appClientVersion = ConfigPrefs.getAppClientVersion();
        // The guide is due when the running version name is newer than the stored client version,
        // for example 3.2.0 against 3.1.9, and that case also writes first_time false. An empty
        // stored version makes compareVersions return 0, so no guide.
        int compareResult = compareVersions(getAppVersionName(), appClientVersion);
        if (compareResult > 0) {
            AppSettings.getInstance().setValue("first_time", "false");
            result = true;
        }

        long lastGuideTime = ConfigPrefs.getEnterGuideTime();
        // 两次进入引导页有时间间隔限制
        if (System.currentTimeMillis() - lastGuideTime < 30 * 60 * 1000) {
            result = false;
        }

        // Checks the asset folder last, and only when the result is still true.
        if (result && !hasGuidePages(context)) {
            result = false;
        }

        return result;
    }

    /**
     * 是否有引导页
     */
    private static boolean hasGuidePages(Context context) {
        String[] guideFiles = null;
        try {
            // Tall screens list guide/fullscreen and others list guide/unfullscreen. An
            // IOException leaves guideFiles null, which counts as having no guide.
            if (DisplayUtils.isTallScreen(context)) {
                guideFiles = context.getAssets().list("guide/fullscreen");
            } else {
                guideFiles = context.getAssets().list("guide/unfullscreen");
            }
        } catch (IOException e) {

        }
        return guideFiles != null && guideFiles.length > 0;
    }

    /**
     * 判断是否不是纯数字
     */
    private static boolean isNotNumeric(String str) {
        // True when the text holds any character other than ASCII 0 to 9, such as 12a, -5 or
        // full-width digits. Callers pass non-empty text.
        return !str.matches("[0-9]+");
    }

}
