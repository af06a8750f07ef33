/*
 * Builds the query sent to "entrust/getClinchInfo". The caller's parameters are copied into the
 * body, and then the session fields are added, overwriting any caller entry that has the same key.
 */
package com.talladex.tfi_export_new_trade.api;

import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;

import java.util.HashMap;

import static com.talladex.tfi_export_new_trade.api.TradeRequestKeys.*;

public class ClinchInfoRequest extends BaseTradeRequest {

    public ClinchInfoRequest(HashMap<String, Object> params){
        TFSession session = SessionManager.getInstance().getSession();
        putHeader(ACCOUNT, session.account);
        putHeader(COOKIES, session.cookie);

        putAllBodies(params);

        addSessionParams(session);
    }


    @Override
    protected String getEndpoint() {
        return "entrust/getClinchInfo";
    }

}
