/*
 * Lists the chart period types, each with an integer key and a display label. The keys are not
 * contiguous: 120-minute uses 11, and 9 and 10 are unused.
 */
package com.talladex.quote.kline.model;

public enum TFKlineType {
    DAY(1, "日线"),
    WEEK(2, "周线"),
    MONTH(3, "月线"),
    MINUTE1(4, "1分"),
    MINUTE5(5, "5分"),
    MINUTE15(6, "15分"),
    MINUTE30(7, "30分"),
    MINUTE60(8, "60分"),
    MINUTE120(11, "120分");

    private final String desc;
    private final int key;

    TFKlineType(int key, String desc) {
        this.key = key;
        this.desc = desc;
    }


    public String getDesc() {
        return this.desc;
    }

    public int getKey() {
        return this.key;
    }
}
