package com.talladex.trade.simlua.model;

import lombok.Data;

/**
 * Lombok equality covers all nine fields, including remark and state.
 */
@Data
public class TFSimOpenResponse {
    private String account;//交易账号
    private String bindDate;//绑定日期
    private String bindTime;//绑定时间
    private int custId;//客户号
    private int id;//ID号
    private String remark;//备注
    private int state;//状态
    private int type;//类型
    private String unbindTime;//解绑时间
}
