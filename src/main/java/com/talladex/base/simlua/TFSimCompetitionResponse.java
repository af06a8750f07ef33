/*
 * Lombok data holder for the competition list reply; TFAccountManager reads only
 * vHStockCompetition from it.
 */
package com.talladex.base.simlua;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFSimCompetitionResponse {
    private int iRet;
    private int iTotal;
    private boolean bEnd;
    private ArrayList<TFSimCompetition> vHStockCompetition;

}
