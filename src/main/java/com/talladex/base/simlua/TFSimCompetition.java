/*
 * Serializable holder for one account or competition entry; Lombok @Data generates its accessors,
 * equals, hashCode and toString. TFAccountManager builds the two fixed entries itself and receives
 * the rest from the list reply.
 */
package com.talladex.base.simlua;

import java.io.Serializable;

import lombok.Data;

@Data
public class TFSimCompetition implements Serializable {
    private int lCompetitionId;
    private String sCompetitionName;
    private String sCompetitionImage;
    private String sCompetitionDesc;
    private String sCompetitionPrizeDesc;
    private long lCompetitionStartCapitalHKD;
    private long lCompetitionStartCapitalCNY;
    private long lCompetitionStartCapitalUSD;
    private long lCompetitionEnterStartTime;
    private long lCompetitionEnterEndTime;
    private long lCompetitionStartTime;
    private long lCompetitionEndTime;
    private String sCompetitionRuleDesc;
    private String lCompetitionPrizeNumber;
    private String sCompetitionPrizeJson;
    private String sCompetitionUser;
    private int lCompetitionUserMax;
    private int iCompetionTotalNum;
    private int style;//1 = 模拟环境 2=实盘环境
    /**
     * Set only by TFAccountManager to mark the selected entry.
     */
    private boolean checked = false;
}
