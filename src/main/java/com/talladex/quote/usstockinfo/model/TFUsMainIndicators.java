/*
 * Holds thirteen string fields and no logic; Lombok @Data generates the getters, setters, equals,
 * hashCode and toString.
 */
package com.talladex.quote.usstockinfo.model;

import lombok.Data;

/**
 * 美股主要指标
 */
@Data
public class TFUsMainIndicators {
    /**
     * Lombok derives accessor names from these fields as written, such as getF001D.
     */
    private String F001D;
    private String F005V;
    private String F008N;
    private String F014N;
    private String F015N;
    private String F032N;
    private String F040N;
    private String F044N;
    private String F048N;
    private String F049N;
    private String lastUpdateTime;
    private String market;
    private String secucode;
}
