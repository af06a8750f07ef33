/*
 * Builds the asset-info query. The session's account and cookie go into headers and the three
 * arguments into the body, and the shared session fields from addSessionParams are added last.
 */
package com.talladex.tfi_export_new_trade.api;

import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;

import static com.talladex.tfi_export_new_trade.api.TradeRequestKeys.*;

/**
 * 查询资产信息
 */
public class AssetInfoRequest extends BaseTradeRequest {

    /**
     * @param exchangeType 请求交易所
     * @param fundAccount 用户资金账号
     * @param toMoneyType 目标币种
     */
    public AssetInfoRequest(String exchangeType,String fundAccount,String toMoneyType){
        // The session is read once, so the headers and addSessionParams use the same snapshot.
        TFSession session = SessionManager.getInstance().getSession();
        putHeader(ACCOUNT, session.account);
        putHeader(COOKIES, session.cookie);

        putBody(EXCHANGE_TYPE,exchangeType);
        putBody(FUND_ACCOUNT,fundAccount);
        putBody(TO_MONEY_TYPE,toMoneyType);
        addSessionParams(session);
    }

    @Override
    protected String getEndpoint() {
        return "user/getAssetInfo";
    }
}
