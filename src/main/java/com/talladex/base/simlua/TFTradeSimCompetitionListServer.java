/*
 * Builds the competition list request: a stReq body asking for up to 1000 items from index 0, the
 * stored user id and the caller's filter, sent to the getStockCompetition sub-path.
 */
package com.talladex.base.simlua;

import com.talladex.base.data.config.AppSettings;

import java.util.HashMap;

public class TFTradeSimCompetitionListServer extends TFTradeSimCompetitionServer {

    private static final String PATH = "getStockCompetition";

    public TFTradeSimCompetitionListServer(int competitionFilter) {
        super();
        HashMap<String, Object> pb = new HashMap<>();
        pb.put("uiStart", 0);
        pb.put("uiCount", 1000);
        // parseInt throws if the stored id is not numeric; loadAccount checks only that it is not
        // empty.
        pb.put("sStockUserId", Integer.parseInt(AppSettings.getInstance().getString("sim_account")));
        pb.put("iCompetitionFilter", competitionFilter);
        addBody("stReq", pb);
    }

    @Override
    protected String getSubPath() {
        return PATH;
    }
}
