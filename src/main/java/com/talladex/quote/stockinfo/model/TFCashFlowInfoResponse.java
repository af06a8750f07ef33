/*
 * Turns a cash-flow response into chart items for one amount, chosen by bussinessType: 0
 * operating, 1 investing, 2 financing. When peroidType is 0, items from all four period lists are
 * merged, sorted newest first by the report date kept in each item's subtitle, and cut to the
 * newest five, or six when the first annual entry's date is in the current year. That window is
 * then re-sorted oldest first. Types 1 to 4 read one list and reverse its order. Every path
 * returns null when nothing results or every value is zero.
 */
package com.talladex.quote.stockinfo.model;

import com.talladex.base.util.DateUtil;
import com.talladex.quote.activity.stock_detail.view.ChartItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lombok.Data;

@Data
public class TFCashFlowInfoResponse {
    private String currency;
    /**
     * Any of these period lists may be null; getCashsInfoByPeroid treats null like empty.
     */
    private ArrayList<TFCashFlowInfo> Q1;
    private ArrayList<TFCashFlowInfo> Q3;
    private ArrayList<TFCashFlowInfo> FY;
    private ArrayList<TFCashFlowInfo> H1;

    public static ArrayList<ChartItem> getCashsInfoByPeroid(TFCashFlowInfoResponse info , int bussinessType , int peroidType){
        ArrayList<TFCashFlowInfo> tfCashFlowInfos = new ArrayList<>();
        ArrayList<ChartItem> cashCharInfos = new ArrayList<>();
        // Each single-period branch overwrites this before use, and the peroidType 0 branch
        // returns on its own.
        String peroidStr = "Q3";
        if (peroidType == 0){//所有报告期数据
            ArrayList<TFCashFlowInfo> h1List = info.getH1();//半年报
            ArrayList<TFCashFlowInfo> q3List = info.getQ3();//三季报
            ArrayList<TFCashFlowInfo> fyList = info.getFY();//年报
            ArrayList<TFCashFlowInfo> q1List= info.getQ1();//季报
            // Only the first annual entry's date is checked, so list order decides this flag.
            boolean fyListForToday = false;
            if (h1List != null && !h1List.isEmpty()){//半年报
                for (TFCashFlowInfo tfCashFlowInfo : h1List) {
                    cashCharInfos.add(getCharInfo(tfCashFlowInfo, bussinessType,"H1"));
                }
            }
            if (q3List != null && !q3List.isEmpty()){//三季报
                for (TFCashFlowInfo tfCashFlowInfo : q3List) {
                    cashCharInfos.add(getCharInfo(tfCashFlowInfo, bussinessType,"Q3"));
                }
            }

            if (fyList != null && !fyList.isEmpty()){//年度
                fyListForToday = DateUtil.isSameYearAsNow(fyList.get(0).getReportDate());
                for (TFCashFlowInfo tfCashFlowInfo : fyList) {
                    cashCharInfos.add(getCharInfo(tfCashFlowInfo,bussinessType,"FY"));
                }
            }
            if (q1List != null && !q1List.isEmpty()){//季度
                for (TFCashFlowInfo tfCashFlowInfo : q1List) {
                    cashCharInfos.add(getCharInfo(tfCashFlowInfo, bussinessType,"Q1"));
                }
            }
            // Null when all four lists were null or empty.
            if (cashCharInfos.isEmpty()){
                return null;
            }
            // Newest first: year descending, then month descending, both parsed from the subtitle,
            // which getCharInfo sets to the report date. A mid-2023 report sorts before a
            // late-2022 one.
            Collections.sort(cashCharInfos, new Comparator<ChartItem>() {
                @Override
                public int compare(ChartItem o1, ChartItem o2) {
                    Integer year1 = DateUtil.getYearOfDate(o1.getSubtitle());
                    Integer year2 = DateUtil.getYearOfDate(o2.getSubtitle());
                    Integer month1 = DateUtil.getMonthOfDate(o1.getSubtitle());
                    Integer month2 = DateUtil.getMonthOfDate(o2.getSubtitle());
                    int i = year2.compareTo(year1);
                    if (i == 0){
                        return month2.compareTo(month1);
                    }
                    return i;
                }
            });
            int maxResult;
            // The cap takes the newest entries. With 8 items and a current-year annual report, 6
            // are kept; otherwise 5. With 3 items, all 3 are kept.
            if (fyListForToday){
                maxResult =cashCharInfos.size() < 6? cashCharInfos.size() : 6;
            }else{
                maxResult =cashCharInfos.size() < 5? cashCharInfos.size() : 5;
            }

            ArrayList<ChartItem> cashInfos = new ArrayList<>();
            for (int i=0;i<maxResult;i++) {
                cashInfos.add(cashCharInfos.get(i));
            }

            // The same key, ascending, puts the kept window in oldest-first order.
            Collections.sort(cashInfos, new Comparator<ChartItem>() {
                @Override
                public int compare(ChartItem o1, ChartItem o2) {
                    Integer year1 = DateUtil.getYearOfDate(o1.getSubtitle());
                    Integer year2 = DateUtil.getYearOfDate(o2.getSubtitle());
                    Integer month1 = DateUtil.getMonthOfDate(o1.getSubtitle());
                    Integer month2 = DateUtil.getMonthOfDate(o2.getSubtitle());
                    int i = year1.compareTo(year2);
                    if (i == 0){
                        return month1.compareTo(month2);
                    }
                    return i;
                }
            });
            //过滤数据
            boolean dataIsEmpty = true;
            for (ChartItem cashInfo : cashInfos) {
                // An item counts as data only if its value is nonzero. One such item is enough to
                // return the list.
                if (cashInfo.getValue() > 0 || cashInfo.getValue() < 0){
                    dataIsEmpty = false;
                }
            }
            if (dataIsEmpty){
                return null;
            }
            return cashInfos;
    }else if (peroidType == 1){//年报
            ArrayList<TFCashFlowInfo> fyList = info.getFY();//年报
            if (fyList != null && !fyList.isEmpty()){
                // Copies back to front, so the result is the reverse of the stored order. No date
                // sort is done in this path.
                for (int i = fyList.size() - 1 ; i >= 0  ; i--) {
                    tfCashFlowInfos.add(fyList.get(i));
                }
            }
            peroidStr = "FY";
        }else if (peroidType == 2){//半年报
            ArrayList<TFCashFlowInfo> h1List =info.getH1();//半年报
            if (h1List != null && !h1List.isEmpty()){
                for (int i = h1List.size() - 1 ; i >= 0  ; i--) {
                    tfCashFlowInfos.add(h1List.get(i));
                }
            }
            peroidStr = "H1";
        }else if (peroidType == 3){//季度
            ArrayList<TFCashFlowInfo> q1List= info.getQ1();//季报
            if (q1List != null && !q1List.isEmpty()){
                for (int i = q1List.size() - 1 ; i >= 0  ; i--) {
                    tfCashFlowInfos.add( q1List.get(i));
                }
            }
            peroidStr = "Q1";
        }else if (peroidType == 4){//三季报
            ArrayList<TFCashFlowInfo> q3List= info.getQ3();//三季报
            if (q3List != null && !q3List.isEmpty()){
                for (int i = q3List.size() - 1; i >= 0  ; i--) {
                    tfCashFlowInfos.add( q3List.get(i));
                }
            }
            peroidStr = "Q3";
        }else{
            // With any other peroidType the list stays empty, so the method returns null below.
            peroidStr = "";
        }

        if (tfCashFlowInfos.isEmpty()){
            return null;
        }

        // In single-period modes every label gets the same period code.
        for (TFCashFlowInfo tfCashFlowInfo : tfCashFlowInfos) {
            cashCharInfos.add(getCharInfo(tfCashFlowInfo, bussinessType,peroidStr));
        }

        //过滤数据
        boolean dataIsEmpty = true;
        for (ChartItem cashInfo : cashCharInfos) {
            if (cashInfo.getValue() > 0 || cashInfo.getValue() < 0){
                dataIsEmpty = false;
            }
        }

        // An all-zero series gives null rather than a flat chart.
        if (dataIsEmpty){
            return null;
        }

        return cashCharInfos;
    }

    /**
     * Builds one chart item from one report. Its label carries the year and period code, and its
     * subtitle carries the full report date.
     */
    private static ChartItem getCharInfo(TFCashFlowInfo info,int businessType,String peroidType){
        // A report dated in 2023 with period "H1" gives the label "2023/H1".
        String str = DateUtil.getYearOfDate(info.getReportDate()) + "/" + peroidType;
        ChartItem chartInfo = null;
        switch (businessType){
            case 0:
                chartInfo = new ChartItem(str,((double) info.getNetOperatingAmount()));
                break;
            case 1:
                chartInfo = new ChartItem(str,((double) info.getInvestmentNetAmount()));
                break;
            case 2:
                chartInfo = new ChartItem(str,((double) info.getFinancingNetAmount()));
                break;
        }
        // The subtitle keeps the full date because the peroidType 0 sorts compare its year and
        // month.
        chartInfo.setSubtitle(info.getReportDate());
        return chartInfo;
    }
}
