/*
 * Holds a query reply's code, response head and body, fixed at construction. Three coordinates can
 * be filled in afterwards through setCoordinates.
 */
package com.talladex.trade.api.login;

import com.talladex.base.taf.hk.UserBaseInfoRsp;

public class QueryUserBaseResult {
    public final int resultCode;
    public final UserBaseInfoRsp responseBase;
    public final byte[] body;

    /**
     * These stay 0.0 until setCoordinates is called; unlike the final fields they can change after
     * construction.
     */
    public double coordX;
    public double coordY;
    public double coordZ;

    public QueryUserBaseResult(int resultCode, UserBaseInfoRsp responseBase, byte[] body) {
        this.resultCode = resultCode;
        this.responseBase = responseBase;
        this.body = body;
    }

    public void setCoordinates(double x, double y, double z) {
        coordX = x;
        coordY = y;
        coordZ = z;
    }
}
