package standin.trade;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.http.HttpStandin;
import standin.market.MarketData;

/**
 * Stand-in for the simulated-trading server (SIM_SERVER, /sim/json/tfmntrans/...; not the real
 * service), as handlers of the HTTP stand-in. Its answers are the server's own
 * {"rsphead": ..., "rsp": ...} bodies, not the app's usual envelope. Each request's reqhead
 * carries the user's access token as its licence: a licence that is not the one of the sim
 * account's user is refused (error in rsp.error). Accounts hold virtual cash per currency
 * (0 CNY, 1 USD, 2 HKD) and holdings per market (48/49 Shanghai/Shenzhen, 56 Hong Kong, 57 US),
 * valued at the shared market data set's prices. A limit order (doOrderTF) fills at once at the last
 * price when its limit reaches it, else it is refused. {@link #register()} installs the handlers
 * with one seeded account.
 */
public final class SimTradeStandIn {

    /** The seeded sim account: its user's customer id and access token, and its own id. */
    public static final int CUST_ID = 7001;
    public static final String TOKEN = "sim-user-token";
    public static final int SIM_ACCOUNT = 9001;

    private static final String PATH = "/sim/json/tfmntrans/";
    private static final Gson GSON = new Gson();
    private static final Map<Integer, Account> ACCOUNTS = new ConcurrentHashMap<>();

    private SimTradeStandIn() {
    }

    static final class Holding {
        final int market;
        final String code;
        int quantity;
        double cost;

        Holding(int market, String code, int quantity, double cost) {
            this.market = market;
            this.code = code;
            this.quantity = quantity;
            this.cost = cost;
        }
    }

    static final class Account {
        final String license;
        final double[] cash = {1000000, 1000000, 1000000};
        final List<Holding> holdings = new ArrayList<>();

        Account(String license) {
            this.license = license;
        }
    }

    public static void register() {
        ACCOUNTS.clear();
        Account account = new Account(TOKEN);
        account.holdings.add(new Holding(56, "00700", 200, 310.0));
        account.holdings.add(new Holding(48, "600519", 100, 1700.0));
        ACCOUNTS.put(SIM_ACCOUNT, account);
        HttpStandin.register(PATH + "queryHoldTF", request -> answer(request, SimTradeStandIn::holdings));
        HttpStandin.register(PATH + "queryMoneyTF", request -> answer(request, SimTradeStandIn::money));
        HttpStandin.register(PATH + "doOrderTF", request -> answer(request, SimTradeStandIn::order));
    }

    private interface Query {
        Map<String, Object> run(Account account, JsonObject req);
    }

    private static byte[] answer(HttpStandin.Request request, Query query) {
        JsonObject body = GSON.fromJson(request.body, JsonObject.class);
        JsonObject head = body.getAsJsonObject("reqhead");
        Account account = ACCOUNTS.get(head.get("subCustId").getAsInt());
        Map<String, Object> rsp;
        if (account == null || !account.license.equals(head.get("license").getAsString())) {
            rsp = new LinkedHashMap<>();
            rsp.put("error", error(1001, "模拟账户校验失败，请重新登录"));
        } else {
            rsp = query.run(account, body.has("req") ? body.getAsJsonObject("req") : new JsonObject());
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

    private static Map<String, Object> holdings(Account account, JsonObject req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Holding holding : account.holdings) {
            if (holding.quantity == 0 || req.has("market") && req.get("market").getAsInt() != holding.market) {
                continue;
            }
            double price = price(holding);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("market", holding.market);
            row.put("secuCode", holding.code);
            row.put("secuName", symbol(holding).name);
            row.put("currency", currency(holding.market));
            row.put("shareBln", holding.quantity);
            row.put("shareAvl", holding.quantity);
            row.put("costPrice", holding.cost);
            row.put("currentPrice", price);
            row.put("mktVal", price * holding.quantity);
            row.put("floatProfit", (price - holding.cost) * holding.quantity);
            list.add(row);
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("vList", list);
        return rsp;
    }

    private static Map<String, Object> money(Account account, JsonObject req) {
        int currency = req.has("currency") ? req.get("currency").getAsInt() : 2;
        double value = 0;
        double profit = 0;
        for (Holding holding : account.holdings) {
            if (currency(holding.market) == currency) {
                value += price(holding) * holding.quantity;
                profit += (price(holding) - holding.cost) * holding.quantity;
            }
        }
        double cash = account.cash[currency];
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("currency", currency);
        rsp.put("balance", cash);
        rsp.put("available", cash);
        rsp.put("frozen", 0);
        rsp.put("stkVal", value);
        rsp.put("sumAst", cash + value);
        rsp.put("totalProfit", profit);
        return rsp;
    }

    /**
     * A limit order (trdID 48 buy, 49 sell) fills at once at the last price when its limit reaches
     * it; a buy needs the cash of its currency, a sell the shares it sells.
     */
    private static synchronized Map<String, Object> order(Account account, JsonObject req) {
        int market = req.get("market").getAsInt();
        String code = req.get("secuCode").getAsString();
        int quantity = req.get("qty").getAsInt();
        boolean buy = req.get("trdID").getAsInt() == 48;
        double limit = req.get("price").getAsDouble();
        Holding holding = null;
        for (Holding each : account.holdings) {
            if (each.market == market && each.code.equals(code)) {
                holding = each;
            }
        }
        if (holding == null) {
            holding = new Holding(market, code, 0, 0);
        }
        double last = price(holding);
        Map<String, Object> rsp = new LinkedHashMap<>();
        if (quantity <= 0 || (buy ? limit < last : limit > last)) {
            return failed(rsp, 2001, "委托价格未能成交");
        }
        int currency = currency(market);
        if (buy) {
            if (account.cash[currency] < last * quantity) {
                return failed(rsp, 2002, "可用资金不足");
            }
            account.cash[currency] -= last * quantity;
            holding.cost = (holding.cost * holding.quantity + last * quantity) / (holding.quantity + quantity);
            holding.quantity += quantity;
            if (!account.holdings.contains(holding)) {
                account.holdings.add(holding);
            }
        } else {
            if (holding.quantity < quantity) {
                return failed(rsp, 2003, "可卖数量不足");
            }
            account.cash[currency] += last * quantity;
            holding.quantity -= quantity;
        }
        rsp.put("price", limit);
        rsp.put("qty", quantity);
        rsp.put("matchedPrice", last);
        rsp.put("matchedQty", quantity);
        return rsp;
    }

    private static Map<String, Object> failed(Map<String, Object> rsp, int code, String info) {
        rsp.put("error", error(code, info));
        return rsp;
    }

    private static int currency(int market) {
        return market == 56 ? 2 : market == 57 ? 1 : 0;
    }

    private static MarketData.Symbol symbol(Holding holding) {
        int[] markets = holding.market == 56 ? new int[]{2002} : holding.market == 57 ? new int[]{47000, 50000}
                : new int[]{1, 1001};
        for (int market : markets) {
            MarketData.Symbol symbol = MarketData.get().find(market, holding.code);
            if (symbol != null) {
                return symbol;
            }
        }
        throw new IllegalStateException("no symbol " + holding.code);
    }

    private static double price(Holding holding) {
        return symbol(holding).last();
    }
}
