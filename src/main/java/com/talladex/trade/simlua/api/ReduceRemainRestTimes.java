/*
 * Builds a reduceRemainRestTimes request for the simulated-trading competition server, sending the
 * configured simulation account id as the only stReq field.
 */
package com.talladex.trade.simlua.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.simlua.TFTradeSimCompetitionServer;

import java.util.HashMap;
import java.util.Map;

public class ReduceRemainRestTimes extends TFTradeSimCompetitionServer {
	private static final String SUB_PATH = "reduceRemainRestTimes";
	public ReduceRemainRestTimes() {
	    super();
	    Map stReq = new HashMap<String, Object>();
	    // A sim_account value that is not a decimal integer makes Integer.parseInt throw.
	    stReq.put("sStockUserId", Integer.parseInt(AppSettings.getInstance().getString("sim_account")));
	    this.addBody("stReq", stReq);
	}
	
	@Override
    protected String getSubPath() {
        return ReduceRemainRestTimes.SUB_PATH;
    }
}
