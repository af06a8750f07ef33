/*
 * Account cancellation status and request time for one customer, with Lombok accessors.
 */
package com.talladex.common.user.model;

import lombok.Data;

@Data
public class TFAccountCancel {

    // 是否申请注销，true表示已申请注销
    private boolean cancel;
    private String cancelTime;
    private int custId;

}
