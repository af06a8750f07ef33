/*
 * Sub-account binding record: account, bind and unbind times, state and permission type, with
 * Lombok accessors.
 */
package com.talladex.common.user.model;

import lombok.Data;

@Data
public class TFSubUserModel {

    public String account;
    public String binddate;
    public String bindtime;
    public int custId;
    public int id;
    public String remark;
    // 0正常，1移除
    public int state;
    // 0全部 1交易权限 2只读权限
    public int type;
    public String unbindtime;

}
