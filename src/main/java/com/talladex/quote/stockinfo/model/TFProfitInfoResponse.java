/*
 * Turns a profit response into chart points for one report period or for a mixed view of recent
 * periods. The public method picks period lists by a period code and passes each entry to the
 * private builder. The builder labels each point by year and period tag and keeps the raw report
 * date as its subtitle, which later drives the date sorting. Every path returns null instead of a
 * list when it has no entries or when every value is exactly zero. Lombok's @Data supplies the
 * accessors the method reads from the response.
 */
package com.talladex.quote.stockinfo.model;

import com.talladex.base.util.DateUtil;
import com.talladex.quote.activity.stock_detail.view.ChartItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lombok.Data;

@Data
public class TFProfitInfoResponse {

    private String currency;
    /**
     * Report entries grouped by period tag; any of these lists may be null or empty, and the
     * method below treats both the same way.
     */
    private ArrayList<TFProfitInfo> Q1;
    private ArrayList<TFProfitInfo> Q3;
    private ArrayList<TFProfitInfo> FY;
    private ArrayList<TFProfitInfo> H1;


    /**
     * Builds one point from an entry: valueType 0 takes turnover, 1 gross profit and 2 net rate.
     * The title joins the report year and the tag, so an H1 entry whose year is 2023 reads
     * "2023/H1". The subtitle keeps the full report date for sorting.
     */
    private static ChartItem getCharInfo(TFProfitInfo tfProfitInfo, int valueType, String titlePre) {

        ChartItem chartItem = null;
        String title = DateUtil.getYearOfDate(tfProfitInfo.getReportDate()) + "/" + titlePre;
        switch (valueType) {
            case 0:
                chartItem = new ChartItem(title, tfProfitInfo.getTurnover());
                break;
            case 1:
                chartItem = new ChartItem(title, tfProfitInfo.getGrossProfit());
                break;
            case 2:
                chartItem = new ChartItem(title, tfProfitInfo.getNetInterestRate());
                break;
        }
        chartItem.setSubtitle(tfProfitInfo.getReportDate());
        return chartItem;
    }


    /**
     * Period 0 mixes all four tags into a view of recent periods, while 1 to 4 return the entries
     * of one tag only (FY, H1, Q1, Q3). Any other code leaves the entry list empty and returns
     * null.
     */
    public static ArrayList<ChartItem> getProfitsInfoByPeroid(TFProfitInfoResponse tfProfitInfoResponse, int valueType, int period) {

        ArrayList<ChartItem> chartItemListSorted;
        ArrayList<TFProfitInfo> tfProfitInfoArrayList = new ArrayList<>();
        ArrayList<ChartItem> chartItemArrayList = new ArrayList<>();
        // Set only in period 0, from the first FY entry, and decides how many recent points are
        // kept.
        boolean isSameYear = false;
        String str = "";
        switch (period) {
            case 0:

                str = "Q3";
                ArrayList<TFProfitInfo> arrayListH1 = tfProfitInfoResponse.getH1();
                ArrayList<TFProfitInfo> arrayListQ3 = tfProfitInfoResponse.getQ3();
                ArrayList<TFProfitInfo> arrayListFY = tfProfitInfoResponse.getFY();
                ArrayList<TFProfitInfo> arrayListQ1 = tfProfitInfoResponse.getQ1();
                if ((arrayListH1 != null) && (!arrayListH1.isEmpty())) {
                    for (TFProfitInfo tfProfitInfo : arrayListH1) {
                        chartItemArrayList.add(getCharInfo(tfProfitInfo, valueType, "H1"));
                    }
                }
                if ((arrayListQ3 != null) && (!arrayListQ3.isEmpty())) {
                    for (TFProfitInfo tfProfitInfo : arrayListQ3) {
                        chartItemArrayList.add(getCharInfo(tfProfitInfo, valueType, "Q3"));
                    }
                }

                if ((arrayListFY != null) && (!arrayListFY.isEmpty())) {
                    isSameYear = DateUtil.isSameYearAsNow(arrayListFY.get(0).getReportDate());
                    for (TFProfitInfo tfProfitInfo : arrayListFY) {
                        chartItemArrayList.add(getCharInfo(tfProfitInfo, valueType, "FY"));
                    }
                }
                if ((arrayListQ1 != null) && (!arrayListQ1.isEmpty())) {
                    for (TFProfitInfo tfProfitInfo : arrayListQ1) {
                        chartItemArrayList.add(getCharInfo(tfProfitInfo, valueType, "Q1"));
                    }
                }
                // With no entries under any tag there is nothing to sort or cut, so the view is
                // null.
                if (chartItemArrayList.isEmpty()) {
                    return null;
                }
                // Sorts newest first by the year, then the month, of the subtitle date, so the cut
                // below keeps the latest points. Collections.sort is stable, so entries in the
                // same month keep their insertion order H1, Q3, FY, Q1.
                Collections.sort(chartItemArrayList, new Comparator<ChartItem>() {
                    public int compare(ChartItem chartItem1, ChartItem chartItem2) {

                        Integer year1 = DateUtil.getYearOfDate(chartItem1.getSubtitle());
                        Integer year2 = DateUtil.getYearOfDate(chartItem2.getSubtitle());
                        Integer month1 = DateUtil.getMonthOfDate(chartItem1.getSubtitle());
                        Integer month2 = DateUtil.getMonthOfDate(chartItem2.getSubtitle());
                        int year = year2.compareTo(year1);
                        if (year == 0) {
                            return month2.compareTo(month1);
                        } else {
                            return year;
                        }

                    }
                });


                ArrayList<ChartItem> chartItemListSortedOfGreatestYear = new ArrayList<>();
                int sizeForGreatestYear;
                // Keeps six points when the first FY report falls in the current year and five
                // otherwise, capped by how many exist; for example, eight entries with isSameYear
                // false keep the five newest.
                if (isSameYear) {

                    sizeForGreatestYear = 6;
                    if (chartItemArrayList.size() < 6) {
                        sizeForGreatestYear = chartItemArrayList.size();
                    }
                } else {
                    sizeForGreatestYear = 5;
                    if (chartItemArrayList.size() < 5) {
                        sizeForGreatestYear = chartItemArrayList.size();
                    }
                }
                for (int i = 0; i < sizeForGreatestYear; i++) {
                    chartItemListSortedOfGreatestYear.add(chartItemArrayList.get(i));
                }

                chartItemListSorted = chartItemListSortedOfGreatestYear;
                // Same keys in reverse, so the kept points run from oldest to newest.
                Collections.sort(chartItemListSorted, new Comparator<ChartItem>() {
                    public int compare(ChartItem chartItem1, ChartItem chartItem2) {

                        Integer year1 = DateUtil.getYearOfDate(chartItem1.getSubtitle());
                        Integer year2 = DateUtil.getYearOfDate(chartItem2.getSubtitle());
                        Integer month1 = DateUtil.getMonthOfDate(chartItem1.getSubtitle());
                        Integer month2 = DateUtil.getMonthOfDate(chartItem2.getSubtitle());
                        int year = year1.compareTo(year2);
                        if (year == 0) {
                            return month1.compareTo(month2);
                        } else {
                            return year;
                        }

                    }
                });
                // A point counts as having a value when it is above or below zero; an all-zero set
                // falls through to the break.
                boolean isNoValue = true;
                for (ChartItem chartItem : chartItemListSorted) {
                    if (chartItem.getValue() > 0D || chartItem.getValue() < 0D) {
                        isNoValue = false;
                    }
                }
                if (!isNoValue) {
                    return chartItemListSorted;
                }
                // Reached only when every kept value is zero; this case never fills the entry
                // list, so the empty check below returns null.
                break;
            case 1:
                str = "FY";
                ArrayList<TFProfitInfo> arrayListFYT = tfProfitInfoResponse.getFY();
                if ((arrayListFYT != null) && (!arrayListFYT.isEmpty())) {
                    // Copies the list back to front, so entries [A, B, C] become [C, B, A]; each
                    // single-tag case below reverses its list the same way.
                    for (int i = arrayListFYT.size() - 1; i >= 0; i--) {
                        tfProfitInfoArrayList.add(arrayListFYT.get(i));
                    }
                }
                break;
            case 2:
                str = "H1";
                ArrayList<TFProfitInfo> arrayListH1T = tfProfitInfoResponse.getH1();
                if ((arrayListH1T != null) && (!arrayListH1T.isEmpty())) {
                    for (int i = arrayListH1T.size() - 1; i >= 0; i--) {
                        tfProfitInfoArrayList.add(arrayListH1T.get(i));
                    }
                }
                break;
            case 3:
                str = "Q1";
                ArrayList<TFProfitInfo> arrayListQ1T = tfProfitInfoResponse.getQ1();
                if ((arrayListQ1T != null) && (!arrayListQ1T.isEmpty())) {
                    for (int i = arrayListQ1T.size() - 1; i >= 0; i--) {
                        tfProfitInfoArrayList.add(arrayListQ1T.get(i));
                    }
                }
                break;
            case 4:
                str = "Q3";
                ArrayList<TFProfitInfo> arrayListQ3T = tfProfitInfoResponse.getQ3();
                if ((arrayListQ3T != null) && (!arrayListQ3T.isEmpty())) {
                    for (int i = arrayListQ3T.size() - 1; i >= 0; i--) {
                        tfProfitInfoArrayList.add(arrayListQ3T.get(i));
                    }
                }
                break;


        }
        // Empty when the chosen tag list is null or empty, when the period code is unknown, or
        // after case 0.
        if (tfProfitInfoArrayList.isEmpty()) {
            return null;
        }

        // Every entry gets the same tag, the one the chosen case stored in str.
        for (TFProfitInfo tfProfitInfo : tfProfitInfoArrayList) {
            chartItemArrayList.add(getCharInfo(tfProfitInfo, valueType, str));
        }
        boolean isNoValue = true;
        for (ChartItem chartItem : chartItemArrayList) {
            if (chartItem.getValue() > 0D || chartItem.getValue() < 0D) {
                isNoValue = false;
            }
        }
        // Null when every value is zero, so callers get either a list with at least one non-zero
        // point or null.
        return isNoValue ? null : chartItemArrayList;
    }
}
