/*
 * User check result: customer id, license, login flag and nested base customer info.
 */
package com.talladex.common.user.model;

import lombok.Data;

@Data
public class TFUserCheck {

    public int custId;
    public String license;
    public boolean login;
    public TFUserModel customerBaseVo;

}
