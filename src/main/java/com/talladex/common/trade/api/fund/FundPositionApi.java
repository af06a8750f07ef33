/*
 * Builds the whole fund position request in its constructor, so a session must exist before
 * construction.
 */
package com.talladex.common.trade.api.fund;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.util.Base64Util;
import com.talladex.base.util.CryptoUtils;
import com.talladex.common.trade.TradeCrypto;

public class FundPositionApi extends FundBaseApi {
    /**
     * Public and mutable; changing it before the request is read changes what getPath returns.
     */
    public String positionPath = "product/position";

    public FundPositionApi() {
        // The session must be non-null; its account and cookie are copied into headers now, so
        // later session changes are not seen.
        TFSession session = SessionManager.getInstance().getSession();
        // This literal key equals APP_ID_KEY.
        addHeader("APPID", "FUND001");
        addHeader(ACCOUNT_KEY, session.account);
        addHeader(COOKIES_KEY, session.cookie);
        // The shared IV goes out RSA-encrypted with the default key, and the same IV is passed to
        // encryptAes for the body below.
        addHeader(APP_SECRET_KEY, CryptoUtils.rsaEncryptByDefaultKey(TradeCrypto.getIv()));

        String account = AppSettings.getInstance().getString("fund_account");
        // If encryption throws, the body still carries encryptData, but as an empty string.
        String encryptData = "";
        try {
            encryptData = Base64Util.encode(CryptoUtils.encryptAes(account.getBytes(), TradeCrypto.getIv()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        addBody("encryptData", encryptData);
    }

    @Override
    protected String getSubPath() {
        return positionPath;
    }
}
