/*
 * One minute row of intraday data; Lombok's @Data generates the accessors that initData uses,
 * including setNewDay for isNewDay.
 */
package com.talladex.quote.widget.stock.model;

import lombok.Data;

@Data
public class TFFenshiItem {
    protected double yClosePrice;//昨日收盘价
    protected boolean isNewDay;
    protected int date;//日期
    protected short minutes;
    protected long nowVol;//量
    protected double nowPrice;//现价
    protected double avgPrice;//均价

    protected double qkValue;
    protected double cpValue;
}
