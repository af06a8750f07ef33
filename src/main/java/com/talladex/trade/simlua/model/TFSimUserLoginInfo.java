/*
 * Login details for a user, from market and securities account through user code and branch to
 * master id.
 */
package com.talladex.trade.simlua.model;

import lombok.Data;

@Data
public class TFSimUserLoginInfo {
    private String market;
    private String secuAcc;
    private String secuAccName;
    private String account;
    private int userCode;
    private String userName;
    private int branch;
    private String masterId;

}
