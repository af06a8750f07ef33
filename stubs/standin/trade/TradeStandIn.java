package standin.trade;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import standin.http.HttpStandin;
import standin.market.MarketData;

/**
 * Stand-in for the broker's trading servers (not the real service), as handlers of the HTTP JSON
 * stand-in: the trade login of USER_SERVER (/user/api/trade/login, sendMsg, check) and the
 * trading REST API of NEW_TRADE_SERVER (/new-trade/api/trade/user/..., /entrust/...).
 * <p>
 * It keeps accounts in memory: cash, positions, orders and deals. Prices come from the shared
 * market data set (standin.market.MarketData). A login opens a session (a new cookie) that needs
 * the SMS code sent to the account's phone; every trading call must carry the session's account
 * and cookie, else it is refused with 401 (session expired). Passwords arrive RSA-encrypted with
 * the app's fixed public keys, which this stand-in cannot decrypt: it requires one, nothing more.
 * A buy order freezes its amount of cash, a sell order its shares; orders rest open (status "2")
 * until cancelled ("6"). {@link #register()} installs the handlers; {@link #reset()} restores the
 * seeded account.
 */
public final class TradeStandIn {

    /** The seeded account: phone, HKD cash, positions and the orders and deals of past days. */
    public static final String ACCOUNT = "80001";
    public static final String PHONE = "13800000001";

    private static final String USER = "/user/api/trade/";
    private static final String TRADE = "/new-trade/api/trade/";
    private static final Random RANDOM = new Random();
    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();

    /** One exchange type of the trading API and the market ids of its symbols in the data set. */
    private static final Map<String, int[]> MARKETS = new LinkedHashMap<>();

    static {
        MARKETS.put("1", new int[]{2002});
        MARKETS.put("2", new int[]{47000, 50000});
        MARKETS.put("3", new int[]{1});
        MARKETS.put("4", new int[]{1001});
    }

    private TradeStandIn() {
    }

    public static final class Account {
        public final String id;
        public final String phone;
        public BigDecimal cash;
        public String cookie;
        public String smsCode;
        public boolean verified;
        public final Map<String, Position> positions = new LinkedHashMap<>();
        public final List<Order> orders = new ArrayList<>();
        public final List<Deal> deals = new ArrayList<>();

        Account(String id, String phone, BigDecimal cash) {
            this.id = id;
            this.phone = phone;
            this.cash = cash;
        }
    }

    public static final class Position {
        public final String exchangeType;
        public final String code;
        public long amount;
        public long frozen;
        public BigDecimal cost;

        Position(String exchangeType, String code, long amount, BigDecimal cost) {
            this.exchangeType = exchangeType;
            this.code = code;
            this.amount = amount;
            this.cost = cost;
        }
    }

    public static final class Order {
        public final String entrustNo;
        public final int date;
        public final int time;
        public final String exchangeType;
        public final String code;
        public final String bs;
        public final BigDecimal price;
        public final long amount;
        public long dealt;
        public String status;

        Order(String entrustNo, int date, int time, String exchangeType, String code, String bs, BigDecimal price,
              long amount, String status) {
            this.entrustNo = entrustNo;
            this.date = date;
            this.time = time;
            this.exchangeType = exchangeType;
            this.code = code;
            this.bs = bs;
            this.price = price;
            this.amount = amount;
            this.status = status;
        }
    }

    public static final class Deal {
        public final Order order;
        public final int date;

        Deal(Order order, int date) {
            this.order = order;
            this.date = date;
        }
    }

    /** The account as the stand-in holds it (tests read the SMS code sent to its phone here). */
    public static Account account(String id) {
        return ACCOUNTS.get(id);
    }

    /** Opens a session for the account as a completed login with its SMS step does; returns its cookie. */
    public static String signIn(String id) {
        Account account = ACCOUNTS.get(id);
        account.cookie = String.valueOf(100000 + RANDOM.nextInt(900000));
        account.verified = true;
        return account.cookie;
    }

    public static synchronized void reset() {
        ACCOUNTS.clear();
        Account account = new Account(ACCOUNT, PHONE, new BigDecimal("100000.00"));
        account.positions.put("1:00700", new Position("1", "00700", 500, new BigDecimal("300.000")));
        account.positions.put("3:600519", new Position("3", "600519", 100, new BigDecimal("1650.00")));
        // Past days: a filled buy 3 days ago (its deal) and a cancelled sell 40 days ago.
        Order filled = new Order("H1", day(-3), 100500, "1", "00700", "1", new BigDecimal("300.000"), 500, "8");
        filled.dealt = 500;
        account.orders.add(filled);
        account.deals.add(new Deal(filled, filled.date));
        account.orders.add(new Order("H2", day(-40), 140000, "1", "00005", "2", new BigDecimal("60.000"), 400, "6"));
        ACCOUNTS.put(account.id, account);
    }

    public static void register() {
        reset();
        HttpStandin.register(USER + "login", TradeStandIn::login);
        HttpStandin.register(USER + "sendMsg", TradeStandIn::sendSms);
        HttpStandin.register(USER + "check", TradeStandIn::checkSms);
        HttpStandin.register(TRADE + "user/getStockPosition", r -> positions(session(r)));
        HttpStandin.register(TRADE + "user/getAssetInfo", r -> asset(session(r)));
        HttpStandin.register(TRADE + "user/getUserTodayEntrust", r -> orders(session(r), today(), today()));
        HttpStandin.register(TRADE + "user/getHisEntrust",
                r -> orders(session(r), intParam(r, "startDate"), intParam(r, "endDate")));
        HttpStandin.register(TRADE + "entrust/getClinchInfo", r -> deals(session(r), today(), today()));
        HttpStandin.register(TRADE + "user/getHisStockTurnover",
                r -> deals(session(r), intParam(r, "startDate"), intParam(r, "endDate")));
        HttpStandin.register(TRADE + "entrust/entrustBs", TradeStandIn::placeOrder);
        HttpStandin.register(TRADE + "entrust/entrustRevoke", TradeStandIn::cancelOrder);
    }

    // ---- login -------------------------------------------------------------------------------

    private static Object login(HttpStandin.Request request) throws HttpStandin.Failure {
        Account account = ACCOUNTS.get(String.valueOf(request.param("account")));
        String password = request.param("password");
        if (account == null || password == null || password.isEmpty()) {
            throw new HttpStandin.Failure(1001, "交易账号或密码错误");
        }
        account.cookie = String.valueOf(100000 + RANDOM.nextInt(900000));
        account.verified = false;
        account.smsCode = null;
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("account", account.id);
        session.put("clientId", account.id);
        session.put("cookie", account.cookie);
        session.put("phone", account.phone);
        session.put("needSmsCheck", true);
        return session;
    }

    private static Object sendSms(HttpStandin.Request request) throws HttpStandin.Failure {
        Account account = pending(request);
        account.smsCode = String.format("%06d", RANDOM.nextInt(1000000));
        return null;
    }

    private static Object checkSms(HttpStandin.Request request) throws HttpStandin.Failure {
        Account account = pending(request);
        String code = request.param("code");
        if (account.smsCode == null || !account.smsCode.equals(code)) {
            throw new HttpStandin.Failure(1002, "验证码错误");
        }
        account.smsCode = null;
        account.verified = true;
        Map<String, Object> check = new LinkedHashMap<>();
        check.put("replaceFlag", 0);
        return check;
    }

    /** The account whose login (account and cookie headers) is waiting for its SMS step. */
    private static Account pending(HttpStandin.Request request) throws HttpStandin.Failure {
        Account account = ACCOUNTS.get(String.valueOf(request.header("account")));
        if (account == null || account.cookie == null || !account.cookie.equals(request.header("cookie"))) {
            throw new HttpStandin.Failure(401, "登录状态过期");
        }
        return account;
    }

    /** The account of a verified session (account and cookies headers), else 401. */
    private static Account session(HttpStandin.Request request) throws HttpStandin.Failure {
        Account account = ACCOUNTS.get(String.valueOf(request.header("account")));
        if (account == null || !account.verified || account.cookie == null
                || !account.cookie.equals(request.header("cookies"))) {
            throw new HttpStandin.Failure(401, "登录状态过期");
        }
        return account;
    }

    // ---- queries -----------------------------------------------------------------------------

    private static List<Map<String, Object>> positions(Account account) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Position position : account.positions.values()) {
            if (position.amount == 0) {
                continue;
            }
            MarketData.Symbol symbol = symbol(position.exchangeType, position.code);
            BigDecimal last = symbol == null ? position.cost : price(symbol.last());
            BigDecimal value = last.multiply(BigDecimal.valueOf(position.amount));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("exchangeType", position.exchangeType);
            row.put("fundAccount", account.id);
            row.put("stockCode", position.code);
            row.put("stockName", symbol == null ? position.code : symbol.name);
            row.put("currentAmount", position.amount);
            row.put("enableAmount", position.amount - position.frozen);
            row.put("costPrice", position.cost);
            row.put("lastPrice", last);
            row.put("marketValue", value);
            row.put("incomeBalance", value.subtract(position.cost.multiply(BigDecimal.valueOf(position.amount))));
            row.put("dzSubMarketCode", symbol == null ? "" : String.valueOf(symbol.marketId));
            list.add(row);
        }
        return list;
    }

    private static Map<String, Object> asset(Account account) {
        BigDecimal frozen = BigDecimal.ZERO;
        for (Order order : account.orders) {
            if ("1".equals(order.bs) && "2".equals(order.status)) {
                frozen = frozen.add(order.price.multiply(BigDecimal.valueOf(order.amount)));
            }
        }
        BigDecimal market = BigDecimal.ZERO;
        for (Map<String, Object> row : positions(account)) {
            market = market.add((BigDecimal) row.get("marketValue"));
        }
        Map<String, Object> asset = new LinkedHashMap<>();
        asset.put("currentBalance", account.cash);
        asset.put("frozenBalance", frozen);
        asset.put("enableBalance", account.cash.subtract(frozen));
        asset.put("marketValue", market);
        asset.put("asset", account.cash.add(market));
        return asset;
    }

    private static List<Map<String, Object>> orders(Account account, int from, int to) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : account.orders) {
            if (order.date >= from && order.date <= to) {
                list.add(orderRow(order));
            }
        }
        return list;
    }

    private static List<Map<String, Object>> deals(Account account, int from, int to) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Deal deal : account.deals) {
            if (deal.date >= from && deal.date <= to) {
                Map<String, Object> row = orderRow(deal.order);
                row.put("tradeDate", deal.date);
                row.put("businessTime", deal.order.time);
                list.add(row);
            }
        }
        return list;
    }

    private static Map<String, Object> orderRow(Order order) {
        MarketData.Symbol symbol = symbol(order.exchangeType, order.code);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("entrustNo", order.entrustNo);
        row.put("initDate", order.date);
        row.put("entrustDate", order.date);
        row.put("currDate", order.date);
        row.put("entrustTime", order.time);
        row.put("currTime", order.time);
        row.put("exchangeType", order.exchangeType);
        row.put("stockCode", order.code);
        row.put("stockName", symbol == null ? order.code : symbol.name);
        row.put("entrustBs", order.bs);
        row.put("entrustPrice", order.price);
        row.put("entrustAmount", order.amount);
        row.put("businessAmount", order.dealt);
        row.put("businessPrice", order.dealt == 0 ? BigDecimal.ZERO : order.price);
        row.put("businessBalance", order.price.multiply(BigDecimal.valueOf(order.dealt)));
        row.put("entrustStatus", order.status);
        row.put("entrustProp", "0");
        row.put("dzSubMarketCode", symbol == null ? "" : String.valueOf(symbol.marketId));
        return row;
    }

    // ---- orders ------------------------------------------------------------------------------

    private static synchronized Object placeOrder(HttpStandin.Request request) throws HttpStandin.Failure {
        Account account = session(request);
        String exchangeType = request.param("exchangeType");
        String code = request.param("stockCode");
        String bs = request.param("entrustBs");
        if (symbol(exchangeType, code) == null) {
            throw new HttpStandin.Failure(2001, "证券代码不存在");
        }
        BigDecimal price = new BigDecimal(request.param("entrustPrice"));
        long amount = new BigDecimal(request.param("entrustAmount")).longValue();
        if (amount <= 0 || price.signum() <= 0) {
            throw new HttpStandin.Failure(2002, "委托价格或数量错误");
        }
        if ("1".equals(bs)) {
            BigDecimal enable = (BigDecimal) asset(account).get("enableBalance");
            if (enable.compareTo(price.multiply(BigDecimal.valueOf(amount))) < 0) {
                throw new HttpStandin.Failure(2003, "可用资金不足");
            }
        } else {
            Position position = account.positions.get(exchangeType + ":" + code);
            if (position == null || position.amount - position.frozen < amount) {
                throw new HttpStandin.Failure(2004, "可卖数量不足");
            }
            position.frozen += amount;
        }
        Order order = new Order("E" + (account.orders.size() + 1), today(), now(), exchangeType, code, bs, price,
                amount, "2");
        account.orders.add(order);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("entrustNo", order.entrustNo);
        answer.put("exchangeType", exchangeType);
        answer.put("initDate", order.date);
        return answer;
    }

    private static synchronized Object cancelOrder(HttpStandin.Request request) throws HttpStandin.Failure {
        Account account = session(request);
        String entrustNo = request.param("entrustNoFirst");
        for (Order order : account.orders) {
            if (order.entrustNo.equals(entrustNo)) {
                if (!"2".equals(order.status)) {
                    throw new HttpStandin.Failure(2005, "该委托不可撤单");
                }
                order.status = "6";
                if (!"1".equals(order.bs)) {
                    account.positions.get(order.exchangeType + ":" + order.code).frozen -= order.amount;
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("entrustNo", order.entrustNo);
                answer.put("exchangeType", order.exchangeType);
                answer.put("initDate", order.date);
                return answer;
            }
        }
        throw new HttpStandin.Failure(2006, "委托不存在");
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static MarketData.Symbol symbol(String exchangeType, String code) {
        int[] markets = MARKETS.get(exchangeType);
        if (markets == null || code == null) {
            return null;
        }
        for (int market : markets) {
            MarketData.Symbol symbol = MarketData.get().find(market, code);
            if (symbol != null) {
                return symbol;
            }
        }
        return null;
    }

    private static BigDecimal price(double value) {
        return BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP);
    }

    private static int intParam(HttpStandin.Request request, String name) {
        String value = request.param(name);
        return value == null ? 0 : new BigDecimal(value).intValue();
    }

    private static int today() {
        return day(0);
    }

    private static int day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()));
    }

    private static int now() {
        return Integer.parseInt(new SimpleDateFormat("HHmmss").format(new Date()));
    }
}
