/*
 * Holds the response code and the decoded CheckUpgradeRsp in final fields.
 */
package com.talladex.user.api.taf;

public class CheckUpgradeResult {

    public final int code;

    public final CheckUpgradeRsp rsp;

    public CheckUpgradeResult(int code, CheckUpgradeRsp rsp) {
        this.code = code;
        this.rsp = rsp;
    }
}
