/*
 * Record kept as Strings except the int id; Lombok @Data generates getters, setters, equals,
 * hashCode and toString.
 */
package com.talladex.quote.usstockinfo.model;

import lombok.Data;

@Data
public class TFUsInstitutionaInfo {

    private String f001v;
    private String f002n;
    private String f003n;
    private String f004n;
    private String f005n;
    private String f007d;
    private int id;
    private String lasterTimes;
    private String market;
    private String secucode;
}
