/*
 * Builds the order-cancel request for "entrust/entrustRevoke". The caller's map becomes the body,
 * and then the session fields are added, overwriting any caller entry that has the same key.
 */
package com.talladex.tfi_export_new_trade.api;

import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;

import java.util.HashMap;

import static com.talladex.tfi_export_new_trade.api.TradeRequestKeys.*;

/** 委托撤单 */
public class EntrustRevokeRequest extends BaseTradeRequest {

    public EntrustRevokeRequest(HashMap<String, Object> params){
        TFSession session = SessionManager.getInstance().getSession();
        putHeader(ACCOUNT, session.account);
        putHeader(COOKIES, session.cookie);

        putAllBodies(params);
        addSessionParams(session);
    }


    @Override
    protected String getEndpoint() {
        return "entrust/entrustRevoke";
    }

}
