/*
 * Plain mutable record whose fields are all strings; Lombok's @Data generates the getters,
 * setters, equals, hashCode and toString, so no logic lives here.
 */
package com.talladex.quote.usstockinfo.model;

import lombok.Data;

/**
 * 美股现金流量表
 */
@Data
public class TFUsCash {
    private String cycle;
    /**
     * Values stay as raw text, so nothing is parsed or validated here, and any field stays null
     * until its setter is called.
     */
    private String f001D;
    private String f003V;
    private String f004N;
    private String f005V;
    private String f007N;
    private String f008N;
    private String f009N;
    private String f010N;
    private String f011N;
    private String f012N;
    private String f013N;
    private String f014N;
    private String f015N;
    private String f016N;
    private String f017N;
    private String f018N;
    private String f019N;
    private String f020N;
    private String f021N;
    private String f022N;
    private String f023N;
    private String f024N;
    private String f025N;
    private String f026N;
    private String f027N;
    private String f028N;
    private String f029N;
    private String f030N;
    private String f031N;
    private String f032N;
    private String f033N;
    private String f034N;
    private String f035N;
    private String f036N;
    private String f037N;
    private String f038N;
    private String f039N;
    private String f040N;
    private String f041D;
    private String f042V;
    private String f043D;
    private String f044N;
    /**
     * Lombok's equals and hashCode cover every field, including these last three, so two records
     * that differ only in lastUpdateTime are not equal.
     */
    private String lastUpdateTime;
    private String market;
    private String secucode;
}
