package com.talladex.user.api.taf;

import android.content.Context;

import com.velrodor.taf.network.c_2;
import com.velrodor.taf.wup.e_2;

public class CheckUpgradeRequest extends c_2<CheckUpgradeResult> {

    private CheckUpgradeReq req;

    public CheckUpgradeRequest(Context context, CheckUpgradeReq req) {
        super(context, "upgrade", "checkUpgrade");
        this.req = req;
    }

    @Override
    public void a(e_2 request) {
        request.v( "req", this.req);
    }

    @Override
    public CheckUpgradeResult j(e_2 resp) {
        return new CheckUpgradeResult(resp.f( "", 0),
            resp.h( "rsp", new CheckUpgradeRsp()));
    }
}
