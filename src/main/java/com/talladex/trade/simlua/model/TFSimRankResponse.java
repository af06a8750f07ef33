/*
 * Rank result holding a return code, a total, an end flag, the caller's own rank and a list of
 * other ranked users.
 */
package com.talladex.trade.simlua.model;

import java.util.ArrayList;

import lombok.Data;

@Data
//获取用户自己的收益排行
public class TFSimRankResponse {
    private int iRet;
    private int iTotal;
    private boolean bEnd;
    private TFSimPersonalRank rMyProfitRank;
    private ArrayList<TFSimTransactionUser> vHTransactionUser;
}
