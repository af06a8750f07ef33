package com.talladex.trade.api.model;

/**
 * 被顶下线时候使用：{@link TFTradeCheckResponse#commonDevice}
 */
public class TFTradeDevice {

    public int custId;//客户内码
    public String clientId;//用户号
    public String machineCode;//设备编号
    public String machineName;//设备名称
    public String account;//帐号
    public String lastLoginDate;//	上次登陆时间
    public String createTime;//创建时间
    public String cookie;
    public String deviceType;//设备类型
    public String checkDate;//	校验时间

    /**
     * Used for selection, per its note. It starts false on every new instance.
     */
    public boolean isChecked;//供选择使用
}
