/*
 * A string-only Lombok data object in which showTime is held as raw text, not a parsed time.
 */
package com.talladex.quote.stockinfo.model;

import lombok.Data;

@Data
public class TFStockNewsInfo {
    private String infoCode;
    private String content;
    private String showTime ;
    private String source ;
    private String title ;
}
