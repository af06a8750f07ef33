/*
 * Turns a response of per-period indicator reports into chart points for one chosen metric. The
 * public method picks reports by period code and passes each one through getCharInfo, which makes
 * a ChartItem labelled with the report year and a period suffix, with the raw report date kept as
 * its subtitle. Code 0 merges all four lists, ranks them by year and month and keeps the latest
 * five or six; codes 1 to 4 reverse a single list. Null means there is nothing to plot, including
 * when every value is zero.
 */
package com.talladex.quote.stockinfo.model;

import com.talladex.base.util.DateUtil;
import com.talladex.quote.activity.stock_detail.view.ChartItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lombok.Data;

@Data
public class TFIndicatorsInfoResponse {
    private String currency;
    /**
     * Reports grouped by period kind; any list may be null or empty, and the public method checks
     * both before reading it.
     */
    private ArrayList<TFIndicatorsInfo> Q1;
    private ArrayList<TFIndicatorsInfo> Q3;
    private ArrayList<TFIndicatorsInfo> FY;
    private ArrayList<TFIndicatorsInfo> H1;

    /**
     * Builds one chart point from a report; indicatorType 0 through 7 selects, in case order,
     * which of eight report getters supplies the value. The point is disabled, and its subtitle
     * holds the raw report date that the period-0 sorts parse for year and month.
     */
    private static ChartItem getCharInfo(TFIndicatorsInfo info, int indicatorType, String suffix) {
        ChartItem charInfo = null;
        // The label is the report year, a slash and the suffix, so a full-year report reads as its
        // year followed by /FY.
        String valueDate = DateUtil.getYearOfDate(info.getReportDate()) + "/" + suffix;
        switch (indicatorType) {
            case 0:
                charInfo = new ChartItem(valueDate, info.getEps());
                break;
            case 1:
                charInfo = new ChartItem(valueDate, info.getNetAssetPS());
                break;
            case 2:
                charInfo = new ChartItem(valueDate, info.getFlowSpeVel());
                break;
            case 3:
                charInfo = new ChartItem(valueDate, info.getQuickRatio());
                break;
            case 4:
                charInfo = new ChartItem(valueDate, info.getRoe());
                break;
            case 5:
                charInfo = new ChartItem(valueDate, info.getRoa());
                break;
            case 6:
                charInfo = new ChartItem(valueDate, info.getGrossMargin());
                break;
            case 7:
                charInfo = new ChartItem(valueDate, info.getNetInterestRate());
                break;
        }
        charInfo.setSubtitle(info.getReportDate());
        charInfo.setEnabled(false);
        return charInfo;
    }

    /**
     * Period 0 mixes all kinds, 1 is FY, 2 H1, 3 Q1 and 4 Q3; any other code leaves the input list
     * empty and so returns null. The response must be non-null because its getters are called
     * directly.
     */
    public static ArrayList<ChartItem> getIndicatorsInfoByPeroid(TFIndicatorsInfoResponse response, int indicatorType, int period) {
        ArrayList<TFIndicatorsInfo> charTFIndicators = new ArrayList<>();
        ArrayList<ChartItem> results = new ArrayList<>();
        String suffix = "Q3";
        if (period == 0) {
            final ArrayList<TFIndicatorsInfo> H1 = response.getH1();
            final ArrayList<TFIndicatorsInfo> Q3 = response.getQ3();
            final ArrayList<TFIndicatorsInfo> FY = response.getFY();
            final ArrayList<TFIndicatorsInfo> Q1 = response.getQ1();

            if(H1 != null && !H1.isEmpty()) {
                for (TFIndicatorsInfo info : H1) {
                    results.add(getCharInfo(info, indicatorType, "H1"));
                }
            }

            if(Q3 != null && !Q3.isEmpty()) {
                for (TFIndicatorsInfo info : Q3) {
                    results.add(getCharInfo(info, indicatorType, "Q3"));
                }
            }

            boolean isCurrentYear = false;
            if(FY != null && !FY.isEmpty()) {
                // Only the first FY entry's date decides whether the current year counts, which
                // widens the kept window from five to six points.
                isCurrentYear = DateUtil.isSameYearAsNow(FY.get(0).getReportDate());
                for (TFIndicatorsInfo info : FY) {
                    results.add(getCharInfo(info, indicatorType, "FY"));
                }
            }

            if(Q1 != null && !Q1.isEmpty()) {
                for (TFIndicatorsInfo info : Q1) {
                    results.add(getCharInfo(info, indicatorType, "Q1"));
                }
            }

            if (results.isEmpty()) {
                return null;
            }

            // Newest report first
            Collections.sort(results, new Comparator<ChartItem>() {
                @Override
                public int compare(ChartItem chartItem, ChartItem t1) {
                    final Integer lYear = DateUtil.getYearOfDate(chartItem.getSubtitle());
                    final Integer rYear = DateUtil.getYearOfDate(t1.getSubtitle());

                    final Integer lMonth = DateUtil.getMonthOfDate(chartItem.getSubtitle());
                    final Integer rMonth = DateUtil.getMonthOfDate(t1.getSubtitle());

                    // Comparing right to left sorts newest first; equal year and month give 0, and
                    // since Collections.sort is stable those ties keep their H1, Q3, FY, Q1
                    // insertion order.
                    int ret = rYear.compareTo(lYear);
                    if(ret == 0) {
                        return rMonth.compareTo(lMonth);
                    }
                    return ret;
                }
            });

            ArrayList<ChartItem> finalChartTFIndicators = new ArrayList<>();

            // Keep the most recent six entries if isCurrentYear, otherwise five
            int count;
            // With eight merged reports, the six newest are kept when isCurrentYear holds and five
            // otherwise; with three reports, all three are kept.
            if(isCurrentYear) {
                count = results.size() < 6 ? results.size() : 6;
            } else {
                count = results.size() < 5 ? results.size() : 5;
            }

            for (int index = 0; index < count; ++index) {
                finalChartTFIndicators.add(results.get(index));
            }

            // Oldest report first for display
            Collections.sort(finalChartTFIndicators, new Comparator<ChartItem>() {
                @Override
                public int compare(ChartItem chartItem, ChartItem t1) {
                    final Integer lYear = DateUtil.getYearOfDate(chartItem.getSubtitle());
                    final Integer rYear = DateUtil.getYearOfDate(t1.getSubtitle());

                    final Integer lMonth = DateUtil.getMonthOfDate(chartItem.getSubtitle());
                    final Integer rMonth = DateUtil.getMonthOfDate(t1.getSubtitle());

                    // Same key in reverse, so the kept points run oldest to newest, with equal
                    // year and month keeping their relative order.
                    int ret = lYear.compareTo(rYear);
                    if(ret == 0) {
                        return lMonth.compareTo(rMonth);
                    }
                    return ret;
                }
            });
            
            // A list whose values are all zero counts as having no data, so null is returned
            // instead of a flat chart.
            boolean isEmpty = true;
            for(ChartItem item : finalChartTFIndicators) {
                if(item.getValue() > 0 || item.getValue() < 0) {
                    isEmpty = false;
                    break;
                }
            }

            return isEmpty ? null : finalChartTFIndicators;
        } else if(period == 1) {
            // Copies the list back to front, so the output is the reverse of the response order;
            // this path does no sorting or trimming.
            final ArrayList<TFIndicatorsInfo> tempFY = response.getFY();
            if (tempFY != null && !tempFY.isEmpty()) {
                for (int index = tempFY.size() - 1; index >= 0; --index) {
                    charTFIndicators.add(tempFY.get(index));
                }
            }
            suffix = "FY";
        } else if(period == 2) {
            final ArrayList<TFIndicatorsInfo> tempH1 = response.getH1();
            if (tempH1 != null && !tempH1.isEmpty()) {
                for(int index = tempH1.size() - 1; index >= 0; --index) {
                    charTFIndicators.add(tempH1.get(index));
                }
            }
            suffix = "H1";
        } else if(period == 3) {
            final ArrayList<TFIndicatorsInfo> tempQ1 = response.getQ1();
            if (tempQ1 != null && !tempQ1.isEmpty()) {
                for (int index = tempQ1.size() - 1; index >= 0; --index) {
                    charTFIndicators.add(tempQ1.get(index));
                }
            }
            suffix = "Q1";
        } else if(period == 4) {
            final ArrayList<TFIndicatorsInfo> tempQ3 = response.getQ3();
            if (tempQ3 != null && !tempQ3.isEmpty()) {
                for (int index = tempQ3.size() - 1; index >= 0; --index) {
                    charTFIndicators.add(tempQ3.get(index));
                }
            }
            suffix = "Q3";
        } else {
            suffix = "";
        }

        // Empty when the chosen list is null or empty, or when the period code is unknown.
        if (charTFIndicators.isEmpty()) {
            return null;
        }

        for (TFIndicatorsInfo info : charTFIndicators) {
            results.add(getCharInfo(info, indicatorType, suffix));
        }

        // Same all-zero check as the merged path, applied to every reversed report.
        boolean isEmpty = true;
        for(ChartItem item : results) {
            if(item.getValue() > 0 || item.getValue() < 0) {
                isEmpty = false;
                break;
            }
        }

        return isEmpty ? null : results;
    }
}
