/*
 * Sorts market data lists in place, using comparators built on each call. Double fields are
 * compared with a tolerance, so values closer than 1e-9 count as equal, while long fields are
 * compared exactly. Stock and DDE lists choose the field by a numeric code and the direction by an
 * order flag. Option chains and pool adjustments use fixed keys. Each of the four sort methods
 * returns early on a null list.
 */
package com.velrodor.sdk.market.internal.utils;

import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketDDERankData;
import com.velrodor.sdk.market.data.UPMarketOptionTData;
import com.velrodor.sdk.market.data.UPMarketStockPoolAdjustData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 行情sdk的排序类
 */
public class MarketSorter {

    /**
     * This default tolerance applies whenever the scale is zero or negative.
     */
    private static final double EPSILON = Math.pow(10, -9); // 精度0.000000001

    /**
     * Every double comparison in this class comes through here with scale 0, so two values that
     * differ by less than 1e-9 sort as equal.
     */
    private static int compareDouble(double a, double b) {
        return compareDoubleWithScale(a, b, 0);
    }

    private static int compareDoubleWithScale(double a, double b, int scale) {
        if (scale > 0) {
            // A positive scale widens the tolerance to one digit past that scale. Scale 2 gives
            // 0.001, so 1.2341 and 1.2345 (gap 0.0004) compare as 0, while 1.234 and 1.236 (gap
            // 0.002) do not.
            double epsilon = Math.pow(10, -(scale + 1));
            return compareWithTolerance(a, b, epsilon);
        }
        return compareWithTolerance(a, b, EPSILON);
    }

    /**
     * 根据指定字段对个股列表排序
     *
     * @param dataList  个股列表
     * @param field     指定的字段
     * @param order     排序顺序，1：从小到大，其它：从大到小
     */
    public static void sortStockList(List<StockQuote> dataList, final int field, final int order) {
        if (dataList == null) {
            return;
        }
        // A field code not listed below leaves ret at 0, so every pair compares equal. Because
        // Collections.sort is stable, the list then keeps its input order.
        Comparator<StockQuote> comparator = new Comparator<StockQuote>() {
            @Override
            public int compare(StockQuote o1, StockQuote o2) {
                int ret = 0;
                if (field == 6) {
                    ret = compareDouble(o1.nowPrice, o2.nowPrice);
                } else if (field == 1) {
                    ret = compareDouble(o1.changeRatio, o2.changeRatio);
                } else if (field == 10) {
                    ret = compareDouble(o1.changeValue, o2.changeValue);
                } else if (field == 2) {
                    ret = compareDouble(o1.preClose, o2.preClose);
                } else if (field == 3) {
                    ret = compareDouble(o1.dealAmount, o2.dealAmount);
                } else if (field == 4) {
                    ret = compareDouble(o1.amplitude, o2.amplitude);
                } else if (field == 5) {
                    ret = compareDouble(o1.volumeRatio, o2.volumeRatio);
                } else if (field == 8) {
                    ret = compareDouble(o1.riseSpeed, o2.riseSpeed);
                } else if (field == 11) {
                    ret = compareLong(o1.dealCount, o2.dealCount);
                } else if (field == 12) {
                    ret = compareLong(o1.lastTime, o2.lastTime);
                } else if (field == 13) {
                    ret = compareDouble(o1.peRatio, o2.peRatio);
                } else if (field == 14) {
                    ret = compareDouble(o1.pbRatio, o2.pbRatio);
                } else if (field == 15) {
                    ret = compareDouble(o1.circulationMarketValue, o2.circulationMarketValue);
                } else if (field == 16) {
                    ret = compareDouble(o1.totalMarketValue, o2.totalMarketValue);
                } else if (field == 17) {
                    // This field reads klineData on both items, so every item in the list must
                    // have klineData set, or the sort throws NullPointerException.
                    ret = compareDouble(o1.klineData.value, o2.klineData.value);
                } else if (field == 18) {
                    ret = compareDouble(o1.perStockIncome, o2.perStockIncome);
                } else if (field == 19) {
                    ret = compareDouble(o1.perStockNetAsset, o2.perStockNetAsset);
                } else if (field == 20) {
                    ret = compareDouble(o1.netAssetPRatio, o2.netAssetPRatio);
                } else if (field == 21) {
                    ret = compareDouble(o1.revenueGrowthRatio3Y, o2.revenueGrowthRatio3Y);
                } else if (field == 22) {
                    ret = compareDouble(o1.netProfitGrowthRatio3Y, o2.netProfitGrowthRatio3Y);
                } else if (field == 23) {
                    // As with field 17, every item must have financials set when sorting on this
                    // code.
                    ret = compareDouble(o1.financials.value, o2.financials.value);
                }
                // Order 1 keeps the ascending result, and any other value negates it for
                // descending. For example, changeRatio 3.5 against 2.1 gives 1, which is negated
                // to -1, so 3.5 comes first. Pairs within tolerance stay at 0 and keep their input
                // order in both directions.
                return order == 1 ? ret : -ret;
            }
        };
        // The caller's list is reordered in place, and nothing is returned.
        Collections.sort(dataList, comparator);
    }

    /**
     * 根据指定的字段对资金流向个股排序
     *
     * @param dataList  个股列表
     * @param field     指定的字段
     * @param order     排序顺序，1：从小到大，其它：从大到小
     */
    public static void sortDDERank(List<UPMarketDDERankData> dataList, final int field, final int order) {
        if (dataList == null) {
            return;
        }
        Comparator<UPMarketDDERankData> comparator = new Comparator<UPMarketDDERankData>() {
            @Override
            public int compare(UPMarketDDERankData o1, UPMarketDDERankData o2) {
                int ret = 0;
                // Codes 6 and 1 select the same price and change fields as in sortStockList, but
                // code 4 here means turnoverRate, not amplitude. Codes not listed give 0 for every
                // pair.
                if (field == 6) {
                    ret = compareDouble(o1.nowPrice, o2.nowPrice);
                } else if (field == 1) {
                    ret = compareDouble(o1.changeRatio, o2.changeRatio);
                } else if (field == 4) {
                    ret = compareDouble(o1.turnoverRate, o2.turnoverRate);
                } else if (field == 25) {
                    ret = compareDouble(o1.ddx, o2.ddx);
                } else if (field == 26) {
                    ret = compareDouble(o1.ddy, o2.ddy);
                } else if (field == 27) {
                    ret = compareDouble(o1.ddz, o2.ddz);
                } else if (field == 28) {
                    ret = compareDouble(o1.ddf, o2.ddf);
                } else if (field == 29) {
                    ret = compareDouble(o1.ddx5Day, o2.ddx5Day);
                } else if (field == 30) {
                    ret = compareDouble(o1.ddy5Day, o2.ddy5Day);
                } else if (field == 31) {
                    ret = compareDouble(o1.ddx60Day, o2.ddx60Day);
                } else if (field == 32) {
                    ret = compareDouble(o1.ddy60Day, o2.ddy60Day);
                }
                return order == 1 ? ret : -ret;
            }
        };
        Collections.sort(dataList, comparator);
    }

    /**
     * 按到期时间（从小到大）排序，每个到期时间下的期权又按行权价（从小到大）排序
     *
     * @param optionTList   期权链数据
     * @return              排序后的数据
     */
    static List<UPMarketOptionTData> sortOptionChains(List<UPMarketOptionTData> optionTList) {
        // A null list gives null back. Otherwise the list is sorted in place and the same instance
        // is returned.
        if (optionTList == null) {
            return null;
        }
        Comparator<UPMarketOptionTData> comparator = new Comparator<UPMarketOptionTData>() {
            @Override
            public int compare(UPMarketOptionTData o1, UPMarketOptionTData o2) {
                // The outer key is leftDays in ascending order, so the chain with the fewest days
                // left comes first.
                return compareLong(o1.leftDays, o2.leftDays);
            }
        };
        Collections.sort(optionTList, comparator);

        // After the outer sort, each chain's own optionList is sorted by exercisePrice in
        // ascending order, using the 1e-9 tolerance. A chain whose optionList is null is left as
        // it is.
        for (UPMarketOptionTData optionTData : optionTList) {
            if (optionTData.optionList != null) {
                Collections.sort(optionTData.optionList, new Comparator<UPMarketOptionTData.UPMarketOptionTItem>() {
                    @Override
                    public int compare(UPMarketOptionTData.UPMarketOptionTItem o1, UPMarketOptionTData.UPMarketOptionTItem o2) {
                        return compareDouble(o1.exercisePrice, o2.exercisePrice);
                    }
                });
            }
        }
        return optionTList;
    }

    /**
     * 按日期从大到小排序
     *
     * @param poolAdjustList    股票池调整列表数据
     * @return                  排序后的数据
     */
    static List<UPMarketStockPoolAdjustData> sortPoolAdjustments(List<UPMarketStockPoolAdjustData> poolAdjustList) {
        if (poolAdjustList == null) {
            return null;
        }
        Comparator<UPMarketStockPoolAdjustData> comparator = new Comparator<UPMarketStockPoolAdjustData>() {
            @Override
            public int compare(UPMarketStockPoolAdjustData o1, UPMarketStockPoolAdjustData o2) {
                // Negating the comparison puts larger date values first. Dates 5 and 3 compare as
                // 1, which is negated to -1, so 5 sorts ahead.
                return -compareLong(o1.date, o2.date);
            }
        };
        Collections.sort(poolAdjustList, comparator);
        return poolAdjustList;
    }

    /**
     * This returns 1 only when a exceeds b by at least epsilon, and -1 only when b exceeds a by at
     * least epsilon. Any smaller gap gives 0: a = 1.0000000005 and b = 1.0 differ by 5e-10 and tie
     * under 1e-9. A NaN operand fails both tests and also yields 0.
     */
    private static int compareWithTolerance(double a, double b, double epsilon) {
        if ((a - b) >= epsilon) {
            return 1;
        } else if ((a - b) <= -epsilon) {
            return -1;
        }
        return 0;
    }

    /**
     * Plain comparisons are used instead of subtraction, so extreme values such as Long.MIN_VALUE
     * against 1 still give -1 rather than an overflowed difference.
     */
    private static int compareLong(long a, long b) {
        if (a > b) {
            return 1;
        } else if (a < b) {
            return -1;
        }
        return 0;
    }
}
