/*
 * Builds the body for the addRemainRestTimes call by wrapping the simulated account id from app
 * settings in a stReq map, which the server base class sends on that sub-path.
 */
package com.talladex.trade.simlua.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.simlua.TFTradeSimCompetitionServer;

import java.util.HashMap;
import java.util.Map;

public class AddRemainRestTimesRequest extends TFTradeSimCompetitionServer {

    private static final String methodName = "addRemainRestTimes";

    public AddRemainRestTimesRequest() {
        Map<String, Object> req = new HashMap<>();
        // Integer.parseInt throws NumberFormatException when the sim_account setting is missing or
        // not numeric.
        req.put("sStockUserId", Integer.parseInt(AppSettings.getInstance().getString("sim_account")));
        addBody("stReq", req);
    }

    @Override
    protected String getSubPath() {
        return methodName;
    }

}
