/*
 * One user's profit rank entry, with fields identical to those of TFSimTransactionUser.
 */
package com.talladex.trade.simlua.model;

import lombok.Data;

@Data
public class TFSimPersonalRank {
    private String sNickName;
    private double dProfit;
    private String sHeadImgUrl;
    private int iFans;
    private int iRank;
    private int sStockUserId;
}
