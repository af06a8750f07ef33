/*
 * Community profile summary for one customer: ban end, post, collect, fan and follow counts,
 * avatar, name, remark and role state, with Lombok accessors.
 */
package com.talladex.common.user.model;

import lombok.Data;

@Data
public class TFCommunityOverView {

    private int custId;
    // 禁言时间，null是没禁言
    private String banEnd;
    // 发帖数
    private int timeline;
    private int collect;
    private int fans;
    private int follow;
    private String headimgurl;
    private String nickName;
    private String remark;
    // 0为正常用户，1为大V，2为管理员
    private int state;

}
