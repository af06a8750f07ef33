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
import standin.http.UserHandlers;
import standin.market.MarketData;

/**
 * Stand-in for the broker's trading servers (not the real service), as handlers of the HTTP JSON
 * stand-in: the trade login and devices of USER_SERVER (/user/api/trade/login, sendMsg, check,
 * status, device/list, rename, del, replace), the trading REST API of NEW_TRADE_SERVER
 * (/new-trade/api/trade/user/..., /entrust/...) and the fund statements of FUND_SERVER
 * (/fund/api/check/checkFileInfo, checkFileUrl). The TAF trade servants (TafTradeServants) answer
 * from the same accounts.
 * <p>
 * It keeps accounts in memory: cash in each currency, positions, orders and deals. Prices come from
 * the shared market data set (standin.market.MarketData); the total asset counts the currencies at
 * the data set's CNY rate and the HKD's peg to the USD. A login opens a session (a new cookie) that
 * needs the SMS code sent to the account's phone; every trading call must carry the session's account
 * and cookie, else it is refused with 401 (session expired). Passwords arrive RSA-encrypted with
 * the app's fixed public keys, which this stand-in cannot decrypt: it requires one, nothing more.
 * A limit order that reaches the last price, or a 竞价盘 order (entrust type "d", no price), fills
 * at once, whole, at that price ("8"); else a buy order freezes its amount of cash, a sell order
 * its shares, and it rests open (status "2") until cancelled ("6"); an open order's price and
 * quantity can be changed. The SMS check of a login makes the device (machine code) one of the
 * account's common devices, at most
 * {@link #MAX_DEVICES}; with that many, the check answers replaceFlag 1 and the list, and the login
 * replaces one of them. {@link #register()} installs the handlers; {@link #reset()} restores the
 * seeded account.
 */
public final class TradeStandIn {

    /**
     * The seeded account: phone, cash (the same sum in each currency), positions, the orders and
     * deals of past days and its common devices (as many as it may have).
     */
    public static final String ACCOUNT = "80001";
    public static final String PHONE = "13800000001";
    /** The seeded account's customer number, its trade password and its common devices' limit. */
    public static final int CUST_ID = 180001;
    public static final String PASSWORD = "123456";
    public static final int MAX_DEVICES = 3;

    private static final String USER = "/user/api/trade/";
    private static final String TRADE = "/new-trade/api/trade/";
    /** HKD for one USD (the HKD's peg). */
    private static final BigDecimal HKD_PER_USD = new BigDecimal("7.8");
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
        public final int custId = CUST_ID;
        /** "C" cash account ("M" would be margin). */
        public final String accountType = "C";
        /** The cash in each money type: 0 CNY, 1 USD, 2 HKD. */
        public final BigDecimal[] cash;
        public String password = PASSWORD;
        /** Whether the account is activated (the trade status); a new one is not until funded. */
        public boolean active = true;
        public String cookie;
        /** The session's AES key, which the login hands over (the TAF calls encrypt with it). */
        public String aesKey;
        public String smsCode;
        /** The code of the TAF login servant's sendSms (a password change asks for it). */
        public String tafSmsCode;
        public boolean verified;
        /** The name of the device whose check found the common devices full (it may replace one). */
        public String pendingDeviceName;
        public final Map<String, Position> positions = new LinkedHashMap<>();
        public final List<Order> orders = new ArrayList<>();
        public final List<Deal> deals = new ArrayList<>();
        public final List<Device> devices = new ArrayList<>();
        /** Cash moved in or out of the account other than by deals: date, amount, name. */
        public final List<Transfer> transfers = new ArrayList<>();

        Account(String id, String phone, BigDecimal cash) {
            this.id = id;
            this.phone = phone;
            this.cash = new BigDecimal[]{cash, cash, cash};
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
        public BigDecimal price;
        public long amount;
        public long dealt;
        public BigDecimal dealPrice = BigDecimal.ZERO;
        public String status;
        /** The entrust type (entrustProp) the order was placed with; today's and past orders answer it. */
        public String prop = "0";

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

    /** One of an account's common devices. */
    public static final class Device {
        public final String machineCode;
        public String machineName;
        public final String deviceType;
        public final String createTime;
        public String lastLoginDate;

        Device(String machineCode, String machineName, String deviceType) {
            this.machineCode = machineCode;
            this.machineName = machineName;
            this.deviceType = deviceType;
            this.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            this.lastLoginDate = createTime;
        }
    }

    public static final class Transfer {
        public final int date;
        public final BigDecimal amount;
        public final String name;

        Transfer(int date, BigDecimal amount, String name) {
            this.date = date;
            this.amount = amount;
            this.name = name;
        }
    }

    /** The account as the stand-in holds it (tests read the SMS code sent to its phone here). */
    public static Account account(String id) {
        return ACCOUNTS.get(id);
    }

    /** All accounts (the TAF servants find a session's account here). */
    static Iterable<Account> accounts() {
        return ACCOUNTS.values();
    }

    /**
     * Opens a session for the account as a completed login with its SMS step does (the login hands
     * over the session's AES key); returns its cookie.
     */
    public static String signIn(String id, String aesKey) {
        Account account = ACCOUNTS.get(id);
        account.cookie = String.valueOf(100000 + RANDOM.nextInt(900000));
        account.aesKey = aesKey;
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
        filled.dealPrice = filled.price;
        account.orders.add(filled);
        account.deals.add(new Deal(filled, filled.date));
        account.orders.add(new Order("H2", day(-40), 140000, "1", "00005", "2", new BigDecimal("60.000"), 400, "6"));
        // The cash that paid for them: a transfer in 45 days ago.
        account.transfers.add(new Transfer(day(-45), new BigDecimal("250000.00"), "银行转入"));
        account.devices.add(new Device("seed-device-1", "iPhone 12", "iOS"));
        account.devices.add(new Device("seed-device-2", "HUAWEI P40", "Android"));
        account.devices.add(new Device("seed-device-3", "iPad Air", "iOS"));
        ACCOUNTS.put(account.id, account);
    }

    public static void register() {
        reset();
        HttpStandin.register(USER + "login", TradeStandIn::login);
        HttpStandin.register(USER + "sendMsg", TradeStandIn::sendSms);
        HttpStandin.register(USER + "check", TradeStandIn::checkSms);
        HttpStandin.register(TRADE + "user/getStockPosition", r -> positions(session(r)));
        HttpStandin.register(TRADE + "user/getAssetInfo", r -> asset(session(r), intParam(r, "toMoneyType")));
        HttpStandin.register(TRADE + "user/getUserTodayEntrust", r -> orders(session(r), today(), today()));
        HttpStandin.register(TRADE + "user/getHisEntrust",
                r -> orders(session(r), intParam(r, "startDate"), intParam(r, "endDate")));
        HttpStandin.register(TRADE + "entrust/getClinchInfo", r -> deals(session(r), today(), today()));
        HttpStandin.register(TRADE + "user/getHisStockTurnover",
                r -> deals(session(r), intParam(r, "startDate"), intParam(r, "endDate")));
        HttpStandin.register(TRADE + "entrust/entrustBs", TradeStandIn::placeOrder);
        HttpStandin.register(TRADE + "entrust/entrustRevoke", TradeStandIn::cancelOrder);
        HttpStandin.register(TRADE + "entrust/entrustUpdate", TradeStandIn::modifyOrder);
        HttpStandin.register(TRADE + "entrust/getMaxBuyStock", TradeStandIn::maxBuy);
        HttpStandin.register(TRADE + "entrust/getMaxSellStock", TradeStandIn::maxSell);
        HttpStandin.register(USER + "status", TradeStandIn::status);
        HttpStandin.register(USER + "device/list", r -> devices(device(r)));
        HttpStandin.register(USER + "device/rename", TradeStandIn::renameDevice);
        HttpStandin.register(USER + "device/del", TradeStandIn::deleteDevice);
        HttpStandin.register(USER + "device/replace", TradeStandIn::replaceDevice);
        StatementStandIn.register();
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
        account.aesKey = request.param("aesKey");
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("account", account.id);
        session.put("clientId", account.id);
        session.put("custId", account.custId);
        session.put("accountType", account.accountType);
        session.put("cookie", account.cookie);
        session.put("phone", account.phone);
        session.put("needSmsCheck", true);
        return session;
    }

    private static Object sendSms(HttpStandin.Request request) throws HttpStandin.Failure {
        Account account = pending(request);
        account.smsCode = String.format("%06d", RANDOM.nextInt(1000000));
        standin.Sms.send(account.phone, account.smsCode);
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
        String machineCode = request.param("machineCode");
        Device device = findDevice(account, machineCode);
        if (device != null) {
            device.lastLoginDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        } else if (account.devices.size() < MAX_DEVICES) {
            account.devices.add(new Device(machineCode, request.param("machineName"), request.param("deviceType")));
        } else {
            account.pendingDeviceName = request.param("machineName");
            check.put("replaceFlag", 1);
            check.put("commonDevice", devices(account));
            return check;
        }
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
    static Account session(HttpStandin.Request request) throws HttpStandin.Failure {
        return session(request, request.header("cookies"));
    }

    /** The user server's device paths carry the session's cookie in the header "cookie". */
    private static Account device(HttpStandin.Request request) throws HttpStandin.Failure {
        return session(request, request.header("cookie"));
    }

    private static Account session(HttpStandin.Request request, String cookie) throws HttpStandin.Failure {
        Account account = ACCOUNTS.get(String.valueOf(request.header("account")));
        if (account == null || !account.verified || account.cookie == null || !account.cookie.equals(cookie)) {
            throw new HttpStandin.Failure(401, "登录状态过期");
        }
        return account;
    }

    // ---- the user server's trade status and devices --------------------------------------------

    /** Whether the trade account is activated; asked by the user signed in at the user stand-in. */
    private static Object status(HttpStandin.Request request) throws HttpStandin.Failure {
        UserHandlers.signedIn(request);
        Account account = ACCOUNTS.get(String.valueOf(request.param("account")));
        if (account == null) {
            throw new HttpStandin.Failure(1001, "交易账号不存在");
        }
        return account.active;
    }

    private static Device findDevice(Account account, String machineCode) {
        for (Device device : account.devices) {
            if (device.machineCode.equals(machineCode)) {
                return device;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> devices(Account account) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Device device : account.devices) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("custId", account.custId);
            row.put("clientId", account.id);
            row.put("account", account.id);
            row.put("machineCode", device.machineCode);
            row.put("machineName", device.machineName);
            row.put("deviceType", device.deviceType);
            row.put("createTime", device.createTime);
            row.put("lastLoginDate", device.lastLoginDate);
            list.add(row);
        }
        return list;
    }

    private static synchronized Object renameDevice(HttpStandin.Request request) throws HttpStandin.Failure {
        Device device = findDevice(device(request), request.param("machineCode"));
        String name = request.param("machineName");
        if (device == null) {
            throw new HttpStandin.Failure(1003, "设备不存在");
        }
        if (name == null || name.trim().isEmpty() || name.length() > 20) {
            throw new HttpStandin.Failure(1004, "备注长度为1到20个字符");
        }
        device.machineName = name.trim();
        return null;
    }

    private static synchronized Object deleteDevice(HttpStandin.Request request) throws HttpStandin.Failure {
        Account account = device(request);
        Device device = findDevice(account, request.param("machineCode"));
        if (device == null) {
            throw new HttpStandin.Failure(1003, "设备不存在");
        }
        account.devices.remove(device);
        return null;
    }

    /** The login's device takes the place of machineCodeOld among the common devices. */
    private static synchronized Object replaceDevice(HttpStandin.Request request) throws HttpStandin.Failure {
        Account account = device(request);
        Device old = findDevice(account, request.param("machineCodeOld"));
        String machineCode = request.param("machineCodeNew");
        if (old == null) {
            throw new HttpStandin.Failure(1003, "设备不存在");
        }
        if (machineCode == null || findDevice(account, machineCode) != null) {
            throw new HttpStandin.Failure(1005, "设备已是常用设备");
        }
        // The replaced device leaves the list; this one joins it last, as a new common device does.
        account.devices.remove(old);
        account.devices.add(new Device(machineCode,
                account.pendingDeviceName == null ? machineCode : account.pendingDeviceName, "Android"));
        return null;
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
            row.put("keepCostPrice", position.cost); // no fees: the break-even price is the cost
            row.put("lastPrice", last);
            row.put("marketValue", value);
            row.put("incomeBalance", value.subtract(position.cost.multiply(BigDecimal.valueOf(position.amount))));
            row.put("dzSubMarketCode", symbol == null ? "" : String.valueOf(symbol.marketId));
            list.add(row);
        }
        return list;
    }

    /**
     * The account's funds in a money type (0 CNY, 1 USD, 2 HKD): the cash held in it, and the market
     * value and total asset of all currencies converted to it.
     */
    static Map<String, Object> asset(Account account, int money) {
        BigDecimal frozen = BigDecimal.ZERO;
        for (Order order : account.orders) {
            if ("1".equals(order.bs) && "2".equals(order.status) && money(order.exchangeType) == money) {
                frozen = frozen.add(order.price.multiply(BigDecimal.valueOf(order.amount)));
            }
        }
        BigDecimal market = BigDecimal.ZERO;
        for (Map<String, Object> row : positions(account)) {
            market = market.add(((BigDecimal) row.get("marketValue")).multiply(hkdPer(money((String) row.get("exchangeType")))));
        }
        BigDecimal cash = BigDecimal.ZERO;
        for (int each = 0; each < account.cash.length; each++) {
            cash = cash.add(account.cash[each].multiply(hkdPer(each)));
        }
        Map<String, Object> asset = new LinkedHashMap<>();
        asset.put("currentBalance", account.cash[money]);
        asset.put("frozenBalance", frozen);
        asset.put("enableBalance", account.cash[money].subtract(frozen));
        asset.put("marketValue", market.divide(hkdPer(money), 2, RoundingMode.HALF_UP));
        asset.put("asset", cash.add(market).divide(hkdPer(money), 2, RoundingMode.HALF_UP));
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
                // the past deals' names for the quantity, price and amount
                row.put("totalAmount", deal.order.dealt);
                row.put("averagePrice", deal.order.dealPrice);
                row.put("glossBalance", row.get("businessBalance"));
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
        row.put("businessPrice", order.dealPrice);
        row.put("businessBalance", order.dealPrice.multiply(BigDecimal.valueOf(order.dealt)));
        row.put("entrustStatus", order.status);
        row.put("entrustProp", order.prop);
        row.put("dzSubMarketCode", symbol == null ? "" : String.valueOf(symbol.marketId));
        return row;
    }

    // ---- orders ------------------------------------------------------------------------------

    private static Object placeOrder(HttpStandin.Request request) throws HttpStandin.Failure {
        Order order = place(session(request), request.param("exchangeType"), request.param("stockCode"),
                request.param("entrustBs"), new BigDecimal(request.param("entrustPrice")),
                new BigDecimal(request.param("entrustAmount")).longValue(), request.param("entrustProp"));
        return answer(order);
    }

    private static Object cancelOrder(HttpStandin.Request request) throws HttpStandin.Failure {
        Account account = session(request);
        return answer(cancel(account, order(account, request.param("entrustNoFirst"))));
    }

    private static Map<String, Object> answer(Order order) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("entrustNo", order.entrustNo);
        answer.put("exchangeType", order.exchangeType);
        answer.put("initDate", order.date);
        return answer;
    }

    /**
     * Places an order (bs "1" buy, "2" sell) of an entrust type (prop; null for "0") that rests open;
     * shared with the TAF servant's trade 302.
     */
    static synchronized Order place(Account account, String exchangeType, String code, String bs, BigDecimal price,
                                    long amount, String prop) throws HttpStandin.Failure {
        MarketData.Symbol symbol = symbol(exchangeType, code);
        if (symbol == null) {
            throw new HttpStandin.Failure(2001, "证券代码不存在");
        }
        code = symbol.code;
        boolean bid = "d".equals(prop);
        if (amount <= 0 || price.signum() <= 0 && !bid) {
            throw new HttpStandin.Failure(2002, "委托价格或数量错误");
        }
        BigDecimal last = price(symbol.last());
        boolean fills = bid || ("1".equals(bs) ? price.compareTo(last) >= 0 : price.compareTo(last) <= 0);
        Position position = account.positions.get(exchangeType + ":" + code);
        if ("1".equals(bs)) {
            BigDecimal enable = (BigDecimal) asset(account, money(exchangeType)).get("enableBalance");
            if (enable.compareTo((fills ? last : price).multiply(BigDecimal.valueOf(amount))) < 0) {
                throw new HttpStandin.Failure(2003, "可用资金不足");
            }
        } else {
            if (position == null || position.amount - position.frozen < amount) {
                throw new HttpStandin.Failure(2004, "可卖数量不足");
            }
            position.frozen += amount;
        }
        Order order = new Order("E" + (account.orders.size() + 1), today(), now(), exchangeType, code, bs, price,
                amount, "2");
        if (prop != null) {
            order.prop = prop;
        }
        account.orders.add(order);
        if (fills) {
            fill(account, order, position, last);
        }
        return order;
    }

    /** A marketable order fills at once, whole, at the last price. */
    private static void fill(Account account, Order order, Position position, BigDecimal last) {
        BigDecimal amount = BigDecimal.valueOf(order.amount);
        int money = money(order.exchangeType);
        if ("1".equals(order.bs)) {
            account.cash[money] = account.cash[money].subtract(last.multiply(amount));
            if (position == null) {
                position = new Position(order.exchangeType, order.code, 0, BigDecimal.ZERO);
                account.positions.put(order.exchangeType + ":" + order.code, position);
            }
            position.cost = position.cost.multiply(BigDecimal.valueOf(position.amount)).add(last.multiply(amount))
                    .divide(BigDecimal.valueOf(position.amount + order.amount), 3, RoundingMode.HALF_UP);
            position.amount += order.amount;
        } else {
            account.cash[money] = account.cash[money].add(last.multiply(amount));
            position.frozen -= order.amount;
            position.amount -= order.amount;
        }
        order.dealt = order.amount;
        order.dealPrice = last;
        order.status = "8";
        account.deals.add(new Deal(order, order.date));
    }

    /** The account's order of this entrust number, else 2006. */
    static Order order(Account account, String entrustNo) throws HttpStandin.Failure {
        for (Order order : account.orders) {
            if (order.entrustNo.equals(entrustNo)) {
                return order;
            }
        }
        throw new HttpStandin.Failure(2006, "委托不存在");
    }

    /** Cancels an open order, freeing its cash or shares; shared with the TAF servant's trade 304. */
    static synchronized Order cancel(Account account, Order order) throws HttpStandin.Failure {
        if (!"2".equals(order.status)) {
            throw new HttpStandin.Failure(2005, "该委托不可撤单");
        }
        order.status = "6";
        if (!"1".equals(order.bs)) {
            account.positions.get(order.exchangeType + ":" + order.code).frozen -= order.amount;
        }
        return order;
    }

    /** entrustUpdate: an open order gets a new price and quantity, within the cash or shares free. */
    private static Object modifyOrder(HttpStandin.Request request) throws HttpStandin.Failure {
        Account account = session(request);
        Order order = order(account, request.param("entrustNoFirst"));
        modify(account, order, new BigDecimal(request.param("entrustPrice")),
                new BigDecimal(request.param("entrustAmount")).longValue());
        return answer(order);
    }

    /** Changes an open order's price and quantity; shared with the TAF servant's modify (trade 304). */
    static synchronized void modify(Account account, Order order, BigDecimal price, long amount)
            throws HttpStandin.Failure {
        if (!"2".equals(order.status)) {
            throw new HttpStandin.Failure(2007, "该委托不可改单");
        }
        if (amount <= 0 || price.signum() <= 0) {
            throw new HttpStandin.Failure(2002, "委托价格或数量错误");
        }
        if ("1".equals(order.bs)) {
            BigDecimal enable = ((BigDecimal) asset(account, money(order.exchangeType)).get("enableBalance"))
                    .add(order.price.multiply(BigDecimal.valueOf(order.amount)));
            if (enable.compareTo(price.multiply(BigDecimal.valueOf(amount))) < 0) {
                throw new HttpStandin.Failure(2003, "可用资金不足");
            }
        } else {
            Position position = account.positions.get(order.exchangeType + ":" + order.code);
            if (position.amount - position.frozen + order.amount < amount) {
                throw new HttpStandin.Failure(2004, "可卖数量不足");
            }
            position.frozen += amount - order.amount;
        }
        order.price = price;
        order.amount = amount;
        BigDecimal last = price(symbol(order.exchangeType, order.code).last());
        if ("1".equals(order.bs) ? price.compareTo(last) >= 0 : price.compareTo(last) <= 0) {
            fill(account, order, account.positions.get(order.exchangeType + ":" + order.code), last);
        }
    }

    /** getMaxBuyStock: whole lots that the free cash buys at the price (cashAmount, enableAmount). */
    private static Object maxBuy(HttpStandin.Request request) throws HttpStandin.Failure {
        Account account = session(request);
        MarketData.Symbol symbol = tradable(account, request);
        BigDecimal price = new BigDecimal(request.param("entrustPrice"));
        if (price.signum() <= 0) {
            throw new HttpStandin.Failure(2002, "委托价格或数量错误");
        }
        BigDecimal enable = (BigDecimal) asset(account, money(request.param("exchangeType"))).get("enableBalance");
        long lot = Math.max(1, symbol.lotSize);
        long amount = enable.divide(price, 0, RoundingMode.DOWN).longValue() / lot * lot;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("cashAmount", amount);
        answer.put("enableAmount", amount);
        return answer;
    }

    /** getMaxSellStock: the stock's free shares, its lot and last price, and the account's free cash. */
    private static Object maxSell(HttpStandin.Request request) throws HttpStandin.Failure {
        Account account = session(request);
        MarketData.Symbol symbol = tradable(account, request);
        String exchangeType = request.param("exchangeType");
        Position position = account.positions.get(exchangeType + ":" + symbol.code);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("fundAccount", account.id);
        answer.put("exchangeType", exchangeType);
        answer.put("stockCode", symbol.code);
        answer.put("stockName", symbol.name);
        answer.put("lastPrice", price(symbol.last()));
        answer.put("enableAmount", position == null ? 0 : position.amount - position.frozen);
        answer.put("costPrice", position == null ? BigDecimal.ZERO : position.cost);
        answer.put("enableBalance", asset(account, money(exchangeType)).get("enableBalance"));
        answer.put("buyUnit", symbol.lotSize);
        answer.put("sellUnit", symbol.lotSize);
        return answer;
    }

    /** The symbol of the request's exchangeType and stockCode, for the session's own fundAccount. */
    private static MarketData.Symbol tradable(Account account, HttpStandin.Request request) throws HttpStandin.Failure {
        if (!account.id.equals(request.param("fundAccount"))) {
            throw new HttpStandin.Failure(2008, "资金账号不符");
        }
        MarketData.Symbol symbol = symbol(request.param("exchangeType"), request.param("stockCode"));
        if (symbol == null) {
            throw new HttpStandin.Failure(2001, "证券代码不存在");
        }
        return symbol;
    }

    // ---- helpers -----------------------------------------------------------------------------

    static MarketData.Symbol symbol(String exchangeType, String code) {
        int[] markets = MARKETS.get(exchangeType);
        if (markets == null || code == null) {
            return null;
        }
        if ("1".equals(exchangeType) && code.matches("\\d{1,4}")) {
            code = String.format("%5s", code).replace(' ', '0');
        }
        for (int market : markets) {
            MarketData.Symbol symbol = MarketData.get().find(market, code);
            if (symbol != null) {
                return symbol;
            }
        }
        return null;
    }

    /** The money type (0 CNY, 1 USD, 2 HKD) of an exchange type's stocks. */
    static int money(String exchangeType) {
        return "1".equals(exchangeType) ? 2 : "2".equals(exchangeType) ? 1 : 0;
    }

    /** HKD for one unit of the money type. */
    static BigDecimal hkdPer(int money) {
        return money == 0 ? BigDecimal.valueOf(MarketData.get().cnyToHkd) : money == 1 ? HKD_PER_USD : BigDecimal.ONE;
    }

    public static BigDecimal price(double value) {
        return BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP);
    }

    private static int intParam(HttpStandin.Request request, String name) {
        String value = request.param(name);
        return value == null ? 0 : new BigDecimal(value).intValue();
    }

    static int today() {
        return day(0);
    }

    static int day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()));
    }

    static int now() {
        return Integer.parseInt(new SimpleDateFormat("HHmmss").format(new Date()));
    }
}
