/*
 * Builds a request for the simulated-trading competition server at sub path getRemainRestTimes,
 * whose stReq body holds only the configured simulation account id.
 */
package com.talladex.trade.simlua.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.simlua.TFTradeSimCompetitionServer;

import java.util.HashMap;
import java.util.Map;

public class GetRemainRestTimes extends TFTradeSimCompetitionServer {
	private static final String SUB_PATH = "getRemainRestTimes";
	
	public GetRemainRestTimes() {
	    super();
	    Map stReq = new HashMap<String, Object>();
	    // Integer.parseInt throws NumberFormatException if the sim_account setting is not a
	    // decimal integer.
	    stReq.put("sStockUserId", Integer.parseInt(AppSettings.getInstance()
	    											.getString("sim_account")));
	    this.addBody("stReq", stReq);
	}
	
	@Override
    protected String getSubPath() {
        return GetRemainRestTimes.SUB_PATH;
    }
}
