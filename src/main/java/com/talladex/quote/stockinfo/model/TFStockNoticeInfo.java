/*
 * A string-only Lombok data object for one notice, in which every field, including showTime, is
 * held unparsed as text.
 */
package com.talladex.quote.stockinfo.model;

import lombok.Data;

@Data
public class TFStockNoticeInfo {
    private String infoCode;
    private String infoBodyContent ;
    private String noticeTitlet;
    private String showTime;
    private String sourceName;
}
