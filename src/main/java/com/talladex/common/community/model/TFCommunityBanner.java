/*
 * Holds one community banner's fields; Lombok's @Data generates getters, setters, equals, hashCode
 * and toString.
 */
package com.talladex.common.community.model;

import lombok.Data;

@Data
public class TFCommunityBanner {
    private String bannerImg;
    private String createTime;
    private String effectEnd;
    private String effectStart;
    private int id;
    private String jumpTo;
    private int jumpType;
    private String jumpUrl;
    private String name;
    private int templateId;
    private String updateTime;
}
