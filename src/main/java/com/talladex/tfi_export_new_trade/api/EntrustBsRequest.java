/*
 * Places an order through "entrust/entrustBs". The caller's parameters are copied into the body,
 * the direction argument is set, and the session fields are added last.
 */
package com.talladex.tfi_export_new_trade.api;

import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;

import java.util.HashMap;

import static com.talladex.tfi_export_new_trade.api.TradeRequestKeys.*;

/** 委托交易下单 */
public class EntrustBsRequest extends BaseTradeRequest {

    public EntrustBsRequest(String entrustBs,HashMap<String, Object> params){
        TFSession session = SessionManager.getInstance().getSession();
        putHeader(ACCOUNT, session.account);
        putHeader(COOKIES, session.cookie);

        putAllBodies(params);
        // This is set after putAllBodies, so the entrustBs argument wins over any entrustBs entry
        // in params.
        putBody(ENTRUST_BS,entrustBs);
        addSessionParams(session);
    }

    @Override
    protected String getEndpoint() {
        return "entrust/entrustBs";
    }

}
