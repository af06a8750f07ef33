/*
 * Lombok data holder for a two-option guess, carrying each option's label beside its count, plus
 * an outcome, dates and attached comments.
 */
package com.talladex.common.community.model.hot;

import com.talladex.common.community.model.TFCommunityComments;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFHotGuessResponse {
    /**
     * Stays null until set, because no initial list is assigned here.
     */
    private ArrayList<TFCommunityComments> comments;

    private String createTime;

    private String endDate;

    private int id;

    private int option;

    private String option1;

    private int option1Num;

    private String option2;

    private int option2Num;

    private int outcome;

    private String title;

    private int type;

    private int status;

    private String nextDate;

    private String url;

}
