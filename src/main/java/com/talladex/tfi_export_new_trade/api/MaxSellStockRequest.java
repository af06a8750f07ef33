/*
 * Builds the sellable-quantity query for "entrust/getMaxSellStock". The session account and cookie
 * go into headers, and the exchange, fund account and stock code go into the body. The shared
 * session fields from addSessionParams are added after them.
 */
package com.talladex.tfi_export_new_trade.api;

import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;

import static com.talladex.tfi_export_new_trade.api.TradeRequestKeys.*;

/** 可卖数量 */
public class MaxSellStockRequest extends BaseTradeRequest {

    public MaxSellStockRequest(String exchangeType,String fundAccount,String stockCode){
        TFSession session = SessionManager.getInstance().getSession();
        putHeader(ACCOUNT, session.account);
        putHeader(COOKIES, session.cookie);

        putBody(EXCHANGE_TYPE,exchangeType);
        putBody(FUND_ACCOUNT,fundAccount);
        putBody(STOCK_CODE,stockCode);
        addSessionParams(session);
    }

    @Override
    protected String getEndpoint() {
        return "entrust/getMaxSellStock";
    }
}
