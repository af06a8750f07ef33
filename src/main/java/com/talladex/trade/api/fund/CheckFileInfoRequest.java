/*
 * Builds the fund-service request that pages through files. The constructor reads the current
 * session into identity headers and puts count, start, fileType and the stored fund_account userId
 * into a map. It turns the map into JSON, encrypts it with CryptoUtils.encryptAes, Base64-encodes
 * it and adds the result as the only body field, encryptData. The TradeCrypto.getIv() value is
 * used both in that encryption and, RSA-encrypted, as the APPSECRET header. getSubPath hands the
 * path field to FundBaseApi.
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
 * 检查文件
 */
public class CheckFileInfoRequest extends FundBaseApi {

    public String path = "check/checkFileInfo";


    /***
     * @param count 条数
     * @param start 起始
     * @param fileType  文件类型
     */
    public CheckFileInfoRequest(int count, int start, int fileType) {
        super();
        // A session must already exist, because its account and cookie are read without a null
        // check.
        TFSession tfSession = SessionManager.getInstance().getSession();
        //请求头加入一些用户信息
        this.addHeader("APPID","FUND001");
        this.addHeader("account",tfSession.account);
        this.addHeader("cookies",tfSession.cookie);
        this.addHeader("APPSECRET", CryptoUtils.rsaEncryptByDefaultKey(TradeCrypto.getIv()));
        // HashMap keeps no key order, so with count 20, start 0 and fileType 1 the JSON holds
        // those three keys plus userId in any order.
        HashMap<String, Object> params = new HashMap<>();
        params.put("count",count);
        params.put("start",start);
        params.put("fileType",fileType);
        params.put("userId", AppSettings.getInstance().getString("fund_account"));
        String send = new Gson().toJson(params);
        String aesSend ;
        try {
            aesSend = Base64Util.encode(CryptoUtils.encryptAes(send.getBytes(), TradeCrypto.getIv()));
        } catch (Exception e) {
            e.printStackTrace();
            // If encryption throws, the request is still built, with encryptData set to an empty
            // string.
            aesSend = "";
        }
        this.addBody("encryptData", aesSend);
    }


    @Override
    protected String getSubPath() {
        return path;
    }
}
