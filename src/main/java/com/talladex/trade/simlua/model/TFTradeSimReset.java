/*
 * Reset result with a remaining count, a return code and a message.
 */
package com.talladex.trade.simlua.model;

import lombok.Data;

@Data
public class TFTradeSimReset {
    private int iRemainTimes;
    private int iRet;
    private String msg;
}
