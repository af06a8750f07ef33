/*
 * Carries a day string, a dayNetInflow double and a TFUsRealTimeFund list.
 */
package com.talladex.quote.usstockinfo.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFUsRealTimeFundResponse {
    private String day;
    private double dayNetInflow;
    private ArrayList<TFUsRealTimeFund> list;
}
