/*
 * Converts numbers to and from display strings. The parsing helpers turn strings into double,
 * float, int or long and fall back to a default instead of throwing. The formatting helpers build
 * on two cores: formatFixedDecimal pads to a fixed count of decimals, and formatTrimmedDecimal
 * drops trailing zeros. The unit splitters divide by the largest unit the magnitude reaches,
 * either thousand, million and billion or ten thousand, hundred million and trillion, and format
 * the quotient with one of those cores; the signed and percent helpers add a plus sign or scale by
 * 100 around formatFixedDecimal.
 */
package app.util;

import android.util.Pair;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class NumberFormatUtil {

	/**
	 * splitWanYiUnitPair reads indices 0 to 2 of a suffix array in this order, smallest unit
	 * first, matching the divisors 10^4, 10^8 and 10^12; the array is public and mutable, so
	 * changing an entry changes every caller's output.
	 */
	public static final String[] CHINESE_UNITS = {"万", "亿", "万亿"};

	/**
	 * 格式化到[万,亿,万亿]单位数字
	 * @param number 原始数字字符串
	 * @param scale 保留小数位
	 * @param roundUp 是否四舍五入 [true 四舍五入;false 舍去] 
	 * @return 原始数字超过1万则格式化为 万/亿/万亿 单位
	 */
	public static String formatStringWithChineseUnits (String number, int scale,
			boolean roundUp)
	{
		// The placeholder "--" passes through unchanged; a null number throws NullPointerException
		// at this comparison.
		String unitPrice = "--";
		if (number.equals(unitPrice))
			return number;

		double parsed = 0;
		try {
			// An unparseable string is logged and formatted as 0, so "abc" at scale 2 gives 0.00
			// with no unit.
			parsed = Double.parseDouble(number);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		unitPrice = formatWithChineseUnits(parsed, scale, roundUp);

		return unitPrice;
	}
	
	/**
	 * 格式化到[万,亿,万亿]单位数字
	 * @param amount 原始数字
	 * @param scale 保留小数位
	 * @param roundUp 是否四舍五入 [true 四舍五入;false 舍去] 
	 * @return 原始数字超过1万则格式化为 万/亿/万亿 单位
	 */
	public static String formatWithChineseUnits (double amount, int scale,
			boolean roundUp)
	{
		// Always takes the fixed-decimal variant, so 15000 at scale 2 becomes 1.50 followed by the
		// first unit.
		return formatCustomUnitsFixed(amount, scale, roundUp, CHINESE_UNITS);
	}

	/**
	 * 自定义单位拆分（suffixes为长度=3的数组）
	 * @param amount 原始金额
	 * @param scale 保留小数点几位
	 * @param roundUp true 四舍五入 false 舍弃多余精度
	 * @param suffixes 单位后缀定义
	 * @param fixDot true: 固定小数位, false: 去掉小数点后多余的0
	 *
	 * @return Pair商 后缀
	 */
	public static Pair<String,String>splitCustomUnitPair(double amount, int scale, boolean roundUp, String[] suffixes, boolean fixDot) {
		// A suffix array with fewer than three entries is replaced by CHINESE_UNITS inside the
		// callee.
		return splitWanYiUnitPair(amount, scale, roundUp, suffixes, fixDot);
	}

	/**
	 * KMB单位拆分的重载
	 * @param amount 原始金额
	 * @param scale 保留小数点几位
	 * @param roundUp true 四舍五入 false 舍弃多余精度
	 * @param fixDot true: 固定小数位, false: 去掉小数点后多余的0
	 *
	 * @return Pair商 后缀
	 */
	public static Pair<String,String>splitKmbPairWithOptions(double amount, int scale, boolean roundUp, boolean fixDot) {
		return splitKmbUnitPair(amount, scale, roundUp, fixDot);
	}

	/**
	 * 带正号
	 */
	public static String formatSignedTwoDecimals(double number) {
		return formatSigned(number, 2);
	}

	/**
	 * 固定位数（不足补0，四舍五入），正数加上正号
	 */
	public static String formatSigned(double number, int scale) {
		// Only strictly positive numbers get a plus; negatives keep the formatter's minus, and
		// zero gets no sign. The sign is decided before rounding, so 0.001 at scale 2 gives +0.00.
		String prefix = number > 0 ? "+" : "";
		return prefix + formatFixedDecimal(number, scale, true);
	}

	public static String formatSignedFromString(String strChange) {
		double doubleChange = 0;
		try {
			doubleChange = Double.parseDouble(strChange);
		} catch (NumberFormatException e) {
			// A parse failure gives an empty string rather than a formatted zero; "1.5" gives
			// +1.50.
			return "";
		}
		return formatSignedTwoDecimals(doubleChange);
	}

	/** 计算最大公约数 */
	public static int gcd(int m, int n) {
		// Euclid's algorithm by recursion: gcd(12, 18) calls gcd(18, 12), then gcd(12, 6), then
		// gcd(6, 0), and returns 6.
		if (n == 0)
			return m;
		return gcd(n, m % n);
	}

	/**
	 * 判断数据是否是空数据
	 */
    public static boolean isEmptyValue(double number){
		// NaN, zero and the one fixed value compared here all count as empty; the equality is
		// exact, so only that exact double matches.
		if(Double.isNaN(number) || number == 0 || number == -999999.99) {
			return true;
		}
		return false;
	}

	/**
	 * 判断字符串是否全是数字
	 */
	public static boolean isDigitsOnly(String str) {
		// An empty string returns true, and a null string throws. Character.isDigit also accepts
		// digits from other scripts.
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}


	/**
	 * 获取给定propertys中的最大值
	 *
	 * @param values
	 * @return
	 */
	public static float maxOf(float... values) {

		// Null and empty input both throw NullPointerException rather than returning a value.
		if (values == null || values.length <= 0) {
			throw new NullPointerException("values参数为空");
		}
		// Seeding with the first element means the loop compares it with itself at no cost; a NaN
		// anywhere makes Math.max return NaN.
		float max = values[0];
		for (float temp : values) {
			max = Math.max(max, temp);
		}

		return max;
	}

	/**
	 * 获取给定值中的最小值
	 *
	 * @param values
	 * @return
	 */
	public static float minOf(float... values) {
		if (values == null || values.length <= 0) {
			throw new NullPointerException("values参数为空");
		}
		// Same seeding as maxOf; a NaN anywhere makes the result NaN.
		float min = values[0];
		for (float temp : values) {
			min = Math.min(min, temp);
		}

		return min;
	}

	public static String formatPercent(double value){
		// The % suffix makes DecimalFormat multiply by 100 and keep at most two decimals with its
		// default half-even rounding, so 0.125 gives 12.5% and 0.5 gives 50%.
		DecimalFormat decimalFormat = new DecimalFormat("##.##%");
		return decimalFormat.format(value);
	}


    /**
     * 按小数位舍入后转双精度
     */
    public static double roundToDouble(double number, int scale,
                                       boolean roundUp) {
        return roundToDoubleOrDefault(number, scale, roundUp, 0);
    }

    /**
     * 按小数位舍入后转双精度，失败返回默认值
     */
    public static double roundToDoubleOrDefault(double number, int scale,
                                                boolean roundUp, double defaultValue) {
        // Formats through formatTrimmedDecimal and parses the text back, so 3.14159 at scale 2
        // gives 3.14; any parse failure returns defaultValue.
        try {
            return new DecimalFormat().parse(formatTrimmedDecimal(number, scale,
                    roundUp)).doubleValue();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 字符串实数转双精度
     */
    public static double parseDoubleOrZero(String doubleString) {
        return parseDoubleOrDefault(doubleString, 0);
    }

    /**
     * 字符串实数转双精度
     */
    public static double parseDoubleOrDefault(String doubleString, double defaultValue) {
        try {
            // Catching Exception also covers a null string, so null yields defaultValue as well.
            return Double.parseDouble(doubleString);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 字符串实数转浮点
     */
    public static Float parseFloatOrZero(String floatString) {
        return parseFloatOrDefault(floatString, 0);
    }

    /**
     * 字符串实数转浮点
     */
    public static Float parseFloatOrDefault(String doubleString, float defaultValue) {
        try {
            // As with the double parser, null or malformed text returns defaultValue.
            return Float.parseFloat(doubleString);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 字符串整数转整型
     */
    public static int parseIntOrZero(String intString) {
        return parseIntOrDefault(intString, 0);
    }

    /**
     * 字符串整数转整型
     */
    public static int parseIntOrDefault(String intString, int defaultValue) {
        try {
            // Integer.parseInt rejects decimals, so "12.5" returns defaultValue, unlike
            // parseLongOrDefault.
            return Integer.parseInt(intString);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Integer类型的列表转换成整数类型
     * @param list Integer列表
     * @return 返回相同大小的int[]，列表为空的话则返回[]
     */
    public static int[] toIntArray(List<Integer> list) {
        if (list == null) {
            return new int[0];
        }
        int[] result = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Unboxing a null element throws NullPointerException.
            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * 字符串实数转长整型
     */
    public static long parseLongOrZero(String longString) {
        return parseLongOrDefault(longString, 0);
    }

    /**
     * 字符串实数转长整型
     */
    public static long parseLongOrDefault(String longString, long defaultValue) {
        try {
            // Parsing as a double first accepts "12.9" and truncates it toward zero to 12; values
            // beyond the long range saturate at Long.MIN_VALUE or Long.MAX_VALUE, and "NaN"
            // becomes 0.
            return (long) Double.parseDouble(longString);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 按照逗号风格格式化字符串报价(####.00 参数为String)
     */
    public static String formatGroupedString(String number) {
        // Magnitudes under 1000, including unparseable text read as 0, return the input string
        // untouched, so "12.3456" keeps all its digits; larger values are grouped with two
        // decimals, so "-1234.5" becomes -1,234.50.
        if (Math.abs(parseDoubleOrZero(number)) < 1000) {
            return String.valueOf(number);
        } else {
            double num = parseDoubleOrZero(number);
            DecimalFormat format = new DecimalFormat("###,###.00");
            return format.format(num);
        }
    }

    /**
     * 按照逗号风格格式化报价(####.00 参数为double)
     * @param number double类型数字
     * @return 按照逗号分组的结果
     */
    public static String formatGroupedDouble(double number) {
        // The test uses the signed value, so any negative takes the String.valueOf branch: -1234.5
        // prints as -1234.5, while 1234.5 becomes 1,234.50.
        if (number < 1000) {
            return String.valueOf(number);
        } else {
            DecimalFormat format = new DecimalFormat("###,###.00");
            return format.format(number);
        }
    }

    /**
     * 按照逗号风格格式化整数(###,### 参数为int)
     */
    public static String formatGroupedInt(int number) {
        // The same threshold rule for int: 999 stays 999, 1234567 becomes 1,234,567, and negatives
        // are never grouped.
        if (number < 1000) {
            return String.valueOf(number);
        } else {
            DecimalFormat format = new DecimalFormat("###,###");
            return format.format(number);
        }
    }

    /**
     * 按照逗号风格格式化字符串报价(####.00 参数为String)
     */
    public static String formatGroupedNumberString(String number) {
        // Unlike formatGroupedString, this compares the signed value, so "-1234.5" is returned
        // unchanged while "1234.5" becomes 1,234.50.
        if (parseDoubleOrZero(number) < 1000) {
            return String.valueOf(number);
        } else {
            DecimalFormat format = new DecimalFormat("###,###.00");
            return format.format(parseDoubleOrZero(number));
        }
    }

    // 计算分页范围，由传入的分页信息，计算数据的起始，结束索引
    public static int[] clampRange(int startIndex, int pageSize,
                                   int totalSize) {
        // An empty or negative total gives {0, 0} whatever the other arguments are.
        if (totalSize <= 0) {
            return new int[]{0, 0};
        }

        int begin = 0;
        // A start outside 0 to totalSize-1 falls back to 0 instead of producing an empty page.
        if (startIndex >= 0 && startIndex < totalSize) {
            begin = startIndex;
        }

        int end = begin + pageSize;
        // A page past the end, a pageSize of zero or less, or an int overflow of begin + pageSize
        // leaves end not above begin or beyond the total, and end becomes totalSize; start 20,
        // pageSize 10 and total 25 give {20, 25}.
        if (end >= totalSize || end <= begin) {
            end = totalSize;
        }

        return new int[]{begin, end};
    }

    /**
     * NaN 替换成 0，或者替换成默认值
     */
    public static double nanToDefault(double srcValue, double defaultValue) {
        if (Double.isNaN(srcValue)) {
            // If the default is NaN too, 0.0 is returned, so the result is never NaN.
            return Double.isNaN(defaultValue) ? 0.0 : defaultValue;
        }
        return srcValue;
    }

    /**
     * 固定小数位
     */
    public static String formatFixedDecimal(double number, int decimalDigits,
                                            boolean halfUp) {
        DecimalFormat df = new DecimalFormat();
        // A negative digit count clamps to 0, so 2.5 with -1 and halfUp gives 3.
        decimalDigits = decimalDigits < 0 ? 0 : decimalDigits;
        df.setMaximumFractionDigits(decimalDigits);
        df.setMinimumFractionDigits(decimalDigits);
        df.setGroupingUsed(false);
        // Equal minimum and maximum fraction digits pad with zeros. FLOOR rounds toward negative
        // infinity, so at two places 3.149 gives 3.14 but -3.141 gives -3.15.
        RoundingMode rm = halfUp ? RoundingMode.HALF_UP : RoundingMode.FLOOR;
        df.setRoundingMode(rm);

        // Both 0.0 and -0.0 take this branch and produce an unsigned zero padded to decimalDigits,
        // such as 0.000 for three digits.
        if (number == 0.0) {
            StringBuilder sb = new StringBuilder();
            sb.append("0");
            if (decimalDigits > 0) {
                sb.setLength(0);
                sb.append("0.");
                for (int i = 0; i < decimalDigits; i++) {
                    sb.append("0");
                }
            }
            return sb.toString();
        } else {
            return df.format(number);
        }
    }

    /**
     * 格式化字符串到固定的小数位
     * @param strNumber 输入的数据字符串
     * @param decimalDigits 保留小数位
     * @param halfUp 是否四舍五入
     * @return 数据x.xxx
     */
    public static String formatFixedDecimalString(String strNumber, int decimalDigits, boolean halfUp) {
        double doubleValue;
        try {
            doubleValue = Double.parseDouble(strNumber);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure, including null, is logged and returns an empty string.
            return "";
        }
        return formatFixedDecimal(doubleValue, decimalDigits, halfUp);
    }

    /**
     * 保留小数点几位，去掉末尾多余的0
     *
     * @param number        输入的数据
     * @param decimalDigits 保留小数位
     * @param halfUp        是否四舍五入
     * @return 数据x.xxx
     */
    public static String formatTrimmedDecimal(double number,
                                               int decimalDigits, boolean halfUp) {
        String format = "0";
        // The pattern is 0 followed by a dot and decimalDigits zeros, such as 0.000 for three, or
        // just 0 when decimalDigits is zero or negative.
        if (decimalDigits > 0) {
            format += ".";
        }
        int length = Math.max(decimalDigits, 0);
        StringBuilder formatBuilder = new StringBuilder(format);
        for (int i = 0; i < length; i++) {
            formatBuilder.append("0");
        }
        DecimalFormat df = new DecimalFormat(formatBuilder.toString());
        df.setGroupingUsed(false);
        df.setRoundingMode(halfUp ? RoundingMode.HALF_UP : RoundingMode.FLOOR);
        String result = df.format(number);
        // Zeros are stripped only when a dot exists, so 100 keeps its zeros; 2.50 becomes 2.5, and
        // 2.00 becomes 2 once the bare dot is dropped.
        if (result.indexOf('.') != -1) {
            while (result.length() - 1>=0&&result.charAt(result.length() - 1) == '0') {
                result = result.substring(0, result.length() - 1);
            }
            if (result.length() - 1 < 0) {
                return result;
            }
            if (result.charAt(result.length() - 1) == '.') {
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    /**
     * 字符串格式化到固定小数位，解析失败返回 "--"
     */
    public static String formatFixedDecimalOrDash(String number,
                                                   int decimalCount, boolean halfUp) {

        double numberD = 0;
        try {
            numberD = Double.parseDouble(number);
        } catch (Exception e) {
            e.printStackTrace();
            // Works like formatFixedDecimalString, except that a parse failure returns the
            // placeholder "--".
            return "--";
        }
        return formatFixedDecimal(numberD, decimalCount, halfUp);
    }

    /**
     * 格式化 [数量和单位] 到[K,M,B]单位
     * @param number 原始数字
     * @param scale 保留小数位
     * @param halfUp 是否四舍五入 [true 四舍五入;false 舍去]
     * @param fixDot [true 固定小数位;false 去掉末尾多余的0] 固定小数位时位数不足则尾数补0
     * @return 数量和单位 如: 1234 -> [1.23, K]
     *
     */
    public static Pair<String,String> splitKmbUnitPair(double number,
                                                        int scale, boolean halfUp, boolean fixDot) {
        String numberStr = "";
        String units = "";


        final String[] suffixes = new String[] { "K", "M", "B" };
        // Divisors are tried from largest to smallest, and the first quotient with magnitude at
        // least 1 picks the unit: 1234 gives 1.234, formatted at scale 2 as 1.23 with K; 2500000
        // gives 2.5 with M, shown as 2.5 trimmed or 2.50 fixed.
        long[] numberOfZeros = new long[] {1_000, 1_000_000, 1_000_000_000 }; // 1K 1M 1B


        try {
            double dResult = number / numberOfZeros[2];
            if (Math.abs(dResult) >= 1) {
                numberStr = fixDot ? //
                        formatFixedDecimal(dResult, scale, halfUp) : // 定点有尾数 补0
                        formatTrimmedDecimal(dResult, scale, halfUp); // 去掉尾数

                units = suffixes[2];
            } else if (Math.abs((dResult = number / numberOfZeros[1])) >= 1) {
                numberStr = fixDot ? //
                        formatFixedDecimal(dResult, scale, halfUp) : // 定点有尾数 补0
                        formatTrimmedDecimal(dResult, scale, halfUp);
                units = suffixes[1];
            } else if (Math.abs((dResult = number / numberOfZeros[0])) >= 1) {
                numberStr = fixDot ? //
                        formatFixedDecimal(dResult, scale, halfUp) : // 定点有尾数 补0
                        formatTrimmedDecimal(dResult, scale, halfUp);
                units = suffixes[0];
            } else {
                // Below 1000 in magnitude, the number itself is formatted and the unit stays
                // empty, so 999 at scale 0 gives 999 with no suffix.
                numberStr = fixDot ? //
                        formatFixedDecimal(number, scale, halfUp) : // 定点有尾数 补0
                        formatTrimmedDecimal(number, scale, halfUp);
            }
        } catch (NumberFormatException e) {
        }

        return new Pair<>(numberStr, units);
    }
    /**
     * 格式化 [数量和单位] 到[K,M,B]单位，去掉末尾多余的0
     * @param number 原始数字
     * @param scale 保留小数位
     * @param halfUp 是否四舍五入 [true 四舍五入;false 舍去]
     * @return 数量和单位 如: 1234 -> 1.23K
     *
     */
    public static String formatKmbUnitTrimmed(double number, int scale, boolean halfUp) {
        Pair<String,String> result =  splitKmbUnitPair(number, scale, halfUp, false);
        return result.first + result.second;
    }

    /**
     * 格式化 [数量和单位] 到[K,M,B]单位，固定小数位
     * @return 数量和单位 如: 1234 -> 1.23K
     *
     */
    public static String formatKmbUnitFixed(double number, final int scale, final boolean halfUp) {
        Pair<String,String> result =  splitKmbUnitPair(number, scale, halfUp, true);
        return result.first + result.second;
    }

    /**
     * 拆分成 [5万] -> [5,万]
     * @param number 原始金额
     * @param scale 保留小数点几位
     * @param halfUp true 四舍五入 false 舍弃多余精度
     * @return Pair商 text
     */
    public static Pair<String,String> splitWanYiUnitPair(double number,
                                                        final int scale, final boolean halfUp,
                                                        String[] suffixes, boolean fixDot
                                                         ) {

        String numberStr = "";
        String units = "";

        // A suffix array with fewer than three entries falls back to CHINESE_UNITS, because
        // indices 0 to 2 are read below.
        if (suffixes == null ||suffixes.length <= 2) {
            suffixes = CHINESE_UNITS;
        }
        // Thresholds are checked largest first: 123456789 divided by 10^8 gives 1.23456789, which
        // at scale 2 trimmed is 1.23 with suffixes[1].
        long[] numberOfZeros = new long[] { 10_000, 100_000_000 , 1_000_000_000_000L }; // 1万 1亿 1万亿

        try {
            double dResult = number / numberOfZeros[2];
            if (Math.abs(dResult) >= 1) {
                numberStr = fixDot ? //
                        formatFixedDecimal(dResult, scale, halfUp) : // 定点有尾数 补0
                        formatTrimmedDecimal(dResult, scale, halfUp); // 去掉尾数
                units = suffixes[2];
            } else if (Math.abs((dResult = number / numberOfZeros[1])) >= 1) {
                numberStr = fixDot ? //
                        formatFixedDecimal(dResult, scale, halfUp) : // 定点有尾数 补0
                        formatTrimmedDecimal(dResult, scale, halfUp);
                units = suffixes[1];
            } else if (Math.abs((dResult = number / numberOfZeros[0])) >= 1) {
                numberStr = fixDot ? //
                        formatFixedDecimal(dResult, scale, halfUp) : // 定点有尾数 补0
                        formatTrimmedDecimal(dResult, scale, halfUp);
                units = suffixes[0];
            } else {
                // Magnitudes under 10^4 keep the raw number with an empty unit string.
                numberStr = fixDot ? //
                        formatFixedDecimal(number, scale, halfUp) : // 定点有尾数 补0
                        formatTrimmedDecimal(number, scale, halfUp);
            }
        } catch (NumberFormatException e) {
        }

        return new Pair<>(numberStr, units);

    }

    /**
     * 格式化浮点数到中文: [万 亿 万亿]
     * @param number 原始金额
     * @param scale 保留小数点几位
     * @param halfUp true 四舍五入 false 舍弃多余精度
     * @return 组合后的，如果需要返回组合前的可以调用 splitCustomUnitPair
     */
    public static String formatCustomUnits(double number, int scale, boolean halfUp, String[] suffixes) {
        // Uses trimmed output, so 20000 at scale 2 gives 2 with the first unit, where
        // formatCustomUnitsFixed gives 2.00.
        Pair<String,String> result = splitWanYiUnitPair(number, scale, halfUp, suffixes, false);
        return result.first + result.second;
    }

    /**
     * 固定小数位的[万 亿 万亿]
     * @param halfUp true: 四舍五入 false: 舍弃多余精度
     */
    public static String formatCustomUnitsFixed(final double number, final int scale, final boolean halfUp, String[] suffixes) {
        // With fixed decimals, 20000 at scale 2 gives 2.00 plus the first unit.
        Pair<String,String> result = splitWanYiUnitPair(number, scale, halfUp, suffixes, true);
        return result.first + result.second;
    }

    /**
     * 四舍五入 指定位数，舍去0到不带尾数的“字符串型实数”
     * @param number 数字
     * @param scale 小数点几位
     * @param halfUp 是否四舍五入 false 舍弃多余精度
     */
    public static String formatStringTrimmed(String number, final int scale, final boolean halfUp) {
        // Unparseable or null text is formatted as 0, which trims to 0.
        return formatTrimmedDecimal(parseDoubleOrZero(number), scale, halfUp);
    }

    /**
     * 以字符串格式 count 返回两位小数
     * @param count  双精度类型的数字
     * @return 返回指定的双精度数字字符串
     */
    public static String formatTwoDecimals(double count){
        // The 0.00 pattern always shows two decimals and a leading zero, using DecimalFormat's
        // default half-even rounding.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(count);
    }

    /**
     * 字符串转成2位小数
     * 例如 
     *  1  -》  "1.00"
     *  1.1  -》  "1.10"
     *  1.122  -》  "1.12"
     */
    public static String formatStringTwoDecimals(String count){
        double piDouble = 0;
        try {
            // Bad or null input falls back to 0 and gives 0.00.
            piDouble = parseDoubleOrDefault(count, 0);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return formatTwoDecimals(piDouble);
    }

    public static Integer parseIntegerValue(String number) {
        // Truncates toward zero, so "3.7" gives 3; invalid or null input throws instead of falling
        // back to a default.
        return (int)Double.parseDouble(number);
    }

    /** 计算数据类型为Double的四舍五入 */
    public static double roundBigDecimal(double v, int scale) {
        // new BigDecimal(double) keeps the exact binary value, so rounding acts on that value
        // rather than on the decimal text the double prints as.
        BigDecimal bd = new BigDecimal(v);
        bd = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }
    /**
     * 获取指定小数位的百分比 (乘以100添加%)
     *
     * @param count
     * @return
     */
    public static String formatPercentFixed(double count, int scale, boolean halfUp) {
        // Multiplies by 100 before formatting and appending the percent sign, so 0.5 at scale 1
        // gives 50.0%.
        double percentDouble = count * 100;
        return formatFixedDecimal(percentDouble, scale, halfUp) + "%";
    }

    /** 获取两位小数的百分比 (乘以100添加%) 自带符号 +*/
    public static String formatSignedPercentTwoDecimals(double count) {
        return formatSignedPercent(count, 2);
    }

    public static String formatSignedPercent(double number, int scale) {
        // The sign is decided on the raw fraction, so 0.25 gives +25.00% and a negative keeps the
        // formatter's minus.
        boolean addPlus = number > 0;
        String prefix = addPlus ? "+" : "";
        return prefix + formatPercentFixed(number, scale, true);
    }

    public static String formatSignedPercentFromString(String strChange) {
        double doubleChange = 0;
        try {
            doubleChange = Double.parseDouble(strChange);
        } catch (NumberFormatException e) {
            // A parse failure returns an empty string rather than a formatted zero.
            return "";
        }
        return formatSignedPercentTwoDecimals(doubleChange);
    }

    /** 格式化百分比 四舍五入 */
    public static String formatPercentHalfUp(double number, int decimalCount) {
        return formatPercentFixed(number, decimalCount, true);
    }

}
