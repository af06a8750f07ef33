/*
 * Builds the fund-service request that asks for one file's address. It uses the same scheme as the
 * file-list request: session headers, a JSON map of fileId and the stored fund_account userId,
 * AES-encrypted with the TradeCrypto.getIv() value, Base64-encoded and sent as encryptData.
 * getSubPath returns the path field.
 */
package com.talladex.trade.api.fund;

import com.google.gson.Gson;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.util.Base64Util;
import com.talladex.base.util.CryptoUtils;
import com.talladex.common.trade.TradeCrypto;
import com.talladex.common.trade.api.fund.FundBaseApi;

import java.util.HashMap;

/**
 * 获取文件地址
 */
public class CheckFileUrlRequest extends FundBaseApi {

    public String path = "check/checkFileUrl";

    public CheckFileUrlRequest(String fileId) {
        super();
        // This needs an active session, because tfSession's fields are read without a null check.
        TFSession tfSession = SessionManager.getInstance().getSession();
        //请求头加入一些用户信息
        this.addHeader("APPID","FUND001");
        this.addHeader("account",tfSession.account);
        this.addHeader("cookies",tfSession.cookie);
        this.addHeader("APPSECRET", CryptoUtils.rsaEncryptByDefaultKey(TradeCrypto.getIv()));
        HashMap<String, Object> params = new HashMap<>();
        // Gson leaves null map values out by default, so a null fileId drops the key from the
        // JSON.
        params.put("fileId",fileId);
        params.put("userId", AppSettings.getInstance().getString("fund_account"));
        String send = new Gson().toJson(params);
        String aesSend ;
        try {
            aesSend = Base64Util.encode(CryptoUtils.encryptAes(send.getBytes(), TradeCrypto.getIv()));
        } catch (Exception e) {
            e.printStackTrace();
            // When encryption fails, the body carries an empty encryptData rather than no field.
            aesSend = "";
        }
        this.addBody("encryptData", aesSend);
    }

    @Override
    protected String getSubPath() {
        return path;
    }
}
