/*
 * Static helpers that build trade and login requests, run them on the disk-IO executor, and pass
 * each NetworkResponse to a TradeResponseHandler wrapped in a Message. Most public methods just
 * move to the background thread and call a do method that picks a command number for
 * sendEncrypted. sendEncrypted reads the session, builds a header with buildBaseInfo, AES-encrypts
 * the serialised body with the session key, and executes a QueryUserBaseAltRequest. Calls that
 * need a session return without notifying the handler when there is no session or it is locked.
 * queryExchangeRate instead runs synchronously and returns a value, while queryHold, sendSms and
 * downloadCert read or save public keys through UPHKLocalDataManager.
 */
package com.talladex.trade.network;

import android.os.Message;
import android.text.TextUtils;

import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.taf.base.fileReq;
import com.talladex.base.taf.base.fileRsp;
import com.talladex.base.taf.hk.UserBaseInfoReq;
import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.base.util.AppExecutors;
import com.talladex.base.util.Base64Util;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.CryptoUtils;
import com.talladex.trade.api.login.GetCacertRequest;
import com.talladex.trade.api.login.QueryUserBaseAltRequest;
import com.talladex.trade.api.login.QueryUserBaseAltResult;
import com.talladex.trade.api.login.QueryUserBaseRequest;
import com.talladex.trade.api.login.QueryUserBaseResult;
import com.talladex.trade.api.login.SendSmsRequest;
import com.talladex.trade.api.login.SendSmsResult;
import com.talladex.trade.api.login.TafResponse;
import com.talladex.trade.api.login.TradeRequest;
import com.talladex.trade.taf.hk.ChangePwdReq;
import com.talladex.trade.taf.hk.OrderAmountReq;
import com.talladex.trade.taf.hk.OrderPriceReq;
import com.talladex.trade.taf.hk.QueryExchangeRateReq;
import com.talladex.trade.taf.hk.QueryExchangeRateRsp;
import com.talladex.trade.taf.hk.QueryFundNewReq;
import com.talladex.trade.taf.hk.QueryFundReq;
import com.talladex.trade.taf.hk.QueryHistoryFundFlowReq;
import com.talladex.trade.taf.hk.QueryHistoryOrderReq;
import com.talladex.trade.taf.hk.QueryHistoryTradeExSReq;
import com.talladex.trade.taf.hk.QueryHoldReq;
import com.talladex.trade.taf.hk.QueryTodayOrderReq;
import com.talladex.trade.taf.hk.QueryTradeReq;
import com.talladex.trade.taf.hk.QueryUserMVReq;
import com.talladex.trade.taf.hk.SendSmsReq;
import com.talladex.trade.utils.ExchangeRateCache;
import com.talladex.trade.utils.UPHKLocalDataManager;
import com.talladex.trade.utils.TradeUtils;
import com.talladex.common.trade.TradeCrypto;
import com.velrodor.taf.network.NetworkRequest;
import com.velrodor.taf.network.NetworkResponse;
import com.velrodor.taf.wup.jce.JceStruct;

import java.security.PublicKey;

public class TradeRequestHelper {

    /**
     * Runs the network request on the caller's own thread, so it must not be called from the main
     * thread. It sends command 814. Every early or failing path returns fx.ExchangeRate(1.0, 1.0):
     * the same currency on both sides, no session or a locked session, a null result, a null
     * response base, a nonzero result code, or a nonzero error_no.
     */
    public static fx.ExchangeRate queryExchangeRate(byte fromType, byte toType) {
        if (fromType == toType) {
            // 相同币种返回1
            return new fx.ExchangeRate(1.0, 1.0);
        }
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            return new fx.ExchangeRate(1.0, 1.0);
        }
        QueryExchangeRateReq req = new QueryExchangeRateReq();
        req.action_in = 2;
        req.from_money_type = fromType;
        req.to_money_type = toType;
        // session.cookie must be a decimal integer string, otherwise Integer.parseInt throws
        // NumberFormatException; every session-bound request here parses it the same way.
        UserBaseInfoReq baseInfoReq = TradeRequestHelper.buildBaseInfo(814, 1,
                Integer.parseInt(session.cookie), String.valueOf(session.custId));
        byte[] encryptBody = CryptoUtils.encryptAes(req.toByteArray(), TradeCrypto.getSessionKey());

        QueryUserBaseAltRequest request = new QueryUserBaseAltRequest("fzhks_trade", baseInfoReq, encryptBody);
        NetworkResponse response = request.execute();
        if (response.result != null) {
            QueryUserBaseAltResult result = (QueryUserBaseAltResult) response.result;
            if (result.responseBase != null) {
                UserBaseInfoRsp baseInfoRsp = result.responseBase;
                if (result.resultCode == 0) {
                    byte[] bodyBytes = TradeUtils.decryptIfNeeded(baseInfoRsp, result.body);
                    QueryExchangeRateRsp rsp = new QueryExchangeRateRsp();
                    rsp.readFromBytes(bodyBytes);
                    if (rsp.error_no == 0) {
                        // The two values swap positions depending on sign. For example, with
                        // exch_rate 7.8 and exch_rate_reverse 0.128, sign 49 yields (7.8125, 7.8)
                        // and any other sign yields (7.8, 7.8125).
                        if (rsp.sign == 49) {
                            return new fx.ExchangeRate(1.0 / rsp.exch_rate_reverse, rsp.exch_rate);
                        } else {
                            return new fx.ExchangeRate(rsp.exch_rate, 1.0 / rsp.exch_rate_reverse);
                        }
                    }
                }
                return new fx.ExchangeRate(1.0, 1.0);
            }
            return new fx.ExchangeRate(1.0, 1.0);
        }
        return new fx.ExchangeRate(1.0, 1.0);
    }

    /**
     * Like the other public async methods, this returns immediately; the response reaches the
     * handler later, on that handler's looper thread.
     */
    public static void queryTrade(final QueryTradeReq req, final TradeResponseHandler handler) {
        AppExecutors.getInstance().diskIO().execute(() -> doQueryTrade(req, handler));
    }

    private static void doQueryTrade(QueryTradeReq req, TradeResponseHandler handler) {
        sendEncrypted(402, req, req.password, handler);
    }

    public static void queryHold(final String exchangeType, final TradeResponseHandler handler) {
        AppExecutors.getInstance().diskIO().execute(() -> doQueryHold(exchangeType, handler));
    }

    private static void doQueryHold(String exchangeType, TradeResponseHandler handler) {
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            return;
        }
        QueryHoldReq req = new QueryHoldReq();
        // "t_v" is sent as an empty exchange type, and any other value, including null, is passed
        // through unchanged.
        if (TextUtils.equals(exchangeType, "t_v")) {
            req.exchange_type = "";
        } else {
            req.exchange_type = exchangeType;
        }
        req.stock_account = req.account = session.account;
        req.query_direction = 48;
        req.query_mode = 48;
        // 持仓请求中，密码用公钥加密
        try {
            // The session password is RSA-encrypted in chunks with the key loaded from
            // pass_public_key.pem and then Base64-encoded. If loading or encryption throws, only
            // the stack trace is printed and req.password keeps its previous value. sendEncrypted
            // then sets passEncrypted based on whether that value is empty.
            PublicKey publicKey = UPHKLocalDataManager.getInstance().loadPublicKey("pass_public_key.pem");
            byte[] encryptedPass = CryptoUtils.rsaEncryptChunked(session.password.getBytes(), publicKey);
            req.password = Base64Util.encode(encryptedPass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEncrypted(403, req, req.password, handler);
    }

    public static void queryFundNew(final boolean queryRate, final byte marketCode, final QueryFundNewReq req, final TradeResponseHandler handler) {
        AppExecutors.getInstance().diskIO().execute(() -> doQueryFundNew(req, queryRate, marketCode, handler));
    }

    /**
     * Differs from sendEncrypted in three ways: it uses QueryUserBaseRequest, it clears
     * passEncrypted unconditionally, and it can attach exchange rates to the result before
     * delivery.
     */
    private static void doQueryFundNew(QueryFundNewReq req, boolean queryRate, byte marketCode, TradeResponseHandler handler) {
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            return;
        }
        UserBaseInfoReq baseInfoReq = buildBaseInfo(818, 1, Integer.parseInt(session.cookie), String.valueOf(session.custId));
        baseInfoReq.passEncrypted = 0;
        byte[] encryptedBody = CryptoUtils.encryptAes(req.toByteArray(), TradeCrypto.getSessionKey());
        QueryUserBaseRequest request = new QueryUserBaseRequest("fzhks_trade", baseInfoReq, encryptedBody);
        NetworkResponse response = request.execute();
        if (queryRate && response.result != null) {
            // Each rate converts one of the codes 50, 49 and 48 into the requested marketCode, so
            // with marketCode 49 the USD rate is getRate(49, 49). Note that setCoordinates takes
            // them in the order HKD, CNY, USD, which differs from the order they are fetched here.
            double rateHKD = ExchangeRateCache.getInstance().getRate((byte) 50, marketCode);
            double rateUSD = ExchangeRateCache.getInstance().getRate((byte) 49, marketCode);
            double rateCNY = ExchangeRateCache.getInstance().getRate((byte) 48, marketCode);

            ((QueryUserBaseResult) response.result).setCoordinates(rateHKD, rateCNY, rateUSD);
        }
        deliverResult(response, handler);
    }

    public static void queryOrderPrice(final OrderPriceReq req, final TradeResponseHandler handler) {
        AppExecutors.getInstance().diskIO().execute(() -> doQueryOrderPrice(req, handler));
    }

    private static void doQueryOrderPrice(OrderPriceReq req, TradeResponseHandler handler) {
        sendEncrypted(301, req, req.password, handler);
    }

    public static void queryUserMarketValue(final QueryUserMVReq req, final TradeResponseHandler handler) {
        AppExecutors.getInstance().diskIO().execute(() -> doQueryUserMarketValue(req, handler));
    }

    private static void doQueryUserMarketValue(QueryUserMVReq req, TradeResponseHandler handler) {
        sendEncrypted(887, req, req.password, handler);
    }

    public static void queryFund(final QueryFundReq req, final TradeResponseHandler handler) {
        AppExecutors.getInstance().diskIO().execute(() -> doQueryFund(req, handler));
    }

    private static void doQueryFund(QueryFundReq req, TradeResponseHandler handler) {
        // Passes an empty password, so sendEncrypted sends passEncrypted 0 for this command;
        // doSendRequest below does the same with command 105.
        sendEncrypted(817, req, "", handler);
    }

    public static void queryOrderAmount(final OrderAmountReq req, final TradeResponseHandler handler) {
        AppExecutors.getInstance().diskIO().execute(() -> doQueryOrderAmount(req, handler));
    }

    private static void doQueryOrderAmount(OrderAmountReq req, TradeResponseHandler handler) {
        sendEncrypted(300, req, req.password, handler);
    }

    public static void sendRequest(final JceStruct req, final TradeResponseHandler handler) {
        AppExecutors.getInstance().diskIO().execute(() -> doSendRequest(req, handler));
    }

    private static void doSendRequest(JceStruct req, TradeResponseHandler handler) {
        sendEncrypted(105, req, "", handler);
    }

    public static void sendCommand(final int cmd, final JceStruct req, final TradeResponseHandler handler) {
        AppExecutors.getInstance().diskIO().execute(() -> doSendCommand(cmd, req, handler));
    }

    /**
     * The command number is chosen by the caller, the request goes out as a TradeRequest, and
     * passEncrypted stays at the default of 1 that buildBaseInfo sets.
     */
    private static void doSendCommand(int cmd, JceStruct req, TradeResponseHandler handler) {
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            return;
        }
        UserBaseInfoReq baseInfoReq = buildBaseInfo(cmd, 1, Integer.parseInt(session.cookie), String.valueOf(session.custId));
        TradeRequest request = new TradeRequest("fzhks_trade", baseInfoReq, CryptoUtils.encryptAes(req.toByteArray(), TradeCrypto.getSessionKey()));
        deliverResult(request.execute(), handler);
    }

    public static void queryHistoryTradeExS(final QueryHistoryTradeExSReq req, final TradeResponseHandler handler) {
        AppExecutors.getInstance().diskIO().execute(() -> doQueryHistoryTradeExS(req, handler));
    }

    private static void doQueryHistoryTradeExS(QueryHistoryTradeExSReq req, TradeResponseHandler handler) {
        sendEncrypted(885, req, req.password, handler);
    }

    public static void queryHistoryOrder(final QueryHistoryOrderReq req, final TradeResponseHandler handler) {
        AppExecutors.getInstance().diskIO().execute(() -> doQueryHistoryOrder(req, handler));
    }

    private static void doQueryHistoryOrder(QueryHistoryOrderReq req, TradeResponseHandler handler) {
        sendEncrypted(421, req, req.password, handler);
    }

    public static void queryHistoryFundFlow(final QueryHistoryFundFlowReq req, final TradeResponseHandler handler) {
        AppExecutors.getInstance().diskIO().execute(() -> doQueryHistoryFundFlow(req, handler));
    }

    private static void doQueryHistoryFundFlow(QueryHistoryFundFlowReq req, TradeResponseHandler handler) {
        sendEncrypted(417, req, req.password, handler);
    }

    /**
     * Takes no handler; the only outcome is the key saved under fileName, or a printed stack
     * trace.
     */
    public static void downloadCert(final String fileName) {
        AppExecutors.getInstance().diskIO().execute(() -> doDownloadCert(fileName));
    }

    private static void doDownloadCert(String fileName) {
        fileReq req = new fileReq();
        req.nStartPos = 0;
        req.certName = fileName;

        // The header flag encrypted is 0 here and the body is sent unencrypted, so no session or
        // session key is required.
        UserBaseInfoReq baseInfoReq = buildBaseInfo(704, 0, 652104, "USER100001");
        GetCacertRequest request = new GetCacertRequest(CommonUtils.getApplication(), "fzhks_login", baseInfoReq, req.toByteArray());
        NetworkResponse response = request.execute();
        // The key is saved only when the request succeeds, resultCode is 0, error_no is 0, and the
        // certificate text is non-empty. new String(byte[]) decodes using the platform default
        // charset.
        if (response.isSuccess()) {
            if (((TafResponse) response.result).resultCode == 0) {
                fileRsp rsp = new fileRsp();
                rsp.readFromBytes(((TafResponse) response.result).body);
                if (rsp.error_no == 0) {
                    String certContent = new String(rsp.cert_content);
                    if (!TextUtils.isEmpty(certContent)) {
                        UPHKLocalDataManager.getInstance().savePublicKey(certContent, fileName);
                    }
                }
            }
        } else {
            response.error.printStackTrace();
        }
    }

    public static void queryTodayOrder(final QueryTodayOrderReq req, final TradeResponseHandler handler) {
        AppExecutors.getInstance().diskIO().execute(() -> doQueryTodayOrder(req, handler));
    }

    private static void doQueryTodayOrder(QueryTodayOrderReq req, TradeResponseHandler handler) {
        sendEncrypted(806, req, req.password, handler);
    }

    public static void changePassword(final ChangePwdReq req, final TradeResponseHandler handler) {
        AppExecutors.getInstance().diskIO().execute(() -> doChangePassword(req, handler));
    }

    private static void doChangePassword(ChangePwdReq req, TradeResponseHandler handler) {
        sendEncrypted(201, req, req.password, handler);
    }

    public static void sendSms(final int msgIn, final String phoneNo, final String text, final String phoneNumberCode, final TradeResponseHandler handler) {
        // 发送短信验证码
        AppExecutors.getInstance().diskIO().execute(() -> doSendSms(phoneNo, phoneNumberCode, msgIn, text, handler));
    }

    /**
     * phoneNumberCode is written into the account field, the code stays valid for 300 seconds, and
     * only type 12 sets checkAccount. The header uses cookie 0 and an empty user id, so no session
     * is needed. The body is RSA-encrypted with the key read from cacert.pem rather than
     * AES-encrypted with the session key.
     */
    private static void doSendSms(String phoneNo, String phoneNumberCode, int msgIn, String text, TradeResponseHandler handler) {
        SendSmsReq smsReq = new SendSmsReq();
        smsReq.phone = phoneNo;
        smsReq.account = phoneNumberCode;
        smsReq.type = msgIn;
        smsReq.text = text;
        smsReq.effectTime = 300L;
        if (msgIn == 12) {
            smsReq.checkAccount = true;
        }
        UserBaseInfoReq baseInfoReq = buildBaseInfo(57, 1, 0, "");
        NetworkRequest<SendSmsResult> request = null;
        PublicKey publicKey = null;
        try {
            publicKey = UPHKLocalDataManager.getInstance().readPublicKeyFile("cacert.pem");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            request = new SendSmsRequest(CommonUtils.getApplication(), "fzhks_login", baseInfoReq,
                    CryptoUtils.rsaEncryptChunked(smsReq.toByteArray(), publicKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // request stays null if building or encrypting the request threw. An error response is
        // delivered in that case so the handler is still called.
        if (request == null) {
            deliverResult(NetworkResponse.fromError(new IllegalStateException("sms request not built")), handler);
            return;
        }
        deliverResult(request.execute(), handler);
    }

    /**
     * A null request, a missing session or a locked session all return without calling the
     * handler.
     */
    private static void sendEncrypted(int cmd, JceStruct req, String password, TradeResponseHandler handler) {
        // 发送加密请求
        if (req == null) {
            return;
        }
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            return;
        }
        UserBaseInfoReq baseInfoReq = buildBaseInfo(cmd, 1, Integer.parseInt(session.cookie), String.valueOf(session.custId));
        // An empty or null password clears passEncrypted. For example, doQueryFund's "" sends 0,
        // while a request whose password is "abc" keeps the default 1.
        if (TextUtils.isEmpty(password)) {
            baseInfoReq.passEncrypted = 0;
        }
        byte[] encryptedBody = CryptoUtils.encryptAes(req.toByteArray(), TradeCrypto.getSessionKey());
        QueryUserBaseAltRequest request = new QueryUserBaseAltRequest("fzhks_trade", baseInfoReq, encryptedBody);
        deliverResult(request.execute(), handler);
    }

    /**
     * A null handler drops the response. Otherwise the response is queued as msg.obj, so
     * handleMessage runs on the handler's looper thread rather than the executor thread.
     */
    private static void deliverResult(NetworkResponse response, TradeResponseHandler handler) {
        if (handler == null) {
            return;
        }
        Message message = new Message();
        message.obj = response;
        handler.sendMessage(message);
    }

    /**
     * Both mac and deviceID get the device id. passEncrypted starts at 1, and callers clear it
     * when no password is sent. A null or empty userId becomes "".
     */
    public static UserBaseInfoReq buildBaseInfo(int cmd, int encrypted, int cookie, String userId) {
        UserBaseInfoReq baseInfoReq = new UserBaseInfoReq();
        baseInfoReq.guid = CommonUtils.getGuid();
        baseInfoReq.xua = TradeCrypto.getXua();
        baseInfoReq.mac = TradeCrypto.getDeviceId();
        baseInfoReq.deviceID = TradeCrypto.getDeviceId();
        baseInfoReq.encrypted = encrypted;
        baseInfoReq.cmd = cmd;
        baseInfoReq.cookie = cookie;
        baseInfoReq.passEncrypted = 1;
        if (!TextUtils.isEmpty(userId)) {
            baseInfoReq.userid = userId;
        } else {
            baseInfoReq.userid = "";
        }
        return baseInfoReq;
    }

    /**
     * Only encrypted == 1 triggers AES decryption with the session key; any other value returns
     * the body as received.
     */
    public static byte[] decryptResponse(UserBaseInfoRsp baseInfoRsp, byte[] body) {
        if (baseInfoRsp.encrypted == 1) {
            return CryptoUtils.decryptAes(body, TradeCrypto.getSessionKey());
        } else {
            return body;
        }
    }
}
