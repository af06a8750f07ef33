package standin.trade;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.http.HttpStandin;
import standin.http.UserHandlers;
import standin.market.MarketData;

/**
 * Stand-in for the simulated-trading servers (not the real services), as handlers of the HTTP
 * stand-in:
 * - the trading server (SIM_SERVER, /sim/json/tfmntrans/...), answering with its own
 *   {"rsphead": ..., "rsp": ...} bodies. Each request's reqhead carries the user's access token as
 *   its licence: a licence that is not the one of the sim account's user is refused (error in
 *   rsp.error). Every sim user has an account per environment: stcId 0 is the plain simulation,
 *   another stcId the competition of that id. An account holds virtual cash per currency (0 CNY,
 *   1 USD, 2 HKD), holdings per market (48/49 Shanghai/Shenzhen, 56 Hong Kong, 57 US) valued at
 *   the shared market data set's prices, and its orders. A limit order (doOrderTF, trdID 48 buy,
 *   49 sell) fills at once at the last price when its limit reaches it (a price of 0 is a market
 *   order); else it rests open (isWithdraw 48) with its cash or shares frozen until it is
 *   cancelled (51). LoginRegistTF with loginType 4 resets an account to its starting cash.
 * - the competition server (SIM_COMPETITION_SERVER, /sim-competition/cm_sts/...), answering
 *   {"stRsp": ...}: the competitions a sim user entered, the profit ranking of a competition (or
 *   of the plain simulation, id 0) and the user's remaining account resets.
 * - the user server's /user/api/virtual/account/open, which opens the sim account of the user
 *   signed in at the user stand-in (UserHandlers); its licence is that user's token.
 * {@link #register()} installs the handlers with seeded users, accounts and one competition.
 */
public final class SimTradeStandIn {

    /** The seeded sim account: its user's customer id and access token, and its own id. */
    public static final int CUST_ID = 7001;
    public static final String TOKEN = "sim-user-token";
    public static final int SIM_ACCOUNT = 9001;
    /** The seeded competition, which the seeded sim account and two others entered. */
    public static final int COMPETITION = 101;
    /** Resets a new sim user starts with. */
    public static final int RESETS = 3;

    private static final String PATH = "/sim/json/tfmntrans/";
    private static final String COMPETITION_PATH = "/sim-competition/cm_sts/";
    private static final double START_CASH = 1000000;
    private static final Gson GSON = new Gson();
    private static final Map<Integer, User> USERS = new ConcurrentHashMap<>();
    private static final List<Competition> COMPETITIONS = new ArrayList<>();
    private static int nextSimAccount;
    private static int nextRecordNo;

    private SimTradeStandIn() {
    }

    /** A sim user: the app user (custId, licence) the account was opened for, and its accounts per stcId. */
    public static final class User {
        public final int simAccount;
        public final int custId;
        public String license;
        public final String nickName;
        public int remainResets = RESETS;
        public final String bindTime;
        public final Map<Integer, Account> accounts = new LinkedHashMap<>();

        User(int simAccount, int custId, String license, String nickName) {
            this.simAccount = simAccount;
            this.custId = custId;
            this.license = license;
            this.nickName = nickName;
            this.bindTime = now("yyyy-MM-dd HH:mm:ss");
        }
    }

    public static final class Holding {
        public final int market;
        public final String code;
        public int quantity;
        public int frozen;
        public double cost;

        Holding(int market, String code, int quantity, double cost) {
            this.market = market;
            this.code = code;
            this.quantity = quantity;
            this.cost = cost;
        }
    }

    public static final class Order {
        public final int recordNo;
        public final String date;
        public final String time;
        public final int market;
        public final String code;
        public final int trdID;
        public final double price;
        public final int qty;
        public int matchedQty;
        public double matchedPrice;
        /** isWithdraw: 48 reported (open), 51 cancelled, 52 filled. */
        public int status = 48;

        Order(int market, String code, int trdID, double price, int qty) {
            this.recordNo = ++nextRecordNo;
            this.date = now("yyyyMMdd");
            this.time = now("HHmmss");
            this.market = market;
            this.code = code;
            this.trdID = trdID;
            this.price = price;
            this.qty = qty;
        }
    }

    /** One account of a sim user in one environment (stcId). */
    public static final class Account {
        public final double[] start;
        public final double[] cash;
        public final List<Holding> holdings = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();

        Account(double[] start) {
            this.start = start.clone();
            this.cash = start.clone();
        }

        Holding holding(int market, String code) {
            for (Holding each : holdings) {
                if (each.market == market && each.code.equals(code)) {
                    return each;
                }
            }
            Holding holding = new Holding(market, code, 0, 0);
            holdings.add(holding);
            return holding;
        }

        double frozenCash(int currency) {
            double frozen = 0;
            for (Order order : orders) {
                if (order.status == 48 && order.trdID == 48 && currency(order.market) == currency) {
                    frozen += order.price * order.qty;
                }
            }
            return frozen;
        }

        /** Cash plus holdings at the last prices, in one currency. */
        double value(int currency) {
            double value = cash[currency];
            for (Holding holding : holdings) {
                if (currency(holding.market) == currency) {
                    value += price(holding.market, holding.code) * holding.quantity;
                }
            }
            return value;
        }

        /** The return on the starting cash in percent, over the currencies it started with. */
        double profitRate() {
            double value = 0;
            double started = 0;
            for (int currency = 0; currency < start.length; currency++) {
                if (start[currency] > 0) {
                    value += value(currency);
                    started += start[currency];
                }
            }
            return started == 0 ? 0 : (value / started - 1) * 100;
        }
    }

    /** A competition: its accounts start with its own capital; entrants are sim accounts. */
    public static final class Competition {
        public final int id;
        public final String name;
        /** The description, as its page writes it (HTML). */
        public final String desc;
        public final double[] capital;
        public final long start;
        public final long end;
        public final List<Integer> entrants = new ArrayList<>();

        Competition(int id, String name, String desc, double[] capital, long start, long end) {
            this.id = id;
            this.name = name;
            this.desc = desc;
            this.capital = capital;
            this.start = start;
            this.end = end;
        }
    }

    /** The sim user of a sim account, or null. */
    public static User user(int simAccount) {
        return USERS.get(simAccount);
    }

    public static synchronized void reset() {
        USERS.clear();
        COMPETITIONS.clear();
        nextSimAccount = SIM_ACCOUNT;
        nextRecordNo = 0;
        User user = open(CUST_ID, TOKEN, "模拟达人");
        Account account = user.accounts.get(0);
        account.holdings.add(new Holding(56, "00700", 200, 310.0));
        account.holdings.add(new Holding(48, "600519", 100, 1700.0));
        long day = 24L * 3600 * 1000;
        Competition competition = new Competition(COMPETITION, "港股模拟大赛", "<p>港股模拟交易，按收益率排名</p>", new double[]{0, 0, 500000},
                System.currentTimeMillis() - 10 * day, System.currentTimeMillis() + 20 * day);
        COMPETITIONS.add(competition);
        enter(competition, user).holdings.add(new Holding(56, "00700", 300, 280.0));
        enter(competition, open(7002, "token-7002", "价值投资")).holdings.add(new Holding(56, "00005", 2000, 75.0));
        enter(competition, open(7003, "token-7003", "短线客")).holdings.add(new Holding(56, "09988", 1000, 95.0));
    }

    private static User open(int custId, String license, String nickName) {
        User user = new User(nextSimAccount++, custId, license, nickName);
        user.accounts.put(0, new Account(new double[]{START_CASH, START_CASH, START_CASH}));
        USERS.put(user.simAccount, user);
        return user;
    }

    private static Account enter(Competition competition, User user) {
        competition.entrants.add(user.simAccount);
        Account account = new Account(competition.capital);
        user.accounts.put(competition.id, account);
        return account;
    }

    public static void register() {
        reset();
        HttpStandin.register(PATH + "queryHoldTF", request -> answer(request, SimTradeStandIn::holdings));
        HttpStandin.register(PATH + "queryMoneyTF", request -> answer(request, SimTradeStandIn::money));
        HttpStandin.register(PATH + "doOrderTF", request -> answer(request, SimTradeStandIn::order));
        HttpStandin.register(PATH + "cancelOrderTF", request -> answer(request, SimTradeStandIn::cancel));
        HttpStandin.register(PATH + "queryOrderTF", request -> answer(request, SimTradeStandIn::orders));
        HttpStandin.register(PATH + "queryTradeTF", request -> answer(request, SimTradeStandIn::deals));
        HttpStandin.register(PATH + "queryTradeNumTF", request -> answer(request, SimTradeStandIn::enableQty));
        HttpStandin.register(PATH + "LoginRegistTF", request -> answer(request, SimTradeStandIn::loginRegist));
        HttpStandin.register(COMPETITION_PATH + "getStockCompetition", request -> competition(request, SimTradeStandIn::competitions));
        HttpStandin.register(COMPETITION_PATH + "getTransactionUser", request -> competition(request, SimTradeStandIn::ranking));
        HttpStandin.register(COMPETITION_PATH + "getRemainRestTimes", request -> competition(request, (user, req) -> resets(user, 0)));
        HttpStandin.register(COMPETITION_PATH + "reduceRemainRestTimes", request -> competition(request, (user, req) -> resets(user, -1)));
        HttpStandin.register(COMPETITION_PATH + "addRemainRestTimes", request -> competition(request, (user, req) -> resets(user, 1)));
        HttpStandin.register("/user/api/virtual/account/open", SimTradeStandIn::openAccount);
    }

    // ---- the trading server ------------------------------------------------------------------

    private interface Query {
        Map<String, Object> run(Account account, JsonObject head, JsonObject req);
    }

    private static synchronized byte[] answer(HttpStandin.Request request, Query query) {
        JsonObject body = GSON.fromJson(request.body, JsonObject.class);
        JsonObject head = body.getAsJsonObject("reqhead");
        User user = USERS.get(head.get("subCustId").getAsInt());
        JsonObject req = body.has("req") ? body.getAsJsonObject("req") : new JsonObject();
        int stcId = head.has("stcId") ? head.get("stcId").getAsInt() : req.has("stcId") ? req.get("stcId").getAsInt() : 0;
        Map<String, Object> rsp;
        if (user == null || !user.license.equals(head.get("license").getAsString())) {
            rsp = failed(new LinkedHashMap<>(), 1001, "模拟账户校验失败，请重新登录");
        } else if (!user.accounts.containsKey(stcId)) {
            rsp = failed(new LinkedHashMap<>(), 1002, "未参加该比赛");
        } else {
            rsp = query.run(user.accounts.get(stcId), head, req);
            rsp.putIfAbsent("error", error(0, ""));
        }
        Map<String, Object> rsphead = new LinkedHashMap<>();
        rsphead.put("cmd", head.get("cmd").getAsInt());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("rsphead", rsphead);
        out.put("rsp", rsp);
        return GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, Object> error(int code, String info) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("errorCode", code);
        error.put("errorInfo", info);
        return error;
    }

    private static Map<String, Object> failed(Map<String, Object> rsp, int code, String info) {
        rsp.put("error", error(code, info));
        return rsp;
    }

    private static Map<String, Object> holdings(Account account, JsonObject head, JsonObject req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Holding holding : account.holdings) {
            if (holding.quantity == 0 || req.has("market") && req.get("market").getAsInt() != holding.market) {
                continue;
            }
            double price = price(holding.market, holding.code);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("market", holding.market);
            row.put("secuCode", holding.code);
            row.put("secuName", symbol(holding.market, holding.code).name);
            row.put("currency", currency(holding.market));
            row.put("shareBln", holding.quantity);
            row.put("shareAvl", holding.quantity - holding.frozen);
            row.put("shareTrdFrz", holding.frozen);
            row.put("costPrice", holding.cost);
            row.put("currentPrice", price);
            row.put("mktVal", price * holding.quantity);
            row.put("mktQty", holding.quantity);
            row.put("floatProfit", Math.round((price - holding.cost) * holding.quantity * 1000) / 1000.0);
            list.add(row);
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("vList", list);
        return rsp;
    }

    private static Map<String, Object> money(Account account, JsonObject head, JsonObject req) {
        int currency = req.has("currency") ? req.get("currency").getAsInt() : 2;
        double value = 0;
        double profit = 0;
        for (Holding holding : account.holdings) {
            if (currency(holding.market) == currency) {
                double price = price(holding.market, holding.code);
                value += price * holding.quantity;
                profit += (price - holding.cost) * holding.quantity;
            }
        }
        double cash = account.cash[currency];
        double frozen = account.frozenCash(currency);
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("currency", currency);
        rsp.put("balance", cash);
        rsp.put("available", cash - frozen);
        rsp.put("frozen", frozen);
        rsp.put("stkVal", value);
        rsp.put("sumAst", cash + value);
        rsp.put("totalProfit", Math.round(profit * 1000) / 1000.0);
        return rsp;
    }

    /**
     * A limit order (trdID 48 buy, 49 sell) fills at once at the last price when its limit reaches
     * it, else it rests open; a buy needs the cash of its currency, a sell the shares it sells.
     */
    private static Map<String, Object> order(Account account, JsonObject head, JsonObject req) {
        int market = req.get("market").getAsInt();
        String code = req.get("secuCode").getAsString();
        int quantity = req.get("qty").getAsInt();
        boolean buy = req.get("trdID").getAsInt() == 48;
        double limit = req.get("price").getAsDouble();
        Map<String, Object> rsp = new LinkedHashMap<>();
        if (symbol(market, code) == null) {
            return failed(rsp, 2004, "证券代码不存在");
        }
        if (quantity <= 0 || limit < 0) {
            return failed(rsp, 2001, "委托价格或数量错误");
        }
        double last = price(market, code);
        boolean fills = limit == 0 || (buy ? limit >= last : limit <= last);
        int currency = currency(market);
        Holding holding = account.holding(market, code);
        if (buy && account.cash[currency] - account.frozenCash(currency) < (fills ? last : limit) * quantity) {
            return failed(rsp, 2002, "可用资金不足");
        }
        if (!buy && holding.quantity - holding.frozen < quantity) {
            return failed(rsp, 2003, "可卖数量不足");
        }
        Order order = new Order(market, code, buy ? 48 : 49, limit, quantity);
        account.orders.add(order);
        if (fills) {
            fill(account, order, holding, last);
        } else if (!buy) {
            holding.frozen += quantity;
        }
        rsp.put("orderID", String.valueOf(order.recordNo));
        rsp.put("price", limit);
        rsp.put("qty", quantity);
        rsp.put("orderAmt", limit * quantity);
        rsp.put("matchedPrice", order.matchedPrice);
        rsp.put("matchedQty", order.matchedQty);
        return rsp;
    }

    private static void fill(Account account, Order order, Holding holding, double last) {
        int currency = currency(order.market);
        if (order.trdID == 48) {
            account.cash[currency] -= last * order.qty;
            holding.cost = Math.round((holding.cost * holding.quantity + last * order.qty)
                    / (holding.quantity + order.qty) * 1000) / 1000.0;
            holding.quantity += order.qty;
        } else {
            account.cash[currency] += last * order.qty;
            holding.quantity -= order.qty;
        }
        order.matchedQty = order.qty;
        order.matchedPrice = last;
        order.status = 52;
    }

    private static Map<String, Object> cancel(Account account, JsonObject head, JsonObject req) {
        int recordNo = req.get("recordNo").getAsInt();
        Map<String, Object> rsp = new LinkedHashMap<>();
        for (Order order : account.orders) {
            if (order.recordNo == recordNo) {
                if (order.status != 48) {
                    return failed(rsp, 2005, "该委托不可撤单");
                }
                order.status = 51;
                if (order.trdID == 49) {
                    account.holding(order.market, order.code).frozen -= order.qty;
                }
                rsp.put("recordNo", recordNo);
                return rsp;
            }
        }
        return failed(rsp, 2006, "委托不存在");
    }

    /** Orders between beginDate and endDate (today without them), of one market group; actionIn 1: open ones only. */
    private static Map<String, Object> orders(Account account, JsonObject head, JsonObject req) {
        String today = now("yyyyMMdd");
        String from = req.has("beginDate") ? req.get("beginDate").getAsString() : today;
        String to = req.has("endDate") ? req.get("endDate").getAsString() : today;
        boolean open = req.has("actionIn") && req.get("actionIn").getAsInt() == 1;
        int group = head.has("subTransType") ? head.get("subTransType").getAsInt() : 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : account.orders) {
            if (order.date.compareTo(from) >= 0 && order.date.compareTo(to) <= 0 && inGroup(order.market, group)
                    && (!open || order.status == 48)) {
                Map<String, Object> row = row(order);
                row.put("orderDate", order.date);
                row.put("dclTime", order.time);
                row.put("isWithdraw", order.status);
                list.add(row);
            }
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("vList", list);
        return rsp;
    }

    /** Filled orders between beginDate and endDate, today without them. */
    private static Map<String, Object> deals(Account account, JsonObject head, JsonObject req) {
        String today = now("yyyyMMdd");
        String from = req.has("beginDate") ? req.get("beginDate").getAsString() : today;
        String to = req.has("endDate") ? req.get("endDate").getAsString() : today;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : account.orders) {
            if (order.status == 52 && order.date.compareTo(from) >= 0 && order.date.compareTo(to) <= 0) {
                Map<String, Object> row = row(order);
                row.put("trdDate", order.date);
                row.put("matchedTime", order.time);
                row.put("tradeAmt", order.matchedPrice * order.matchedQty);
                row.put("matchedAmt", order.matchedPrice * order.matchedQty);
                list.add(row);
            }
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("vList", list);
        return rsp;
    }

    private static Map<String, Object> row(Order order) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orderID", String.valueOf(order.recordNo));
        row.put("market", order.market);
        row.put("currency", currency(order.market));
        row.put("secuCode", order.code);
        row.put("secuName", symbol(order.market, order.code).name);
        row.put("trdID", order.trdID);
        row.put("price", order.price);
        row.put("qty", order.qty);
        row.put("matchedQty", order.matchedQty);
        row.put("matchedPrice", order.matchedPrice);
        row.put("tradePrice", order.matchedPrice);
        return row;
    }

    /** The most one may buy at the price with the available cash (trdID 48), or sell (49), in whole lots. */
    private static Map<String, Object> enableQty(Account account, JsonObject head, JsonObject req) {
        int market = req.get("market").getAsInt();
        String code = req.get("secuCode").getAsString();
        Map<String, Object> rsp = new LinkedHashMap<>();
        MarketData.Symbol symbol = symbol(market, code);
        if (symbol == null) {
            return failed(rsp, 2004, "证券代码不存在");
        }
        int lot = Math.max(1, symbol.lotSize);
        long qty;
        if (req.get("trdID").getAsInt() == 48) {
            double price = req.has("price") ? req.get("price").getAsDouble() : 0;
            if (price <= 0) {
                price = symbol.last();
            }
            int currency = currency(market);
            qty = (long) ((account.cash[currency] - account.frozenCash(currency)) / price);
        } else {
            Holding holding = account.holding(market, code);
            qty = holding.quantity - holding.frozen;
        }
        rsp.put("maxQty", qty / lot * lot);
        return rsp;
    }

    /** loginType 4 resets the account to its starting cash, without holdings or orders. */
    private static Map<String, Object> loginRegist(Account account, JsonObject head, JsonObject req) {
        if (req.has("loginType") && req.get("loginType").getAsInt() == 4) {
            System.arraycopy(account.start, 0, account.cash, 0, account.cash.length);
            account.holdings.clear();
            account.orders.clear();
        }
        User user = USERS.get(head.get("subCustId").getAsInt());
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("account", String.valueOf(user.simAccount));
        info.put("userCode", user.custId);
        info.put("userName", user.nickName);
        List<Map<String, Object>> users = new ArrayList<>();
        users.add(info);
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("userList", users);
        return rsp;
    }

    // ---- the competition server --------------------------------------------------------------

    private interface CompetitionQuery {
        Map<String, Object> run(User user, JsonObject req);
    }

    /** The competition server's {"stRsp": ...}; an unknown sim account gets iRet -1. */
    private static synchronized byte[] competition(HttpStandin.Request request, CompetitionQuery query) {
        JsonObject req = GSON.fromJson(request.body, JsonObject.class).getAsJsonObject("stReq");
        User user = req != null && req.has("sStockUserId") ? USERS.get(req.get("sStockUserId").getAsInt()) : null;
        Map<String, Object> rsp;
        if (user == null) {
            rsp = new LinkedHashMap<>();
            rsp.put("iRet", -1);
            rsp.put("msg", "模拟账户不存在");
        } else {
            rsp = query.run(user, req);
            rsp.putIfAbsent("iRet", 0);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("stRsp", rsp);
        return GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
    }

    /** iCompetitionFilter 1: the competitions the user entered; otherwise all. */
    private static Map<String, Object> competitions(User user, JsonObject req) {
        boolean entered = req.has("iCompetitionFilter") && req.get("iCompetitionFilter").getAsInt() == 1;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Competition competition : COMPETITIONS) {
            if (entered && !competition.entrants.contains(user.simAccount)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("lCompetitionId", competition.id);
            row.put("sCompetitionName", competition.name);
            row.put("sCompetitionDesc", competition.desc);
            row.put("lCompetitionStartCapitalCNY", (long) competition.capital[0]);
            row.put("lCompetitionStartCapitalUSD", (long) competition.capital[1]);
            row.put("lCompetitionStartCapitalHKD", (long) competition.capital[2]);
            row.put("lCompetitionStartTime", competition.start / 1000);
            row.put("lCompetitionEndTime", competition.end / 1000);
            row.put("iCompetionTotalNum", competition.entrants.size());
            list.add(row);
        }
        return page(list, req, "vHStockCompetition");
    }

    /** Entrants by profit rate, best first (the plain simulation for id 0), and the asking user's place. */
    private static Map<String, Object> ranking(User user, JsonObject req) {
        int id = req.has("lCompetitionId") ? req.get("lCompetitionId").getAsInt() : 0;
        List<User> entrants = new ArrayList<>();
        for (User each : USERS.values()) {
            if (each.accounts.containsKey(id)) {
                entrants.add(each);
            }
        }
        entrants.sort((a, b) -> Double.compare(b.accounts.get(id).profitRate(), a.accounts.get(id).profitRate()));
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> mine = null;
        for (int i = 0; i < entrants.size(); i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("sNickName", entrants.get(i).nickName);
            row.put("dProfit", entrants.get(i).accounts.get(id).profitRate());
            row.put("iRank", i + 1);
            row.put("sStockUserId", entrants.get(i).simAccount);
            list.add(row);
            if (entrants.get(i) == user) {
                mine = row;
            }
        }
        if (mine == null) {
            mine = new LinkedHashMap<>();
            mine.put("sNickName", user.nickName);
            mine.put("iRank", -1);
            mine.put("sStockUserId", user.simAccount);
        }
        Map<String, Object> rsp = page(list, req, "vHTransactionUser");
        rsp.put("rMyProfitRank", mine);
        return rsp;
    }

    private static Map<String, Object> page(List<Map<String, Object>> list, JsonObject req, String name) {
        int start = req.has("uiStart") ? req.get("uiStart").getAsInt() : 0;
        int count = req.has("uiCount") ? req.get("uiCount").getAsInt() : list.size();
        int end = Math.min(list.size(), start + count);
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("iRet", 0);
        rsp.put("iTotal", list.size());
        rsp.put("bEnd", end >= list.size());
        rsp.put(name, new ArrayList<>(list.subList(Math.min(start, end), end)));
        return rsp;
    }

    /** The user's remaining resets after adding change (a reset used: -1; one earned by sharing: +1). */
    private static Map<String, Object> resets(User user, int change) {
        Map<String, Object> rsp = new LinkedHashMap<>();
        if (user.remainResets + change < 0) {
            rsp.put("iRet", -2);
            rsp.put("msg", "重置次数已用完");
        } else {
            user.remainResets += change;
        }
        rsp.put("iRemainTimes", user.remainResets);
        return rsp;
    }

    // ---- the user server ---------------------------------------------------------------------

    /**
     * Opens the sim account of the signed-in user of the user server (once; later calls list it and
     * renew its licence to the user's current token).
     */
    private static synchronized Object openAccount(HttpStandin.Request request) throws HttpStandin.Failure {
        UserHandlers.User signedIn = UserHandlers.signedIn(request);
        User user = null;
        for (User each : USERS.values()) {
            if (each.custId == signedIn.custId) {
                user = each;
            }
        }
        if (user == null) {
            user = open(signedIn.custId, signedIn.license,
                    signedIn.nickName.isEmpty() ? "用户" + signedIn.custId : signedIn.nickName);
        }
        user.license = signedIn.license;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", user.simAccount);
        row.put("account", String.valueOf(user.simAccount));
        row.put("custId", user.custId);
        row.put("type", 4);
        row.put("state", 0);
        row.put("bindDate", user.bindTime.substring(0, 10));
        row.put("bindTime", user.bindTime);
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(row);
        return list;
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static boolean inGroup(int market, int group) {
        return group == 0 || group == 5 && market == 56 || group == 6 && market == 57
                || group == 4 && (market == 48 || market == 49);
    }

    private static int currency(int market) {
        return market == 56 ? 2 : market == 57 ? 1 : 0;
    }

    private static MarketData.Symbol symbol(int market, String code) {
        int[] markets = market == 56 ? new int[]{2002} : market == 57 ? new int[]{47000, 50000}
                : new int[]{1, 1001};
        for (int id : markets) {
            MarketData.Symbol symbol = MarketData.get().find(id, code);
            if (symbol != null) {
                return symbol;
            }
        }
        return null;
    }

    private static double price(int market, String code) {
        return symbol(market, code).last();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
