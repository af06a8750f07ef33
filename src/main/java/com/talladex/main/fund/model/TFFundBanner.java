/*
 * Holds one banner's display settings, image and link data as plain fields; Lombok's @Data adds
 * accessors, equals, hashCode and toString.
 */
package com.talladex.main.fund.model;

import lombok.Data;

@Data
public class TFFundBanner {
    public String beginDate;
    public String businessType;
    public String createTime;
    public int displayCount;
    public int displayMode;
    public int displayTiming;
    public String endDate;
    public int groundingFlag;
    public int id;
    public String imgUrl;
    public String jumpUrl;
    public String modifier;
    public String remark;
    public int sort;
    public int status;
    public String title;
    public String updateTime;
    public String whiteList;
    public String validVersion;
    /**
     * Starts as "0" rather than null, so a banner built with the no-argument constructor and never
     * given this flag still reads "0"; the same holds for needUserLogin.
     */
    private String needTradeLogin = "0";
    private String needUserLogin = "0";
}
