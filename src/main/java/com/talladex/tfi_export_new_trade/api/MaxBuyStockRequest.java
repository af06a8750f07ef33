/*
 * Builds the maximum-buy query for "entrust/getMaxBuyStock". The caller's map becomes the body,
 * and then the session fields are added, replacing any caller entry with the same key.
 */
package com.talladex.tfi_export_new_trade.api;

import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;

import java.util.HashMap;

import static com.talladex.tfi_export_new_trade.api.TradeRequestKeys.*;

/** 可买股票 */
public class MaxBuyStockRequest extends BaseTradeRequest {

    public MaxBuyStockRequest(HashMap<String, Object> params){
        TFSession session = SessionManager.getInstance().getSession();
        putHeader(ACCOUNT, session.account);
        putHeader(COOKIES, session.cookie);

        putAllBodies(params);
        addSessionParams(session);
    }


    @Override
    protected String getEndpoint() {
        return "entrust/getMaxBuyStock";
    }

}
