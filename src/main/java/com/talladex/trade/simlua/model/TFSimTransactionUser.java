/*
 * Ranked user entry with the same fields as TFSimPersonalRank; TFSimRankResponse keeps these in a
 * list.
 */
package com.talladex.trade.simlua.model;

import lombok.Data;

@Data
public class TFSimTransactionUser {
    private String sNickName;
    private double dProfit;
    private String sHeadImgUrl;
    private int iFans;
    private int iRank;
    private int sStockUserId;
}
