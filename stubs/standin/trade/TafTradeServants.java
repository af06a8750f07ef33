package standin.trade;

import com.talladex.base.taf.base.TFTradeBaseRsp;
import com.talladex.base.taf.base.fileReq;
import com.talladex.base.taf.base.fileRsp;
import com.talladex.base.taf.hk.UserBaseInfoReq;
import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.trade.taf.hk.ChangePwdReq;
import com.talladex.trade.taf.hk.ChangePwdRsp;
import com.talladex.trade.taf.hk.OrderAmountReq;
import com.talladex.trade.taf.hk.OrderAmountRsp;
import com.talladex.trade.taf.hk.OrderCancelReq;
import com.talladex.trade.taf.hk.OrderCancelRsp;
import com.talladex.trade.taf.hk.OrderPriceReq;
import com.talladex.trade.taf.hk.OrderPriceRsp;
import com.talladex.trade.taf.hk.OrderReq;
import com.talladex.trade.taf.hk.OrderRsp;
import com.talladex.trade.taf.hk.QueryExchangeRateReq;
import com.talladex.trade.taf.hk.QueryExchangeRateRsp;
import com.talladex.trade.taf.hk.QueryFundInfo;
import com.talladex.trade.taf.hk.QueryFundNewReq;
import com.talladex.trade.taf.hk.QueryFundNewRsp;
import com.talladex.trade.taf.hk.QueryFundReq;
import com.talladex.trade.taf.hk.QueryFundRsp;
import com.talladex.trade.taf.hk.QueryHistoryFundFlowInfo;
import com.talladex.trade.taf.hk.QueryHistoryFundFlowReq;
import com.talladex.trade.taf.hk.QueryHistoryFundFlowRsp;
import com.talladex.trade.taf.hk.QueryHistoryOrderInfo;
import com.talladex.trade.taf.hk.QueryHistoryOrderReq;
import com.talladex.trade.taf.hk.QueryHistoryOrderRsp;
import com.talladex.trade.taf.hk.QueryHistoryTradeExSInfo;
import com.talladex.trade.taf.hk.QueryHistoryTradeExSReq;
import com.talladex.trade.taf.hk.QueryHistoryTradeExSRsp;
import com.talladex.trade.taf.hk.QueryHoldInfo;
import com.talladex.trade.taf.hk.QueryHoldReq;
import com.talladex.trade.taf.hk.QueryHoldRsp;
import com.talladex.trade.taf.hk.QueryStockReq;
import com.talladex.trade.taf.hk.QueryStockRsp;
import com.talladex.trade.taf.hk.QueryTodayOrderInfo;
import com.talladex.trade.taf.hk.QueryTodayOrderReq;
import com.talladex.trade.taf.hk.QueryTodayOrderRsp;
import com.talladex.trade.taf.hk.QueryTradeInfo;
import com.talladex.trade.taf.hk.QueryTradeReq;
import com.talladex.trade.taf.hk.QueryTradeRsp;
import com.talladex.trade.taf.hk.QueryUserMVReq;
import com.talladex.trade.taf.hk.QueryUserMVRsp;
import com.talladex.trade.taf.hk.SendSmsReq;
import com.talladex.trade.taf.hk.SendSmsRsp;
import com.talladex.trade.taf.hk.UserMVInfo;
import com.velrodor.taf.wup.WupPacket;
import com.velrodor.taf.wup.jce.JceStruct;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.http.HttpStandin;
import standin.market.MarketData;
import standin.taf.TafStandIn;

/**
 * Stand-in for the broker's TAF trade servants (not the real service), answering from the accounts
 * of {@link TradeStandIn}:
 * - fzhks_login: getCacert hands out this stand-in's own certificate (cacert.pem) and public key
 *   (pass_public_key.pem) from fzhks-keys.pem, whose private key decrypts what the app encrypts
 *   with them; sendSms (cmd 57, RSA-encrypted) sends a six-digit code to the account's phone.
 * - fzhks_trade: query (positions 403, funds 818 and 817, market value 887, the most one may sell
 *   300 or buy at a price 301, a stock's name 105, today's orders 806 and deals 402, past orders
 *   421, deals 885 and cash flows 417, password change 201, exchange rate 814) and trade (302 places
 *   an order, 304 cancels one or, with entrust_type 66, changes its price and quantity). A call's
 *   head carries the session's cookie: without a session of that cookie it is refused with
 *   -1012 (session expired); its body is AES-encrypted with the session key that the login handed
 *   over, and so is the answer. A password sent with a call must be the account's.
 * Exchange types: K Hong Kong, P US, t Shanghai, v Shenzhen; money types 48 CNY, 49 USD, 50 HKD.
 * The account holds cash in each money type; converted, they count at the data set's CNY rate and
 * the HKD's peg to the USD.
 */
public final class TafTradeServants {

    public static final String KEY_FILE = "stubs/standin/trade/fzhks-keys.pem";
    private static final int SESSION_EXPIRED = -1012;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static PrivateKey privateKey;
    private static String certificate;
    private static String publicKey;

    private TafTradeServants() {
    }

    public static void register(TafStandIn server) {
        server.register("fzhks_login", new Login());
        server.register("fzhks_trade", new Trade());
    }

    /** The SMS code last sent by sendSms for the account (a password change asks for it). */
    public static String smsCode(String account) {
        return TradeStandIn.account(account) == null ? null : TradeStandIn.account(account).tafSmsCode;
    }

    private static synchronized void loadKeys() throws Exception {
        if (privateKey != null) {
            return;
        }
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("standin.trade.keys", KEY_FILE))),
                StandardCharsets.US_ASCII);
        String key = text.substring(text.indexOf("-----BEGIN PRIVATE KEY-----"), text.indexOf("-----END PRIVATE KEY-----"))
                .replace("-----BEGIN PRIVATE KEY-----", "").replaceAll("\\s", "");
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key)));
        certificate = text.substring(text.indexOf("-----BEGIN CERTIFICATE-----"));
        PublicKey cert = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(certificate.getBytes(StandardCharsets.US_ASCII))).getPublicKey();
        publicKey = "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(cert.getEncoded())
                + "\n-----END PUBLIC KEY-----\n";
    }

    /** RSA blocks of the key's size, each PKCS#1-padded, as the app's rsaEncryptChunked writes them. */
    static byte[] rsaDecrypt(byte[] data) throws Exception {
        loadKeys();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        int block = (((java.security.interfaces.RSAKey) privateKey).getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }

    private static byte[] aes(int mode, byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.ISO_8859_1), "AES"));
        return cipher.doFinal(data);
    }

    /** The servant of the login helpers: certificates and SMS codes, without a session. */
    static final class Login extends TafStandIn.WupServant {
        @Override
        protected int call(String function, WupPacket in, WupPacket out) throws Exception {
            UserBaseInfoReq head = in.get("reqHead", new UserBaseInfoReq());
            byte[] body = in.get("reqBuff", WupPacket.DEFAULT_BYTES);
            if ("getCacert".equals(function)) {
                loadKeys();
                fileReq req = new fileReq();
                req.readFromBytes(body);
                fileRsp rsp = new fileRsp();
                String content = "cacert.pem".equals(req.certName) ? certificate
                        : "pass_public_key.pem".equals(req.certName) ? publicKey : null;
                if (content == null) {
                    rsp.error_no = 1;
                    rsp.error_info = "文件不存在";
                } else {
                    rsp.cert_content = content.getBytes(StandardCharsets.US_ASCII);
                }
                out.put("rsphead", responseHead(head.cmd, 0, 0));
                out.put("rspBuff", rsp.toByteArray());
                return 0;
            }
            if ("sendSms".equals(function)) {
                SendSmsReq req = new SendSmsReq();
                req.readFromBytes(rsaDecrypt(body));
                TradeStandIn.Account account = TradeStandIn.account(req.account);
                SendSmsRsp rsp = new SendSmsRsp();
                if (account == null) {
                    rsp.error_no = 1001;
                    rsp.error_info = "交易账号不存在";
                } else if (!samePhone(account.phone, req.phone)) {
                    rsp.error_no = 1006;
                    rsp.error_info = "手机号码与交易账号预留的不一致";
                } else {
                    account.tafSmsCode = String.format("%06d", RANDOM.nextInt(1000000));
                    standin.Sms.send(account.phone, account.tafSmsCode);
                }
                out.put("rspBuff", rsp.toByteArray());
                return 0;
            }
            return -3;
        }
    }

    private static boolean samePhone(String accountPhone, String phone) {
        return phone != null && (phone.equals(accountPhone) || phone.equals("86" + accountPhone));
    }

    private static UserBaseInfoRsp responseHead(int cmd, int encrypted, int cookie) {
        UserBaseInfoRsp head = new UserBaseInfoRsp();
        head.cmd = cmd;
        head.encrypted = encrypted;
        head.cookie = cookie;
        return head;
    }

    /** A refused call: its error in the error body, and the failure as the call's return code. */
    private static final class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The trade servant: queries and orders of the account whose session the call's cookie names. */
    static final class Trade extends TafStandIn.WupServant {
        @Override
        protected int call(String function, WupPacket in, WupPacket out) throws Exception {
            UserBaseInfoReq head = in.get("reqBase", new UserBaseInfoReq());
            byte[] body = in.get("reqBuff", WupPacket.DEFAULT_BYTES);
            TradeStandIn.Account account = null;
            for (TradeStandIn.Account each : TradeStandIn.accounts()) {
                if (each.verified && String.valueOf(head.cookie).equals(each.cookie) && each.aesKey != null) {
                    account = each;
                }
            }
            if (account == null || !String.valueOf(account.custId).equals(head.userid)) {
                TFTradeBaseRsp error = new TFTradeBaseRsp();
                error.error_no = SESSION_EXPIRED;
                error.error_info = "[610355]登录已过期，请重新登录";
                out.put("rspBase", responseHead(head.cmd, 0, head.cookie));
                out.put("rspBuff", error.toByteArray());
                return SESSION_EXPIRED;
            }
            byte[] plain = head.encrypted == 1 ? aes(Cipher.DECRYPT_MODE, body, account.aesKey) : body;
            JceStruct answer;
            int code = 0;
            try {
                synchronized (TradeStandIn.class) {
                    answer = "trade".equals(function) ? trade(account, head.cmd, plain) : query(account, head.cmd, plain);
                }
            } catch (Refused refused) {
                TFTradeBaseRsp error = new TFTradeBaseRsp();
                error.error_no = refused.code;
                error.error_info = refused.getMessage();
                answer = error;
                code = refused.code;
            }
            if (answer == null) {
                return -3;
            }
            out.put("rspBase", responseHead(head.cmd, 1, head.cookie));
            out.put("rspBuff", aes(Cipher.ENCRYPT_MODE, answer.toByteArray(), account.aesKey));
            return code;
        }
    }

    private static <T extends JceStruct> T read(T struct, byte[] bytes) {
        struct.readFromBytes(bytes);
        return struct;
    }

    /** The account's password must be the one sent (encrypted), when one is sent. */
    private static void checkPassword(TradeStandIn.Account account, String password) throws Exception {
        if (password != null && !password.isEmpty() && !account.password.equals(decryptPassword(password))) {
            throw new Refused(1103, "交易密码错误");
        }
    }

    private static String decryptPassword(String password) throws Exception {
        return new String(rsaDecrypt(Base64.getMimeDecoder().decode(password)), StandardCharsets.UTF_8);
    }

    private static void checkAccount(TradeStandIn.Account account, String requested) throws Refused {
        if (requested != null && !requested.isEmpty() && !requested.equals(account.id)) {
            throw new Refused(1102, "资金账号不符");
        }
    }

    /** A query's answer; a refusal comes back as the error body with its code as the return code. */
    private static JceStruct query(TradeStandIn.Account account, int cmd, byte[] body) throws Exception {
        switch (cmd) {
            case 403: {
                QueryHoldReq req = read(new QueryHoldReq(), body);
                checkAccount(account, req.account);
                checkPassword(account, req.password);
                QueryHoldRsp rsp = new QueryHoldRsp();
                rsp.vList = holdings(account, req.exchange_type);
                return rsp;
            }
            case 818: {
                QueryFundNewReq req = read(new QueryFundNewReq(), body);
                checkAccount(account, req.account);
                QueryFundNewRsp rsp = new QueryFundNewRsp();
                rsp.vList = new QueryFundInfo[]{fund(account, req.to_money_type == 0 ? 50 : req.to_money_type, true)};
                return rsp;
            }
            case 817: {
                QueryFundReq req = read(new QueryFundReq(), body);
                checkAccount(account, req.account);
                QueryFundRsp rsp = new QueryFundRsp();
                rsp.vList = new QueryFundInfo[]{fund(account, 48, false), fund(account, 49, false), fund(account, 50, false)};
                return rsp;
            }
            case 887: {
                QueryUserMVReq req = read(new QueryUserMVReq(), body);
                checkAccount(account, req.account);
                checkPassword(account, req.password);
                UserMVInfo info = new UserMVInfo();
                info.account = account.id;
                info.market_value = fund(account, 50, true).market_value;
                QueryUserMVRsp rsp = new QueryUserMVRsp();
                rsp.vList = new UserMVInfo[]{info};
                return rsp;
            }
            case 300:
                return orderAmount(account, read(new OrderAmountReq(), body));
            case 301:
                return orderPrice(account, read(new OrderPriceReq(), body));
            case 105: {
                QueryStockReq req = read(new QueryStockReq(), body);
                MarketData.Symbol symbol = symbol(req.exchange_type, req.stock_code);
                QueryStockRsp rsp = new QueryStockRsp();
                rsp.stock_code = symbol.code;
                rsp.stock_name = symbol.name;
                rsp.stock_namegb = symbol.name;
                return rsp;
            }
            case 806: {
                QueryTodayOrderReq req = read(new QueryTodayOrderReq(), body);
                checkAccount(account, req.account);
                checkPassword(account, req.password);
                List<QueryTodayOrderInfo> list = new ArrayList<>();
                for (TradeStandIn.Order order : account.orders) {
                    if (order.date == TradeStandIn.today() && matches(order.exchangeType, req.exchange_type)) {
                        list.add(todayOrder(account, order));
                    }
                }
                QueryTodayOrderRsp rsp = new QueryTodayOrderRsp();
                rsp.vList = list.toArray(new QueryTodayOrderInfo[0]);
                return rsp;
            }
            case 402: {
                QueryTradeReq req = read(new QueryTradeReq(), body);
                checkAccount(account, req.account);
                checkPassword(account, req.password);
                List<QueryTradeInfo> list = new ArrayList<>();
                for (TradeStandIn.Deal deal : account.deals) {
                    if (deal.date == TradeStandIn.today() && matches(deal.order.exchangeType, req.exchange_type)) {
                        list.add(todayDeal(account, deal));
                    }
                }
                QueryTradeRsp rsp = new QueryTradeRsp();
                rsp.vList = list.toArray(new QueryTradeInfo[0]);
                return rsp;
            }
            case 421: {
                QueryHistoryOrderReq req = read(new QueryHistoryOrderReq(), body);
                checkAccount(account, req.account);
                checkPassword(account, req.password);
                List<QueryHistoryOrderInfo> list = new ArrayList<>();
                for (TradeStandIn.Order order : account.orders) {
                    if (order.date >= req.start_date && order.date <= req.end_date
                            && matches(order.exchangeType, req.exchange_type)) {
                        list.add(historyOrder(order, list.size()));
                    }
                }
                QueryHistoryOrderRsp rsp = new QueryHistoryOrderRsp();
                rsp.vList = limit(list, req.request_num).toArray(new QueryHistoryOrderInfo[0]);
                return rsp;
            }
            case 885: {
                QueryHistoryTradeExSReq req = read(new QueryHistoryTradeExSReq(), body);
                checkAccount(account, req.account);
                checkPassword(account, req.password);
                List<QueryHistoryTradeExSInfo> list = new ArrayList<>();
                for (TradeStandIn.Deal deal : account.deals) {
                    if (deal.date >= req.start_date && deal.date <= req.end_date
                            && matches(deal.order.exchangeType, req.exchange_type)) {
                        list.add(historyDeal(deal, list.size()));
                    }
                }
                QueryHistoryTradeExSRsp rsp = new QueryHistoryTradeExSRsp();
                rsp.vList = limit(list, req.request_num).toArray(new QueryHistoryTradeExSInfo[0]);
                return rsp;
            }
            case 417:
                return fundFlow(account, read(new QueryHistoryFundFlowReq(), body));
            case 201:
                return changePassword(account, read(new ChangePwdReq(), body));
            case 814: {
                QueryExchangeRateReq req = read(new QueryExchangeRateReq(), body);
                QueryExchangeRateRsp rsp = new QueryExchangeRateRsp();
                rsp.exch_rate = hkdPer(req.from_money_type) / hkdPer(req.to_money_type);
                // as the app reads it (TradeRequestHelper.queryExchangeRate): 1 / exch_rate_reverse is the rate to→from
                rsp.exch_rate_reverse = 1 / (hkdPer(req.to_money_type) / hkdPer(req.from_money_type));
                rsp.sign = 48;
                return rsp;
            }
            default:
                return null;
        }
    }

    private static <T> List<T> limit(List<T> list, int count) {
        return count > 0 && list.size() > count ? list.subList(0, count) : list;
    }

    private static JceStruct trade(TradeStandIn.Account account, int cmd, byte[] body) throws Exception {
        if (cmd == 302) {
            OrderReq req = read(new OrderReq(), body);
            OrderRsp rsp = new OrderRsp();
            try {
                checkAccount(account, req.account);
                checkPassword(account, req.password);
                TradeStandIn.Order order = TradeStandIn.place(account, restType(req.exchange_type), req.stock_code,
                        req.entrust_bs == '1' ? "1" : "2", BigDecimal.valueOf(req.entrust_price),
                        (long) req.entrust_amount, String.valueOf((char) req.entrust_prop));
                rsp.entrust_no = order.entrustNo;
            } catch (Refused refused) {
                rsp.error_no = refused.code;
                rsp.error_info = refused.getMessage();
            } catch (HttpStandin.Failure failure) {
                rsp.error_no = failure.code;
                rsp.error_info = failure.getMessage();
            }
            return rsp;
        }
        if (cmd == 304) {
            OrderCancelReq req = read(new OrderCancelReq(), body);
            OrderCancelRsp rsp = new OrderCancelRsp();
            try {
                checkAccount(account, req.account);
                checkPassword(account, req.password);
                TradeStandIn.Order order = TradeStandIn.order(account, req.entrust_no_first);
                if (req.entrust_type == 66) {
                    TradeStandIn.modify(account, order, BigDecimal.valueOf(req.entrust_price), (long) req.entrust_amount);
                } else {
                    TradeStandIn.cancel(account, order);
                }
                rsp.entrust_no = order.entrustNo;
            } catch (Refused refused) {
                rsp.error_no = refused.code;
                rsp.error_info = refused.getMessage();
            } catch (HttpStandin.Failure failure) {
                rsp.error_no = failure.code;
                rsp.error_info = failure.getMessage();
            }
            return rsp;
        }
        return null;
    }

    // ---- answers -----------------------------------------------------------------------------

    private static QueryHoldInfo[] holdings(TradeStandIn.Account account, String exchangeType) {
        List<QueryHoldInfo> list = new ArrayList<>();
        for (TradeStandIn.Position position : account.positions.values()) {
            if (position.amount == 0 || !matches(position.exchangeType, exchangeType)) {
                continue;
            }
            MarketData.Symbol symbol = TradeStandIn.symbol(position.exchangeType, position.code);
            double last = TradeStandIn.price(symbol.last()).doubleValue();
            double cost = position.cost.doubleValue();
            QueryHoldInfo info = new QueryHoldInfo();
            info.position_str = position.exchangeType + position.code;
            info.exchange_type = tafType(position.exchangeType);
            info.account = account.id;
            info.stock_account = account.id;
            info.stock_code = position.code;
            info.stock_name = symbol.name;
            info.stock_namegb = symbol.name;
            info.current_amount = position.amount;
            info.enable_amount = position.amount - position.frozen;
            info.cost_price = cost;
            info.av_buy_price = cost;
            info.keep_cost_price = cost;
            info.last_price = last;
            info.market_value = last * position.amount;
            info.income_balance = (last - cost) * position.amount;
            info.income_percent = cost == 0 ? 0 : (last - cost) / cost * 100;
            info.money_type = moneyType(position.exchangeType);
            list.add(info);
        }
        return list.toArray(new QueryHoldInfo[0]);
    }

    /**
     * The account's funds in one money type: its cash in it, and the market value and asset of all
     * currencies converted (818) or only what is held in that money type (817).
     */
    private static QueryFundInfo fund(TradeStandIn.Account account, int moneyType, boolean converted) {
        Map<String, Object> asset = TradeStandIn.asset(account, moneyType - 48);
        double cash = ((BigDecimal) asset.get("currentBalance")).doubleValue();
        double frozen = ((BigDecimal) asset.get("frozenBalance")).doubleValue();
        double market = 0;
        for (TradeStandIn.Position position : account.positions.values()) {
            if (moneyType(position.exchangeType) == moneyType) {
                market += TradeStandIn.price(TradeStandIn.symbol(position.exchangeType, position.code).last()).doubleValue()
                        * position.amount;
            }
        }
        QueryFundInfo info = new QueryFundInfo();
        info.money_type = (byte) moneyType;
        info.current_balance = cash;
        info.frozen_balance = frozen;
        info.enable_balance = cash - frozen;
        info.gf_fetch_balance_t = cash - frozen;
        info.market_value = converted ? ((BigDecimal) asset.get("marketValue")).doubleValue() : market;
        info.asset = converted ? ((BigDecimal) asset.get("asset")).doubleValue() : cash + market;
        info.net_value = info.asset;
        info.asset_fund_uncome = info.asset;
        return info;
    }

    private static OrderAmountRsp orderAmount(TradeStandIn.Account account, OrderAmountReq req) throws Exception {
        OrderAmountRsp rsp = new OrderAmountRsp();
        checkAccount(account, req.account);
        checkPassword(account, req.password);
        MarketData.Symbol symbol = symbol(req.exchange_type, req.stock_code);
        TradeStandIn.Position position = account.positions.get(restType(req.exchange_type) + ":" + symbol.code);
        rsp.account = account.id;
        rsp.stock_account = account.id;
        rsp.exchange_type = req.exchange_type;
        rsp.stock_code = symbol.code;
        rsp.stock_name = symbol.name;
        rsp.money_type = moneyType(restType(req.exchange_type));
        rsp.last_price = TradeStandIn.price(symbol.last()).doubleValue();
        if ("t".equals(req.exchange_type) || "v".equals(req.exchange_type)) {
            rsp.up_price = Math.round(symbol.prevClose() * 110) / 100.0;
            rsp.down_price = Math.round(symbol.prevClose() * 90) / 100.0;
        }
        rsp.enable_amount = position == null ? 0 : position.amount - position.frozen;
        rsp.enable_balance = freeCash(account, rsp.money_type);
        rsp.buy_unit = symbol.lotSize;
        rsp.sell_unit = symbol.lotSize;
        return rsp;
    }

    private static OrderPriceRsp orderPrice(TradeStandIn.Account account, OrderPriceReq req) throws Exception {
        OrderPriceRsp rsp = new OrderPriceRsp();
        checkAccount(account, req.account);
        checkPassword(account, req.password);
        MarketData.Symbol symbol = symbol(req.exchange_type, req.stock_code);
        if (req.entrust_price <= 0) {
            throw new Refused(2002, "委托价格或数量错误");
        }
        long lot = Math.max(1, symbol.lotSize);
        long amount = (long) (freeCash(account, moneyType(restType(req.exchange_type))) / req.entrust_price);
        rsp.enable_amount = amount / lot * lot;
        return rsp;
    }

    /** The free cash held in the money type. */
    private static double freeCash(TradeStandIn.Account account, int moneyType) {
        return ((BigDecimal) TradeStandIn.asset(account, moneyType - 48).get("enableBalance")).doubleValue();
    }

    private static QueryTodayOrderInfo todayOrder(TradeStandIn.Account account, TradeStandIn.Order order) {
        MarketData.Symbol symbol = TradeStandIn.symbol(order.exchangeType, order.code);
        QueryTodayOrderInfo info = new QueryTodayOrderInfo();
        info.init_date = order.date;
        info.curr_date = order.date;
        info.curr_time = order.time;
        info.entrust_time = order.time;
        info.report_time = order.time;
        info.entrust_no = order.entrustNo;
        info.client_id = account.id;
        info.exchange_type = tafType(order.exchangeType);
        info.stock_account = account.id;
        info.stock_code = order.code;
        info.stock_name = symbol.name;
        info.stock_namegb = symbol.name;
        info.entrust_bs = (byte) order.bs.charAt(0);
        info.entrust_prop = (byte) order.prop.charAt(0);
        info.entrust_amount = order.amount;
        info.entrust_price = order.price.doubleValue();
        info.business_amount = order.dealt;
        info.business_price = order.dealPrice.doubleValue();
        info.business_balance = order.dealPrice.doubleValue() * order.dealt;
        info.entrust_status = (byte) order.status.charAt(0);
        info.money_type = moneyType(order.exchangeType);
        return info;
    }

    private static QueryTradeInfo todayDeal(TradeStandIn.Account account, TradeStandIn.Deal deal) {
        TradeStandIn.Order order = deal.order;
        QueryTradeInfo info = new QueryTradeInfo();
        info.init_date = deal.date;
        info.curr_date = deal.date;
        info.business_time = order.time;
        info.curr_time = order.time;
        info.account = account.id;
        info.client_id = account.id;
        info.exchange_type = tafType(order.exchangeType);
        info.stock_account = account.id;
        info.entrust_bs = (byte) order.bs.charAt(0);
        info.stock_code = order.code;
        info.stock_name = TradeStandIn.symbol(order.exchangeType, order.code).name;
        info.stock_namegb = info.stock_name;
        info.business_amount = (int) order.dealt;
        info.business_price = order.dealPrice.doubleValue();
        info.business_balance = order.dealPrice.doubleValue() * order.dealt;
        info.business_no = order.entrustNo;
        info.money_type = moneyType(order.exchangeType);
        return info;
    }

    private static QueryHistoryOrderInfo historyOrder(TradeStandIn.Order order, int index) {
        QueryHistoryOrderInfo info = new QueryHistoryOrderInfo();
        info.position_str = order.date + order.entrustNo;
        info.record_no = index + 1;
        info.entrust_no = order.entrustNo;
        info.entrust_bs = (byte) order.bs.charAt(0);
        info.entrust_price = order.price.doubleValue();
        info.entrust_amount = order.amount;
        info.business_amount = order.dealt;
        info.business_price = order.dealPrice.doubleValue();
        info.business_balance = order.dealPrice.doubleValue() * order.dealt;
        info.entrust_status = (byte) order.status.charAt(0);
        info.exchange_type = tafType(order.exchangeType);
        info.stock_code = order.code;
        info.stock_name = TradeStandIn.symbol(order.exchangeType, order.code).name;
        info.stock_namegb = info.stock_name;
        info.entrust_date = order.date;
        info.entrust_time = order.time;
        info.business_time = order.time;
        info.money_type = moneyType(order.exchangeType);
        return info;
    }

    private static QueryHistoryTradeExSInfo historyDeal(TradeStandIn.Deal deal, int index) {
        TradeStandIn.Order order = deal.order;
        QueryHistoryTradeExSInfo info = new QueryHistoryTradeExSInfo();
        info.position_str = deal.date + order.entrustNo;
        info.sequence_no = String.valueOf(index + 1);
        info.init_date = deal.date;
        info.exchange_type = tafType(order.exchangeType);
        info.stock_code = order.code;
        info.stock_name = TradeStandIn.symbol(order.exchangeType, order.code).name;
        info.stock_namegb = info.stock_name;
        info.entrust_bs = (byte) order.bs.charAt(0);
        info.business_time = order.time;
        info.total_amount = order.dealt;
        info.average_price = order.dealPrice.doubleValue();
        info.gloss_balance = order.dealPrice.doubleValue() * order.dealt;
        return info;
    }

    /** Transfers and deals moved the cash: each with the balance after it, between the dates. */
    private static QueryHistoryFundFlowRsp fundFlow(TradeStandIn.Account account, QueryHistoryFundFlowReq req)
            throws Exception {
        QueryHistoryFundFlowRsp rsp = new QueryHistoryFundFlowRsp();
        checkAccount(account, req.account);
        checkPassword(account, req.password);
        List<Object[]> moves = new ArrayList<>();
        for (TradeStandIn.Transfer transfer : account.transfers) {
            moves.add(new Object[]{transfer.date, 0, transfer.amount, transfer.name});
        }
        for (TradeStandIn.Deal deal : account.deals) {
            BigDecimal amount = deal.order.dealPrice.multiply(BigDecimal.valueOf(deal.order.dealt));
            boolean buy = "1".equals(deal.order.bs);
            moves.add(new Object[]{deal.date, deal.order.time, buy ? amount.negate() : amount, buy ? "证券买入" : "证券卖出"});
        }
        moves.sort((a, b) -> (int) a[0] != (int) b[0] ? Integer.compare((int) a[0], (int) b[0])
                : Integer.compare((int) a[1], (int) b[1]));
        BigDecimal balance = BigDecimal.ZERO;
        List<QueryHistoryFundFlowInfo> list = new ArrayList<>();
        for (Object[] move : moves) {
            balance = balance.add((BigDecimal) move[2]);
            int date = (int) move[0];
            if (date < req.begin_date || date > req.end_date) {
                continue;
            }
            QueryHistoryFundFlowInfo info = new QueryHistoryFundFlowInfo();
            info.init_date = date;
            info.serial_no = String.valueOf(list.size() + 1);
            info.position_str = info.serial_no;
            info.business_name = (String) move[3];
            info.occur_balance = ((BigDecimal) move[2]).doubleValue();
            info.post_balance = balance.doubleValue();
            info.money_type = 50;
            list.add(info);
        }
        rsp.vList = limit(list, req.request_num).toArray(new QueryHistoryFundFlowInfo[0]);
        return rsp;
    }

    /** A new six-digit password, with the old one and the SMS code last sent to the account's phone. */
    private static ChangePwdRsp changePassword(TradeStandIn.Account account, ChangePwdReq req) throws Exception {
        ChangePwdRsp rsp = new ChangePwdRsp();
        checkAccount(account, req.account);
        if (account.tafSmsCode == null || !account.tafSmsCode.equals(req.smscode) || !samePhone(account.phone, req.phone)) {
            throw new Refused(1002, "验证码错误");
        }
        checkPassword(account, req.password);
        String password = decryptPassword(req.new_password);
        if (!password.matches("\\d{6}")) {
            throw new Refused(1104, "交易密码须为6位数字");
        }
        account.password = password;
        account.tafSmsCode = null;
        return rsp;
    }

    // ---- codes -------------------------------------------------------------------------------

    /** The stock of a TAF exchange type and code (HK codes without their leading zeros), else refused. */
    private static MarketData.Symbol symbol(String exchangeType, String code) throws Refused {
        MarketData.Symbol symbol = TradeStandIn.symbol(restType(exchangeType), code);
        if (symbol == null) {
            throw new Refused(2001, "证券代码不存在");
        }
        return symbol;
    }

    /** Whether a position or order of the REST exchange type falls under the asked TAF type ("" all). */
    private static boolean matches(String restType, String tafType) {
        return tafType == null || tafType.isEmpty() || "t_v".equals(tafType) && ("3".equals(restType) || "4".equals(restType))
                || tafType(restType).equals(tafType);
    }

    private static String tafType(String restType) {
        switch (restType) {
            case "1":
                return "K";
            case "2":
                return "P";
            case "3":
                return "t";
            default:
                return "v";
        }
    }

    private static String restType(String tafType) {
        switch (tafType == null ? "" : tafType) {
            case "P":
                return "2";
            case "t":
                return "3";
            case "v":
                return "4";
            default:
                return "1";
        }
    }

    private static byte moneyType(String restType) {
        return (byte) ("1".equals(restType) ? 50 : "2".equals(restType) ? 49 : 48);
    }

    private static double hkdPer(int moneyType) {
        return TradeStandIn.hkdPer(moneyType - 48).doubleValue();
    }
}
