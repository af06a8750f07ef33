/*
 * One point in time, with time and day strings and a double netInflowRaw.
 */
package com.talladex.quote.usstockinfo.model;

import lombok.Data;

@Data
public class TFUsRealTimeFund {
    private String time;
    private String day;
    private double netInflowRaw;
}
