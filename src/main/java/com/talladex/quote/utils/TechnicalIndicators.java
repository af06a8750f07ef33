/*
 * Static indicator formulas over a price list or single values: moving average, standard
 * deviation, range sum, EMA step and a general weighted average.
 */
package com.talladex.quote.utils;

import java.util.List;

public final class TechnicalIndicators {

    /**
     * 简单移动平均线 (MA)
     */
    public static double simpleMovingAverage(List<Double> d, int index, int days) {
        double ma = 0;
        if (d == null || d.isEmpty()) {
            return ma;
        }
        // The window is clamped at the list start. With index 2 and days 5, start is 0 and three
        // values are averaged; index must be below the list size.
        int startIndex = index - days + 1;
        if (startIndex < 0) {
            startIndex = 0;
        }
        for (int i = startIndex; i <= index; i++) {
            ma += d.get(i);
        }
        ma /= (index - startIndex + 1);
        return ma;
    }

    /**
     * 标准差 (STD)
     */
    public static double standardDeviation(List<Double> d, double avg, int index, int day) {
        double std = 0;
        if (d == null || d.isEmpty()) {
            return std;
        }
        int nStartIndex = index - day + 1;
        if (nStartIndex < 0) {
            nStartIndex = 0;
        }
        if (index == nStartIndex) {
            // A one-point window returns 0. Otherwise the divisor is n − 1, so for 1 and 3 with
            // avg 2 the result is sqrt(2/1) ≈ 1.414.
            return 0;
        }
        for (int i = nStartIndex; i <= index; i++) {
            std += Math.pow(d.get(i) - avg, 2);
        }
        std = Math.sqrt(std / (index - nStartIndex));
        return std;
    }

    /**
     * 区间累计 (SUM)
     */
    public static double rangeSum(List<Double> d, int index, int day) {
        double sum = 0;
        if (d == null || d.isEmpty()) {
            return sum;
        }
        int nStartIndex = index - day + 1;
        if (nStartIndex < 0) {
            nStartIndex = 0;
        }
        for (int i = nStartIndex; i <= index; i++) {
            sum += d.get(i);
        }
        return sum;
    }

    /**
     * 指数移动平均线 (EMA)
     */
    public static double exponentialMovingAverage(double data, int days, double lastEMA) {
        // The new value weighs 2/(days+1); for days 12 that is 2/13, with 11/13 kept from lastEMA.
        return (2 * data + (days - 1) * lastEMA) / (1 + days);
    }

    /**
     * 通用加权平均公式：X * Y / N + Z * (N-Y) / N
     */
    public static double weightedAverage(double x, int n, int y, double z) {
        // Arithmetic is in double, so n of 0 gives Infinity or NaN rather than an exception.
        return (x * y + (n - y) * z) / n;
    }
}
