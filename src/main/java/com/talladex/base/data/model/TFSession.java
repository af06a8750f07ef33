/*
 * Mutable holder for a logged-in client's session details, such as account, customer id, login
 * dates, contact numbers and credentials; its public fields are read and written directly.
 */
package com.talladex.base.data.model;

public class TFSession {
    public String account;
    public String accountType;
    public String bcanMsg;
    public String clientId;
    public String clientName;
    public String clientRights;
    public String cookie;
    public int    custId;
    public String hkBcan;
    public String initDate;
    public String lastSuccDate;
    public String lastSuccTime;
    public String loginDate;
    public String loginIp;
    public String loginTime;
    public String mobile;
    public String needEditPwd;
    public String password;
    public boolean needSmsCheck;
    public String phone;
    /**
     * When true, LoginExpiredDialogManager.showExpiredDialog returns without showing its dialog;
     * that method sets it just before showing.
     */
    public boolean isLock = false;
}
