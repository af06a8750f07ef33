/*
 * Builds the position query for "user/getStockPosition". The caller's map becomes the body, and
 * then the session fields are added, overwriting any caller entry with the same key.
 */
package com.talladex.tfi_export_new_trade.api;

import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;

import java.util.HashMap;

import static com.talladex.tfi_export_new_trade.api.TradeRequestKeys.*;

/** 查询持仓 */
public class StockPositionRequest extends BaseTradeRequest {

    public StockPositionRequest(HashMap<String, Object> params){
        TFSession session = SessionManager.getInstance().getSession();
        putHeader(ACCOUNT, session.account);
        putHeader(COOKIES, session.cookie);

        putAllBodies(params);
        addSessionParams(session);
    }



    @Override
    protected String getEndpoint() {
        return "user/getStockPosition";
    }

}
