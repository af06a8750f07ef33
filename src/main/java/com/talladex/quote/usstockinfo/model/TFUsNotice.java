/*
 * A notice record of five strings and a string list; Lombok @Data generates its accessors.
 */
package com.talladex.quote.usstockinfo.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFUsNotice {
    private ArrayList<String> attachUrl;
    private String date;
    private String id;
    private String secucode;
    private String title;
    private String type;
}
