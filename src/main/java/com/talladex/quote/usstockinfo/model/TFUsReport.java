/*
 * A named row: a name string and its list of string values.
 */
package com.talladex.quote.usstockinfo.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFUsReport {
    private String name;
    private ArrayList<String> values;
}
