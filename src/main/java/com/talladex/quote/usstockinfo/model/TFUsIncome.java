/*
 * Carries one flat record of text values, with no logic of its own. Every field is a String, so
 * callers must parse any number or time. Lombok's @Data generates the accessors, equals, hashCode
 * and toString. With no declared constructor, an instance starts with every field null.
 */
package com.talladex.quote.usstockinfo.model;

import lombok.Data;

/**
 * equals and hashCode cover every field, so changing any field changes the hash of an instance
 * already held as a HashMap key or HashSet element.
 */
@Data
public class TFUsIncome {

    private String cycle;

    /**
     * Accessor names follow the field names as written: f001D gets getF001D and setF001D.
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

    private String f019D;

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

    private String f041N;

    private String f042N;

    private String f043N;

    private String f044N;

    private String f045N;

    private String f046N;

    private String f047N;

    private String f048N;

    private String f049N;

    private String f050N;

    private String f051N;

    private String f052N;

    private String f053D;

    private String f054V;

    private String f055D;

    private String f056N;

    /**
     * This is plain text, so it must be parsed before times are compared.
     */
    private String lastUpdateTime;

    private String market;

    private String secucode;
}
