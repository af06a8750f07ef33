/*
 * Wraps a CheckUpgradeReq as a network request: writeRequest puts it under the key req, and
 * readResponse builds a CheckUpgradeResult from an int code and the rsp struct.
 */
package com.talladex.user.api.taf;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public class CheckUpgradeRequest extends TafRequest<CheckUpgradeResult> {

    private CheckUpgradeReq req;

    public CheckUpgradeRequest(Context context, CheckUpgradeReq req) {
        super(context, "upgrade", "checkUpgrade");
        this.req = req;
    }

    @Override
    public void writeRequest(WupPacket request) {
        request.put( "req", this.req);
    }

    @Override
    public CheckUpgradeResult readResponse(WupPacket resp) {
        // 0 and a fresh CheckUpgradeRsp are the defaults passed to the two reads.
        return new CheckUpgradeResult(resp.getInt( "", 0),
            resp.get( "rsp", new CheckUpgradeRsp()));
    }
}
