/*
 * Builds today's-orders query for "user/getUserTodayEntrust". Session headers are set and the
 * caller's map becomes the body, like the other requests, but the session body fields are written
 * inline here rather than through addSessionParams.
 */
package com.talladex.tfi_export_new_trade.api;

import android.os.Build;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.CryptoUtils;

import java.util.HashMap;

import static com.talladex.tfi_export_new_trade.api.TradeRequestKeys.*;

/** 今日委托 */
public class TodayEntrustRequest extends BaseTradeRequest {

    public TodayEntrustRequest(HashMap<String, Object> params){

        TFSession session = SessionManager.getInstance().getSession();
        putHeader(ACCOUNT, session.account);
        putHeader(COOKIES, session.cookie);

        putAllBodies(params);

        // These are the same fields in the same order as addSessionParams, but a change to that
        // method does not reach this request. Because they come after putAllBodies, they override
        // caller entries with the same key.
        putBody(PASSWORD, CryptoUtils.rsaEncryptByOrgKey(session.password));
        putBody(REQUEST_ID,CommonUtils.generateTimestampId());
        putBody(CLIENT_CHANNEL,"TFI");
        putBody(CLIENT_VERSION, CommonUtils.getAppVersionName());
        putBody(OS_TYPE,"MA");
        putBody(OS_VERSION, Build.VERSION.RELEASE);
        putBody(PHONE,AppSettings.getInstance().getTelephone());

    }



    @Override
    protected String getEndpoint() {
        return "user/getUserTodayEntrust";
    }

}
