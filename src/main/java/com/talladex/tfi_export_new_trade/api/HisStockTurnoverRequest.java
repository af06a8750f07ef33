/*
 * Builds the historical-trades query for "user/getHisStockTurnover". The caller's map is copied
 * into the body, and then the session fields are added, overwriting any caller entry with the same
 * key.
 */
package com.talladex.tfi_export_new_trade.api;

import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;

import java.util.HashMap;

import static com.talladex.tfi_export_new_trade.api.TradeRequestKeys.*;

/** 成交流水 */
public class HisStockTurnoverRequest extends BaseTradeRequest {

    public HisStockTurnoverRequest(HashMap<String, Object> params){
        TFSession session = SessionManager.getInstance().getSession();
        putHeader(ACCOUNT, session.account);
        putHeader(COOKIES, session.cookie);

        putAllBodies(params);

        addSessionParams(session);
    }


    @Override
    protected String getEndpoint() {
        return "user/getHisStockTurnover";
    }

}
