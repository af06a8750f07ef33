/*
 * Builds asset and liability chart points from a response of per-period balance reports, using the
 * same selection rules as the indicator variant but copying three figures into each
 * TFAssetCharInfo. Period code 0 merges all four lists, ranks them by report year and month and
 * keeps the latest five or six in oldest-first order; codes 1 to 4 reverse one list. There is no
 * all-zero check, so null comes back only when no reports are selected.
 */
package com.talladex.quote.stockinfo.model;

import com.talladex.base.util.DateUtil;
import com.talladex.quote.activity.stock_detail.view.TFAssetCharInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lombok.Data;

@Data
public class TFLiabilitiesInfoResponse {
    private String currency;
    private ArrayList<TFLiabilitiesInfo> Q1;
    private ArrayList<TFLiabilitiesInfo> Q3;
    private ArrayList<TFLiabilitiesInfo> FY;
    private ArrayList<TFLiabilitiesInfo> H1;

    /**
     * Copies assets, liabilities and their ratio unchanged; reportDate receives the display label
     * (year, slash, suffix), while date keeps the raw report date that the period-0 comparators
     * parse.
     */
    private static TFAssetCharInfo getCharInfo(TFLiabilitiesInfo info, String suffix) {
        String valueDate = DateUtil.getYearOfDate(info.getReportDate()) + "/" + suffix;
        TFAssetCharInfo item = new TFAssetCharInfo();
        item.setReportDate(valueDate);
        item.setAssetliabilityRatio(info.getAssetliabilityRatio());
        item.setAssets(info.getAssets());
        item.setLiabilities(info.getLiabilities());
        item.setDate(info.getReportDate());
        return item;
    }

    /**
     * Codes match the indicator method: 0 merged, 1 FY, 2 H1, 3 Q1, 4 Q3; any other code yields
     * null because no reports are collected.
     */
    public static ArrayList<TFAssetCharInfo> getLiabilitiesInfoByPeroid(TFLiabilitiesInfoResponse response, int period) {
        ArrayList<TFLiabilitiesInfo> chartInfos = new ArrayList<>();
        ArrayList<TFAssetCharInfo> results = new ArrayList<>();
        String suffix = "Q3";
        if (period == 0) {
            final ArrayList<TFLiabilitiesInfo> H1 = response.getH1();
            final ArrayList<TFLiabilitiesInfo> Q3 = response.getQ3();
            final ArrayList<TFLiabilitiesInfo> FY = response.getFY();
            final ArrayList<TFLiabilitiesInfo> Q1 = response.getQ1();

            if(H1 != null && !H1.isEmpty()) {
                for (TFLiabilitiesInfo info : H1) {
                    results.add(getCharInfo(info, "H1"));
                }
            }

            if(Q3 != null && !Q3.isEmpty()) {
                for (TFLiabilitiesInfo info : Q3) {
                    results.add(getCharInfo(info, "Q3"));
                }
            }

            boolean isCurrentYear = false;
            if(FY != null && !FY.isEmpty()) {
                // The five-or-six window depends only on whether the first FY report falls in the
                // current year; with no FY list it stays five.
                isCurrentYear = DateUtil.isSameYearAsNow(FY.get(0).getReportDate());
                for (TFLiabilitiesInfo info : FY) {
                    results.add(getCharInfo(info, "FY"));
                }
            }

            if(Q1 != null && !Q1.isEmpty()) {
                for (TFLiabilitiesInfo info : Q1) {
                    results.add(getCharInfo(info, "Q1"));
                }
            }

            // Null only when all four lists are null or empty.
            if (results.isEmpty()) {
                return null;
            }

            // Newest report first
            Collections.sort(results, new Comparator<TFAssetCharInfo>() {
                @Override
                public int compare(TFAssetCharInfo tfAssetCharInfo, TFAssetCharInfo t1) {
                    final Integer lYear = DateUtil.getYearOfDate(tfAssetCharInfo.getDate());
                    final Integer rYear = DateUtil.getYearOfDate(t1.getDate());

                    final Integer lMonth = DateUtil.getMonthOfDate(tfAssetCharInfo.getDate());
                    final Integer rMonth = DateUtil.getMonthOfDate(t1.getDate());

                    // Newest first by year, then month; ties compare as 0 and, since
                    // Collections.sort is stable, stay in the H1, Q3, FY, Q1 insertion order.
                    int ret = rYear.compareTo(lYear);
                    if(ret == 0) {
                        return rMonth.compareTo(lMonth);
                    }
                    return ret;
                }
            });

            ArrayList<TFAssetCharInfo> finalChartInfo = new ArrayList<>();

            // Keep the most recent six entries if isCurrentYear, otherwise five
            int count;
            // For instance, ten merged reports give six points if isCurrentYear holds and five
            // otherwise; four reports give four.
            if(isCurrentYear) {
                count = results.size() < 6 ? results.size() : 6;
            } else {
                count = results.size() < 5 ? results.size() : 5;
            }

            for (int index = 0; index < count; ++index) {
                finalChartInfo.add(results.get(index));
            }

            // Oldest report first for display
            Collections.sort(finalChartInfo, new Comparator<TFAssetCharInfo>() {
                @Override
                public int compare(TFAssetCharInfo tfAssetCharInfo, TFAssetCharInfo t1) {
                    final Integer lYear = DateUtil.getYearOfDate(tfAssetCharInfo.getDate());
                    final Integer rYear = DateUtil.getYearOfDate(t1.getDate());

                    final Integer lMonth = DateUtil.getMonthOfDate(tfAssetCharInfo.getDate());
                    final Integer rMonth = DateUtil.getMonthOfDate(t1.getDate());

                    // Reverses the key so the trimmed points read oldest to newest.
                    int ret = lYear.compareTo(rYear);
                    if(ret == 0) {
                        return lMonth.compareTo(rMonth);
                    }
                    return ret;
                }
            });

            // Returned even when every figure is zero, unlike the indicator method, which returns
            // null in that case.
            return finalChartInfo;
        } else if(period == 1) {
            // Back-to-front copy; the result reverses the response's order, with no date sorting
            // or size limit.
            final ArrayList<TFLiabilitiesInfo> tempFY = response.getFY();
            if (tempFY != null && !tempFY.isEmpty()) {
                for (int index = tempFY.size() - 1; index >= 0; --index) {
                    chartInfos.add(tempFY.get(index));
                }
            }
            suffix = "FY";
        } else if(period == 2) {
            final ArrayList<TFLiabilitiesInfo> tempH1 = response.getH1();
            if (tempH1 != null && !tempH1.isEmpty()) {
                for(int index = tempH1.size() - 1; index >= 0; --index) {
                    chartInfos.add(tempH1.get(index));
                }
            }
            suffix = "H1";
        } else if(period == 3) {
            final ArrayList<TFLiabilitiesInfo> tempQ1 = response.getQ1();
            if (tempQ1 != null && !tempQ1.isEmpty()) {
                for (int index = tempQ1.size() - 1; index >= 0; --index) {
                    chartInfos.add(tempQ1.get(index));
                }
            }
            suffix = "Q1";
        } else if(period == 4) {
            final ArrayList<TFLiabilitiesInfo> tempQ3 = response.getQ3();
            if (tempQ3 != null && !tempQ3.isEmpty()) {
                for (int index = tempQ3.size() - 1; index >= 0; --index) {
                    chartInfos.add(tempQ3.get(index));
                }
            }
            suffix = "Q3";
        } else {
            suffix = "";
        }

        // Empty for an unknown period code or for a null or empty chosen list.
        if (chartInfos.isEmpty()) {
            return null;
        }

        for (TFLiabilitiesInfo info : chartInfos) {
            results.add(getCharInfo(info, suffix));
        }

        // Unlike the merged path, the whole reversed list is returned, however many reports it
        // holds.
        return results;
    }


}
