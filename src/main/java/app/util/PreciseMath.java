package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic helpers. String arguments go through new BigDecimal(String), which throws
 * NumberFormatException on text that is not a number. Double arguments go through Double.toString,
 * so they keep their shortest decimal form.
 */
public class PreciseMath {

    /**
     * Scale used by the divide overloads that take no scale.
     */
    public static final int DEFAULT_SCALE = 10;

    /**
     * compareTo ignores scale, so "2.0" equals "2.00" here, which BigDecimal.equals would not
     * accept.
     */
    public static boolean isEqual(String val1, String val2) {
        return new BigDecimal(val1).compareTo(new BigDecimal(val2)) == 0;
    }

    /**
     * 精确减法运算
     *
     * @param v1 被减数
     * @param v2 减数
     * @return
     */
    public static double subtractDouble(double v1, double v2) {
        // Double.toString turns 0.1 into exactly "0.1", so 0.3 - 0.1 gives 0.2 instead of
        // 0.19999999999999998. Building the BigDecimal from the double directly would carry the
        // binary error.
        BigDecimal bg1 = new BigDecimal(Double.toString(v1));
        BigDecimal bg2 = new BigDecimal(Double.toString(v2));
        return bg1.subtract(bg2).doubleValue();
    }

    /**
     * 精确减法运算
     *
     * @param val1 被减数
     * @param val2 减数
     * @return
     */
    public static BigDecimal subtractBigDecimal(String val1, String val2) {
        BigDecimal bg1 = new BigDecimal(val1);
        BigDecimal bg2 = new BigDecimal(val2);
        return bg1.subtract(bg2);
    }

    /**
     * 精确加法运算
     *
     * @param v1
     * @param v2
     * @return 两个参数的和
     */
    public static double addDouble(double v1, double v2) {
        BigDecimal bg1 = new BigDecimal(Double.toString(v1));
        BigDecimal bg2 = new BigDecimal(Double.toString(v2));
        return bg1.add(bg2).doubleValue();
    }

    /**
     * 精确加法运算
     *
     * @param val1
     * @param val2
     * @return 两个参数的和
     */
    public static BigDecimal addBigDecimal(String val1, String val2) {
        BigDecimal bg1 = new BigDecimal(val1);
        BigDecimal bg2 = new BigDecimal(val2);
        return bg1.add(bg2);
    }

    /**
     * 精确除法运算
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static BigDecimal divideBigDecimal(String dividend, String divisor, int scale) {
        if (scale < 0) {
            throw new RuntimeException("The scale must be a positive integer or zero");
        }
        BigDecimal bg1 = new BigDecimal(dividend);
        BigDecimal bg2 = new BigDecimal(divisor);

        // A scale with HALF_UP lets non-terminating quotients finish, so "1" / "3" at scale 2
        // gives 0.33. A zero divisor throws ArithmeticException.
        return bg1.divide(bg2, scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 精确求余运算
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    表示表示需要精确到小数点以后几位。
     * @return 两个参数的余数
     */
    public static BigDecimal remainderBigDecimal(BigDecimal dividend, BigDecimal divisor, int scale) {
        if (scale < 0) {
            throw new RuntimeException("The scale must be a positive integer or zero");
        }

        // The remainder takes the dividend's sign: -7 rem 3 is -1, printed as -1.00 at scale 2.
        return dividend.remainder(divisor).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
     *
     * @param v1
     * @param v2
     * @return 两个参数的商
     */
    public static double divideDouble(double v1, double v2) {
        return divideDoubleScaled(v1, v2, DEFAULT_SCALE);
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
     *
     * @param v1
     * @param v2
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double divideDoubleScaled(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new RuntimeException("The scale must be a positive integer or zero");
        }
        BigDecimal bg1 = new BigDecimal(Double.toString(v1));
        BigDecimal bg2 = new BigDecimal(Double.toString(v2));
        return bg1.divide(bg2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
     *
     * @param val1
     * @param val2
     * @return 两个参数的商
     */
    public static BigDecimal divideStrings(String val1, String val2) {
        return divideStringsScaled(val1, val2, DEFAULT_SCALE);
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
     *
     * @param val1
     * @param val2
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static BigDecimal divideStringsScaled(String val1, String val2, int scale) {
        if (scale < 0) {
            throw new RuntimeException("The scale must be a positive integer or zero");
        }
        BigDecimal bg1 = new BigDecimal(val1);
        BigDecimal bg2 = new BigDecimal(val2);
        return bg1.divide(bg2, scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * The difference is taken exactly through subtractDouble. Values less than 0.00001 apart count
     * as equal.
     */
    public static boolean isApproximatelyEqual(double di1, double di2) {
        double epsilon = 0.00001;
        return Math.abs(PreciseMath.subtractDouble(di1, di2)) < epsilon;
    }

    /**
     * Values within 0.000001 of zero, including zero itself, are neither negative nor positive.
     */
    public static boolean isNegative(double value) {
        return value - 0.0 < -0.000001;
    }

    public static boolean isPositive(double value) {
        return value - 0.0 > 0.000001;
    }

    public static void printRemainderExample(String[] args) {
        // 123 rem 10 is 3, printed at scale 10 as "3.0000000000".
        System.err.println(PreciseMath.remainderStringsToString("123", "10", 10));
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1
     * @param v2
     * @return 两个参数的积
     */
    public static double multiplyDouble(double v1, double v2) {
        BigDecimal bg1 = new BigDecimal(Double.toString(v1));
        BigDecimal bg2 = new BigDecimal(Double.toString(v2));
        return bg1.multiply(bg2).doubleValue();
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param val1
     * @param val2
     * @return 两个参数的积
     */
    public static BigDecimal multiplyBigDecimal(String val1, String val2) {
        BigDecimal bg1 = new BigDecimal(val1);
        BigDecimal bg2 = new BigDecimal(val2);
        return bg1.multiply(bg2);
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1
     * @param v2
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的积的四舍五入
     */
    public static double multiplyDoubleScaled(double v1, double v2, int scale) {
        BigDecimal bg1 = new BigDecimal(Double.toString(v1));
        BigDecimal bg2 = new BigDecimal(Double.toString(v2));
        // The product is converted to double before rounding, so the rounding starts from the
        // double and not from the exact product.
        return roundDouble(bg1.multiply(bg2).doubleValue(), scale);
    }

    /**
     * 提供精确的小数位四舍五入处理。
     *
     * @param v     需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double roundDouble(double v, int scale) {
        if (scale < 0) {
            throw new RuntimeException("The scale must be a positive integer or zero");
        }
        // Dividing by 1 with a scale does the rounding. 2.345 at scale 2 goes through "2.345" and
        // gives 2.35.
        BigDecimal result = new BigDecimal(Double.toString(v)).divide(new BigDecimal("1"), scale, BigDecimal.ROUND_HALF_UP);
        return result.doubleValue();
    }

    /**
     * 提供精确的小数位四舍五入处理（除以1）。
     *
     * @param val1
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 四舍五入后的结果
     */
    public static BigDecimal scaleBigDecimal(String val1, int scale) {
        if (scale < 0) {
            throw new RuntimeException("The scale must be a positive integer or zero");
        }
        return new BigDecimal(val1).divide(new BigDecimal("1"), scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 提供精确的加法运算，并对结果四舍五入
     *
     * @param val1  加数1
     * @param val2  加数2
     * @param scale 结果保留小数点后几位
     * @return 加法运算的结果，四舍五入
     */
    public static String addStringsHalfUp(String val1, String val2, int scale) {
        if (scale < 0) {
            throw new RuntimeException("The scale must be a positive integer or zero");
        }
        // The sum is exact before setScale: "1.005" + "0" at scale 2 gives "1.01". toString can
        // use exponent form, e.g. 0.0000001 at scale 7 prints "1E-7", and a zero at scale 10
        // prints "0E-10".
        return new BigDecimal(val1).add(new BigDecimal(val2)).setScale(scale, RoundingMode.HALF_UP).toString();
    }

    /**
     * 提供（相对）精确的除法运算，产生的结果除不尽的部分四舍五入。
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    表示保留几位小数
     * @return 结果字符串形式
     */
    public static String divideStringsToString(String dividend, String divisor, int scale) {
        if (scale < 0) {
            throw new RuntimeException("The scale must be a positive integer or zero");
        }
        BigDecimal bg1 = new BigDecimal(dividend);
        BigDecimal bg2 = new BigDecimal(divisor);
        return bg1.divide(bg2, scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 提供精确的乘法运算，产生的结果除不尽的部分四舍五入。
     *
     * @param multiplier   乘数1
     * @param multiplicand 乘数2
     * @param scale        表示保留几位小数
     * @return 结果字符串形式
     */
    public static String multiplyStringsToString(String multiplier, String multiplicand, int scale) {
        if (scale < 0) {
            throw new RuntimeException("The scale must be a positive integer or zero");
        }
        BigDecimal bg1 = new BigDecimal(multiplier);
        BigDecimal bg2 = new BigDecimal(multiplicand);
        return bg1.multiply(bg2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 提供精确的求余运算，产生的结果除不尽的部分四舍五入。
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    表示表示需要精确到小数点以后几位。
     * @return 结果
     */
    public static BigDecimal remainderStringsBigDecimal(String dividend, String divisor, int scale) {
        if (scale < 0) {
            throw new RuntimeException("The scale must be a positive integer or zero");
        }
        BigDecimal bg1 = new BigDecimal(dividend);
        BigDecimal bg2 = new BigDecimal(divisor);
        return bg1.remainder(bg2).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 提供精确的求余运算，产生的结果除不尽的部分四舍五入。
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    表示表示需要精确到小数点以后几位。
     * @return 结果字符串形式
     */
    public static String remainderStringsToString(String dividend, String divisor, int scale) {
        if (scale < 0) {
            throw new RuntimeException("The scale must be a positive integer or zero");
        }
        BigDecimal bg1 = new BigDecimal(dividend);
        BigDecimal bg2 = new BigDecimal(divisor);
        // Like the other toString results, a zero remainder at scale 10 prints "0E-10". For
        // example, "120" rem "10" gives this.
        return bg1.remainder(bg2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 取整，产生的结果除不尽的部分四舍五入。
     *
     * @param val   数据
     * @param scale 取整
     * @return 结果字符串形式
     */
    public static String setScaleString(String val, int scale) {
        if (scale < 0) {
            throw new RuntimeException("The scale must be a positive integer or zero");
        }
        return new BigDecimal(val).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 提供精确的减法运算，产生的结果除不尽的部分四舍五入。
     *
     * @param minuend    被减数1
     * @param subtrahend 被减数2
     * @param scale      表示保留几位小数
     * @return 结果字符串形式
     */
    public static String subtractStringsToString(String minuend, String subtrahend, int scale) {
        if (scale < 0) {
            throw new RuntimeException("The scale must be a positive integer or zero");
        }
        BigDecimal bg1 = new BigDecimal(minuend);
        BigDecimal bg2 = new BigDecimal(subtrahend);
        return bg1.subtract(bg2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 两个数的大小比较
     *
     * @param val1
     * @param val2
     * @return
     */
    public static boolean isGreaterThan(String val1, String val2) {
        BigDecimal bg1 = new BigDecimal(val1);
        BigDecimal bg2 = new BigDecimal(val2);

        // Comparison ignores scale: "1.50" is not greater than "1.5".
        return bg1.compareTo(bg2) > 0;
    }

    /**
     * 两个数的大小比较
     *
     * @param val1
     * @param val2
     * @return
     */
    public static boolean isGreaterOrEqual(String val1, String val2) {
        BigDecimal bg1 = new BigDecimal(val1);
        BigDecimal bg2 = new BigDecimal(val2);

        return bg1.compareTo(bg2) >= 0;
    }
}
