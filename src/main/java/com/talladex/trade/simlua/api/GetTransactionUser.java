/*
 * Builds a getTransactionUser request whose stReq body asks for a fixed window of entries for the
 * configured simulation account, optionally limited to one competition.
 */
package com.talladex.trade.simlua.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.simlua.TFTradeSimCompetitionServer;

import java.util.HashMap;
import java.util.Map;

public class GetTransactionUser extends TFTradeSimCompetitionServer {
	private static final String SUB_PATH = "getTransactionUser";
	
	public GetTransactionUser(int competitionId) {
		super();
		Map stReq = new HashMap<String, Object>() ;
		// The window is fixed at start 0 and count 1000, so this class cannot ask for entries
		// beyond the first 1000.
		stReq.put("uiStart", 0);
	    stReq.put("uiCount", 1000);
	    // Integer.parseInt throws NumberFormatException if sim_account is not a decimal integer.
	    stReq.put("sStockUserId", Integer.parseInt(AppSettings.getInstance().getString("sim_account")));
	    stReq.put("iFans", 0);
	    stReq.put("rankType", 0);
	    // a competition id of 0 means no specific competition
	    if (competitionId != 0) stReq.put("lCompetitionId", competitionId);
	    this.addBody("stReq", stReq);
	}
	
	@Override
	protected String getSubPath() {
		return GetTransactionUser.SUB_PATH;
	}

}
