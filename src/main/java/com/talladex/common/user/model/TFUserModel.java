/*
 * Holds a user's profile fields with Lombok-generated accessors, equality and toString, plus a
 * list of sub-accounts that three lookups search by a numeric type code. Each lookup scans the
 * whole list and returns the account of the last entry whose type matches. It returns "" when the
 * list is null, empty or has no matching entry.
 */
package com.talladex.common.user.model;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @description 用户信息bean
 */
@ToString
@Getter
@Setter
@EqualsAndHashCode
public class TFUserModel {

    /**
     * 用户状态
     */
    public int authStatus;
    public int authType;
    public int anth;
    public String authInfo;
    /**
     * 客户id
     */
    public int custId;
    /**
     * 用户头像
     */
    public String headimgurl;
    /**
     * 上次登录时间
     */
    public String lastlogintime;
    public String license;
    /**
     * 手机号
     */
    public String mobileNo;
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 注册时间
     */
    public String regdate;
    /**
     * 注册时间
     */
    public String regtime;

    public String remark;

    public int setPwd;

    /**
     * Source for the lookups below: entries with type 2, 3 and 4 give the trade, fund and SIM
     * accounts.
     */
    public List<TFSubUserModel> subs;

    /**
     * 获取交易号
     *
     * @return 交易号
     */
    public String getTradeAccount() {
        if (subs == null || subs.isEmpty()) {
            return "";
        }
        String jiaoyihao = "";
        // There is no break, so with two type-2 entries the later one's account wins, even if that
        // account is null.
        for (TFSubUserModel subModel : subs) {
            if (subModel.type == 2) {
                jiaoyihao = subModel.account;
            }
        }
        return jiaoyihao;
    }

    /**
     * 获取资金号
     *
     * @return 资金号
     */
    public String getFundAccount() {
        if (subs == null || subs.isEmpty()) {
            return "";
        }
        String fundAccount = "";
        for (TFSubUserModel subModel : subs) {
            if (subModel.type == 3) {
                fundAccount = subModel.account;
            }
        }
        return fundAccount;
    }

    /**
     * 获取SIM号
     *
     * @return simId
     */
    public String getSimAccount() {
        if (subs == null || subs.isEmpty()) {
            return "";
        }
        String simAccount = "";
        for (TFSubUserModel subModel : subs) {
            if (subModel.type == 4) {
                simAccount = subModel.account;
            }
        }
        return simAccount;
    }
}
