/*
 * Lombok data holder that pairs an integer error code with its text.
 */
package com.talladex.trade.simlua.model;

import lombok.Data;

@Data
public class TFSimErrorInfo {
    private int errorCode;
    private String errorInfo;
}
