/*
 * Stand-in: the quote WebSocket server that the Dz quote screens talk to through net.valvarex.quote.sdk.QuoteClient
 * (dz.app.quote frames: {"mf","sf","req_id","session","body"} answered with "code","msg" and the same req_id).
 * It listens on a localhost port, says the connection is authorised (mf 10 / sf 3, code 0) once the socket opens (the
 * connect request, mf 100 / sf 0, gets its own reply), and computes every answer from the shared market data set
 * (standin.market.MarketData):
 * markets, trade days and times, snapshots and rankings (sf 20, sf 21, mf 104), brokers and broker queues, K-lines,
 * ticks, trends (sf 25, 120), deal statistics, A/H lists (sf 75, 76), search (mf 101), server time, the hot-stock,
 * capital-flow, capital-by-order-size (1224) and raise/fall plugins, and the pushes of subscribed symbols (sf 100 to 103). Unknown symbols get
 * code 1001.
 */
package standin.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import standin.market.MarketData;
import standin.market.MarketData.Bar;
import standin.market.MarketData.Minute;
import standin.market.MarketData.Symbol;
import standin.market.MarketData.Tick;

public class QuoteStandIn extends WebSocketServer {
    public static final int CODE_UNKNOWN_SYMBOL = 1001;
    public static final int CODE_UNKNOWN_FUNCTION = 1002;

    private final MarketData data;
    private final CountDownLatch started = new CountDownLatch(1);
    /** Subscriptions of each connection: symbol key to push types */
    private final Map<WebSocket, Map<String, Set<String>>> subscriptions = new ConcurrentHashMap<>();
    /** Last prices set by setPrice, by symbol key; they replace the data set's last price in snapshots. */
    private final Map<String, Double> prices = new ConcurrentHashMap<>();
    /** Each connection's last subscription req_id: its pushes carry it, as it names the client's push frame type. */
    private final Map<WebSocket, String> pushIds = new ConcurrentHashMap<>();
    /** Each connection's count of a symbol's trades by tick type, when subscribed or last pushed: a push sends the ones after. */
    private final Map<WebSocket, Map<String, Integer>> ticksPushed = new ConcurrentHashMap<>();

    public QuoteStandIn(MarketData data, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.data = data;
        setReuseAddr(true);
    }

    /** Starts on a free localhost port and waits until it listens. */
    public static QuoteStandIn startOnFreePort(MarketData data) throws InterruptedException {
        QuoteStandIn server = new QuoteStandIn(data, 0);
        server.start();
        if (!server.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("quote stand-in did not start");
        return server;
    }

    /** The address a client connects to (non-SaaS: no token). */
    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/socket";
    }

    /** Closes every client socket, as a server restart would; the server keeps listening. */
    public void dropConnections() {
        for (WebSocket socket : getConnections()) socket.close(1001, "stand-in closed the socket");
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        subscriptions.put(conn, new LinkedHashMap<>());
        conn.send(authorised("auth").toString());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        subscriptions.remove(conn);
        pushIds.remove(conn);
        ticksPushed.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject request;
        try {
            request = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (request.has("ReqType")) {
            conn.send(plugin(request).toString());
            return;
        }
        int mf = request.get("mf").getAsInt(), sf = request.get("sf").getAsInt();
        String reqId = request.has("req_id") ? request.get("req_id").getAsString() : "";
        JsonObject body = request.has("body") && request.get("body").isJsonObject()
                ? request.getAsJsonObject("body") : new JsonObject();
        if (mf == 100 && sf == 0) {
            conn.send(reply(mf, sf, reqId).toString());
            return;
        }
        JsonObject reply = reply(mf, sf, reqId);
        try {
            JsonElement answer = answer(conn, mf, sf, body);
            if (answer == null) {
                reply.addProperty("code", CODE_UNKNOWN_FUNCTION);
                reply.addProperty("msg", "function " + mf + "/" + sf + " not served");
            } else {
                reply.add("body", answer);
            }
        } catch (UnknownSymbol e) {
            reply.addProperty("code", CODE_UNKNOWN_SYMBOL);
            reply.addProperty("msg", "unknown symbol " + e.getMessage());
        }
        conn.send(reply.toString());
        if (mf == 100 && sf == 100) {
            pushIds.put(conn, reqId);
            push(conn, reqId);
        }
    }

    private static JsonObject reply(int mf, int sf, String reqId) {
        JsonObject reply = new JsonObject();
        reply.addProperty("mf", mf);
        reply.addProperty("sf", sf);
        reply.addProperty("req_id", reqId);
        reply.addProperty("session", "");
        reply.addProperty("code", 0);
        reply.addProperty("msg", "success");
        return reply;
    }

    private static JsonObject authorised(String reqId) {
        JsonObject reply = reply(10, 3, reqId);
        reply.add("body", new JsonObject());
        return reply;
    }

    private static class UnknownSymbol extends RuntimeException {
        UnknownSymbol(String key) {
            super(key);
        }
    }

    private Symbol symbol(int marketId, String code) {
        Symbol symbol = data.find(marketId, code);
        if (symbol == null) throw new UnknownSymbol(marketId + ":" + code);
        return symbol;
    }

    private Symbol symbol(JsonObject body) {
        return symbol(body.get("market_id").getAsInt(), body.get("code").getAsString());
    }

    private JsonElement answer(WebSocket conn, int mf, int sf, JsonObject body) {
        switch (mf) {
            case 104:
                return sortService(body);
            case 101:
                return search(body);
            case 10:
                return sf == 1 ? serverTime() : null;
            case 100:
                break;
            default:
                return null;
        }
        switch (sf) {
            case 1:
                return markets();
            case 3:
                return tradeDays(body);
            case 4:
                return tradeTimes(body);
            case 20:
            case 21:
                return sortService(body);
            case 22:
                return brokerQueues(body);
            case 23:
                return kline(body);
            case 24:
                return ticks(body);
            case 25:
            case 120:
                return trend(body);
            case 40:
                return dealStats(body);
            case 61:
                return brokers();
            case 63:
                return new JsonArray();
            case 66:
                throw new UnknownSymbol(body.get("market_id").getAsInt() + ":" + body.get("code").getAsString() + " (no derivative)");
            case 75:
                return ahList(body);
            case 76:
                return ahAdr(symbol(body));
            case 100:
                subscribe(conn, body);
                return new JsonObject();
            default:
                return null;
        }
    }

    // ---- snapshots -------------------------------------------------------------------------------------------

    private static String time(String day, String hhmm) {
        return day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6) + " "
                + hhmm.substring(0, 2) + ":" + hhmm.substring(2) + ":00";
    }

    /** Every snapshot field the data set gives for a symbol, by protocol key. */
    private Map<String, Object> snapshot(Symbol s) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("exchange_id", s.exchangeId);
        map.put("market_id", s.marketId);
        map.put("code", s.code);
        map.put("trade_code", s.code);
        map.put("name", s.name);
        map.put("short_name", s.name);
        map.put("tr_name", s.name);
        map.put("en_name", s.enName);
        map.put("short_en_name", s.enName);
        map.put("dec", s.dec);
        map.put("sym_flag", s.symFlag);
        map.put("trade_time_id", s.exchangeId);
        map.put("lot_size", s.lotSize);
        map.put("round_lot_size", s.lotSize);
        map.put("min_price_diff", s.priceStep());
        map.put("spread_code", s.exchangeId == 2 && !s.index ? "01" : ""); // HK price-spread table (01: stocks)
        map.put("time", time(data.tradeDay, s.minutes.get(s.minutes.size() - 1).time));
        map.put("trade_day", data.tradeDay);
        map.put("now", s.last());
        map.put("open", s.open());
        map.put("high", s.high());
        map.put("low", s.low());
        map.put("close", s.last());
        map.put("prev_close", s.prevClose());
        map.put("avg", s.avg());
        map.put("price_rise", s.change());
        map.put("price_rise_rate", s.changeRate() / 100); // a ratio, as the app's screens format it
        map.put("price_amplitude", s.amplitude() / 100); // a ratio too
        if (s.totalShares > 0) {
            map.put("all_share", s.totalShares);
            map.put("circ_share", s.floatShares);
            map.put("market_value", s.last() * s.totalShares);
            map.put("circ_market_value", s.last() * s.floatShares);
            map.put("trade_rate", s.floatShares == 0 ? 0 : 100.0 * s.volume() / s.floatShares); // in percent, as the head shows it
        }
        map.put("volume", s.volume());
        map.put("amount", s.amount());
        map.put("volume_rate", s.volumeRatio());
        map.put("cur_volume", s.minutes.get(s.minutes.size() - 1).volume);
        map.put("trade_count", s.minutes.size() * 3);
        map.put("quote_state", 5);
        map.put("trade_state", 0);
        if (s.index) {
            int up = 0, down = 0, even = 0;
            for (Symbol m : data.symbols) {
                if (m.exchangeId != s.exchangeId || m.index) continue;
                if (m.change() > 0) up++; else if (m.change() < 0) down++; else even++;
            }
            map.put("index_up_count", up);
            map.put("index_down_count", down);
            map.put("index_equ_count", even);
        } else {
            for (int level = 0; level < 10; level++) {
                map.put("buy_price_" + level, s.bookPrice(true, level));
                map.put("buy_volume_" + level, s.bookVolume(true, level));
                // the number of brokers at the level: one (Symbol.brokerAt) at each level of the HK book
                map.put("buy_broker_" + level, s.exchangeId == 2 ? 1 : 0);
                map.put("sell_price_" + level, s.bookPrice(false, level));
                map.put("sell_volume_" + level, s.bookVolume(false, level));
                map.put("sell_broker_" + level, s.exchangeId == 2 ? 1 : 0);
            }
            // 委比 over the book's ten levels for Hong Kong, five elsewhere (a ratio, as the head formats it)
            long bids = 0, asks = 0;
            for (int level = 0; level < (s.exchangeId == 2 ? 10 : 5); level++) {
                bids += s.bookVolume(true, level);
                asks += s.bookVolume(false, level);
            }
            map.put("order_rate", (double) (bids - asks) / (bids + asks));
            // the volumes traded on a rise (外盘) and on a fall (内盘): each minute's trades as the ticks flag them
            long up = 0, down = 0;
            double before = s.prevClose();
            for (Minute m : s.minutes) {
                if (m.price > before) up += m.volume;
                else if (m.price < before) down += m.volume;
                before = m.price;
            }
            map.put("buy_volume", up);
            map.put("sell_volume", down);
            if (s.exchangeId == 0 || s.exchangeId == 1) { // A shares: the day's limits from the previous close
                double limit = s.code.startsWith("30") || s.code.startsWith("688") ? 0.2 : 0.1, scale = Math.pow(10, s.dec);
                map.put("rise_limit", Math.round(s.prevClose() * (1 + limit) * scale) / scale);
                map.put("fall_limit", Math.round(s.prevClose() * (1 - limit) * scale) / scale);
            }
        }
        Double price = prices.get(s.key());
        if (price != null) {
            map.put("now", price);
            map.put("close", price);
            map.put("price_rise", price - s.prevClose());
            map.put("price_rise_rate", (price - s.prevClose()) / s.prevClose());
        }
        return map;
    }

    /** A snapshot of the requested fields only (all when none are named). */
    private JsonObject snapshot(Symbol s, Set<String> fields) {
        JsonObject object = new JsonObject();
        for (Map.Entry<String, Object> entry : snapshot(s).entrySet()) {
            if (!fields.isEmpty() && !fields.contains(entry.getKey()) && !"market_id".equals(entry.getKey())
                    && !"code".equals(entry.getKey())) continue;
            Object value = entry.getValue();
            if (value instanceof Number) object.addProperty(entry.getKey(), (Number) value);
            else object.addProperty(entry.getKey(), String.valueOf(value));
        }
        return object;
    }

    private static Set<String> strings(JsonObject body, String key) {
        Set<String> set = new LinkedHashSet<>();
        if (body.has(key) && body.get(key).isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray(key)) set.add(element.getAsString());
        }
        return set;
    }

    /**
     * Snapshots of the symbols, markets, blocks or indexes' constituents named (mf 104, sf 20, sf 21), sorted by sort_field when given,
     * then the window [begin, begin + count). Unknown symbols are left out.
     */
    private JsonObject sortService(JsonObject body) {
        List<Symbol> list = new ArrayList<>();
        if (body.has("markets")) {
            for (JsonElement market : body.getAsJsonArray("markets")) {
                // the HK ETF markets 2032 and 2034: block hketf's ETFs (filed under 2002), as HqServants' business 33
                int id = market.getAsInt();
                for (Symbol s : id == 2032 || id == 2034 ? data.blocks.get("hketf").members : data.inMarkets(id)) {
                    if (!list.contains(s)) list.add(s);
                }
            }
        } else if (body.has("blocks")) {
            for (JsonElement code : body.getAsJsonArray("blocks")) {
                MarketData.Block block = data.blocks.get(code.getAsString());
                if (block != null) list.addAll(block.members);
            }
        } else {
            boolean indexes = body.has("indexs");
            JsonArray symbols = body.has("symbols") ? body.getAsJsonArray("symbols")
                    : indexes ? body.getAsJsonArray("indexs") : new JsonArray();
            for (JsonElement element : symbols) {
                Symbol s = element.isJsonObject()
                        ? findByExchange(element.getAsJsonObject().get("eid").getAsInt(), element.getAsJsonObject().get("c").getAsString())
                        : data.find(element.getAsJsonArray().get(0).getAsInt(), element.getAsJsonArray().get(1).getAsString());
                if (s == null) continue;
                // an index's constituents ("indexs"): the block keyed by the index's market id and code
                MarketData.Block block = indexes ? data.blocks.get(s.marketId + ":" + s.code) : null;
                if (block != null) list.addAll(block.members);
                else if (!indexes) list.add(s);
            }
        }
        String sortField = body.has("sort_field") ? body.get("sort_field").getAsString()
                : body.has("sortField") ? body.get("sortField").getAsString() : "";
        if (!sortField.isEmpty()) {
            boolean desc = body.has("desc") && (body.get("desc").getAsJsonPrimitive().isBoolean()
                    ? body.get("desc").getAsBoolean() : body.get("desc").getAsInt() == 1);
            list = MarketData.sort(list, s -> {
                Object value = snapshot(s).get(sortField);
                return value instanceof Number ? ((Number) value).doubleValue() : 0;
            }, desc);
        }
        int begin = body.has("begin") ? body.get("begin").getAsInt() : 0;
        int count = body.has("count") ? body.get("count").getAsInt() : list.size();
        JsonArray rows = new JsonArray();
        Set<String> fields = strings(body, "fields");
        for (int i = Math.max(0, begin); i < list.size() && i < begin + count; i++) rows.add(snapshot(list.get(i), fields));
        JsonObject answer = new JsonObject();
        answer.add("symbols", rows);
        return answer;
    }

    /** The sort service names a symbol by its exchange id (or market id) and code; quoted ones (data.others) too. */
    private Symbol findByExchange(int id, String code) {
        for (List<Symbol> list : List.of(data.symbols, data.others)) {
            for (Symbol s : list) {
                if ((s.exchangeId == id || s.marketId == id) && s.code.equals(code)) return s;
            }
        }
        return null;
    }

    // ---- reference data --------------------------------------------------------------------------------------

    private JsonArray markets() {
        JsonArray array = new JsonArray();
        Set<Integer> seen = new LinkedHashSet<>();
        for (Symbol s : data.symbols) {
            if (!seen.add(s.marketId)) continue;
            JsonObject market = new JsonObject();
            market.addProperty("big_market_id", s.exchangeId);
            market.addProperty("market_id", s.marketId);
            market.addProperty("market_name", data.exchanges.get(s.exchangeId).name);
            market.addProperty("trade_time_id", s.exchangeId);
            market.addProperty("show_volume_unit", s.lotSize);
            market.addProperty("use_settle", 0);
            market.addProperty("sym_type", s.index ? 1 : 0);
            array.add(market);
        }
        return array;
    }

    private JsonArray tradeDays(JsonObject body) {
        String begin = body.has("begin") ? body.get("begin").getAsString() : "";
        String end = body.has("end") ? body.get("end").getAsString() : "99999999";
        JsonArray array = new JsonArray();
        for (String day : data.tradeDays()) {
            if (day.compareTo(begin) >= 0 && day.compareTo(end) <= 0) array.add(day);
        }
        return array;
    }

    private JsonArray tradeTimes(JsonObject body) {
        JsonArray array = new JsonArray();
        for (JsonElement element : body.has("markets") ? body.getAsJsonArray("markets") : new JsonArray()) {
            int marketId = element.getAsInt();
            int exchangeId = marketId / 1000;
            MarketData.Exchange exchange = data.exchanges.get(exchangeId);
            if (exchange == null) continue;
            JsonObject time = new JsonObject();
            time.addProperty("market_id", marketId);
            time.addProperty("trade_time_id", exchangeId);
            time.addProperty("sym_code", "");
            time.addProperty("time", time(data.tradeDay, exchange.sessions.get(exchange.sessions.size() - 1)[1]));
            JsonObject day = new JsonObject();
            day.addProperty("day", data.tradeDay);
            day.addProperty("open", exchange.sessions.get(0)[0]);
            day.addProperty("close", exchange.sessions.get(exchange.sessions.size() - 1)[1]);
            JsonArray sections = new JsonArray();
            for (String[] session : exchange.sessions) {
                JsonObject section = new JsonObject();
                section.addProperty("open", time(data.tradeDay, session[0]));
                section.addProperty("close", time(data.tradeDay, session[1]));
                sections.add(section);
            }
            day.add("sections", sections);
            time.add("cur_day", day);
            array.add(time);
        }
        return array;
    }

    private JsonArray brokers() {
        JsonArray array = new JsonArray();
        for (MarketData.Broker b : data.brokers) {
            JsonObject broker = new JsonObject();
            broker.addProperty("broker_id", b.id);
            broker.addProperty("name_en", b.nameEn);
            broker.addProperty("name_si", b.nameSi);
            broker.addProperty("name_tr", b.nameTr);
            broker.addProperty("sname_en", b.nameEn);
            broker.addProperty("sname_si", b.nameSi);
            broker.addProperty("sname_tr", b.nameTr);
            JsonArray seats = new JsonArray();
            seats.add(b.id);
            broker.add("broker_seat", seats);
            array.add(broker);
        }
        return array;
    }

    private JsonObject brokerQueue(Symbol s) {
        JsonObject queue = new JsonObject();
        queue.addProperty("market_id", s.marketId);
        queue.addProperty("code", s.code);
        for (boolean buy : new boolean[]{true, false}) {
            JsonArray side = new JsonArray();
            for (int level = 0; level < 4; level++) {
                JsonObject seat = new JsonObject();
                seat.addProperty("level", level);
                seat.addProperty("broker_seat", s.brokerAt(buy, level));
                side.add(seat);
            }
            queue.add(buy ? "buys" : "sells", side);
        }
        return queue;
    }

    private JsonArray brokerQueues(JsonObject body) {
        JsonArray array = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("symbols")) {
            JsonArray pair = element.getAsJsonArray();
            Symbol s = symbol(pair.get(0).getAsInt(), pair.get(1).getAsString());
            if (s.exchangeId == 2) array.add(brokerQueue(s)); // broker queues are the HK exchange's alone
        }
        return array;
    }

    /** The A/H pairs, sorted by a field of the side named in "type" ("a", "hk", or "ah" for the premium). */
    private JsonObject ahList(JsonObject body) {
        String type = body.has("type") ? body.get("type").getAsString() : "ah";
        String sortField = body.has("sort_field") ? body.get("sort_field").getAsString() : "";
        boolean desc = body.has("desc") && body.get("desc").getAsInt() == 1;
        List<Symbol[]> pairs = new ArrayList<>(data.ahPairs);
        if (!sortField.isEmpty() || "ah".equals(type)) {
            pairs.sort((x, y) -> Double.compare(ahSortValue(x, type, sortField), ahSortValue(y, type, sortField)));
            if (desc) java.util.Collections.reverse(pairs);
        }
        int begin = body.has("begin") ? body.get("begin").getAsInt() : 0;
        int count = body.has("count") ? body.get("count").getAsInt() : pairs.size();
        JsonArray a = new JsonArray(), hk = new JsonArray(), ah = new JsonArray();
        for (int i = Math.max(0, begin); i < pairs.size() && i < begin + count; i++) {
            Symbol[] pair = pairs.get(i);
            a.add(snapshot(pair[0], strings(body, "a_fields")));
            hk.add(snapshot(pair[1], strings(body, "hk_fields")));
            JsonObject premium = new JsonObject();
            premium.addProperty("ha_premium_rate", data.ahPremium(pair) / 100); // a ratio, as the app formats it
            ah.add(premium);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalCount", pairs.size());
        answer.addProperty("cny_to_hkd", data.cnyToHkd);
        answer.add("dataListA", a);
        answer.add("dataListHK", hk);
        answer.add("dataListAH", ah);
        return answer;
    }

    private double ahSortValue(Symbol[] pair, String type, String sortField) {
        if ("ah".equals(type) || sortField.isEmpty() || "ha_premium_rate".equals(sortField)) return data.ahPremium(pair);
        Object value = snapshot("a".equals(type) ? pair[0] : pair[1]).get(sortField);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    /** The quote of a dual-listed stock's other listing (an A share's H share, an H share's A share); any other stock is an unknown pair. */
    private JsonObject ahAdr(Symbol s) {
        Symbol[] pair = data.ahPairOf(s);
        if (pair == null) throw new UnknownSymbol(s.key() + " (no A/H pair)");
        JsonObject answer = new JsonObject();
        answer.addProperty("reqType", pair[0] == s ? "a" : "hk");
        for (int side = 0; side < 2; side++) {
            Symbol one = pair[side];
            if (one == s) continue;
            JsonObject info = new JsonObject();
            info.addProperty("market_id", one.marketId);
            info.addProperty("code", one.code);
            info.addProperty("dec", one.dec);
            info.addProperty("now", one.last());
            info.addProperty("prev_close", one.prevClose());
            info.addProperty("haPremiumRate", data.ahPremium(pair) / 100);
            info.addProperty("cnyToHKD", data.cnyToHkd);
            answer.add(side == 0 ? "a" : "hk", info);
        }
        return answer;
    }

    private JsonObject serverTime() {
        JsonObject answer = new JsonObject();
        answer.addProperty("time", data.tradeDay);
        return answer;
    }

    // ---- series ----------------------------------------------------------------------------------------------

    private static JsonObject table(String[] fields, List<Object[]> rows) {
        JsonObject table = new JsonObject();
        JsonArray names = new JsonArray();
        for (String field : fields) names.add(field);
        JsonArray values = new JsonArray();
        for (Object[] row : rows) {
            JsonArray value = new JsonArray();
            for (Object cell : row) {
                if (cell instanceof Number) value.add((Number) cell);
                else value.add(String.valueOf(cell));
            }
            values.add(value);
        }
        table.add("fields", names);
        table.add("data", values);
        return table;
    }

    /** Bars of a period: day, week, month, quarter, year from the daily bars; min, min5, min15, ... from the trade day's minutes. */
    private List<Bar> bars(Symbol s, String period) {
        List<Bar> days = s.dailyWithToday();
        if (period == null || period.isEmpty() || "day".equals(period)) return days;
        if (period.startsWith("min")) {
            int n = period.length() > 3 ? Math.max(1, Integer.parseInt(period.substring(3))) : 1;
            List<Bar> list = new ArrayList<>();
            for (int i = 0; i < s.minutes.size(); i += n) {
                List<Minute> part = s.minutes.subList(i, Math.min(s.minutes.size(), i + n));
                double high = Double.NEGATIVE_INFINITY, low = Double.POSITIVE_INFINITY;
                long volume = 0;
                for (Minute m : part) {
                    high = Math.max(high, m.price);
                    low = Math.min(low, m.price);
                    volume += m.volume;
                }
                Minute last = part.get(part.size() - 1);
                list.add(new Bar(data.tradeDay + last.time, part.get(0).price, high, low, last.price, volume));
            }
            return list;
        }
        List<Bar> list = new ArrayList<>();
        List<Bar> group = new ArrayList<>();
        String groupKey = null;
        for (Bar bar : days) {
            String key = "month".equals(period) ? bar.day.substring(0, 6) : "year".equals(period) ? bar.day.substring(0, 4)
                    : "quarter".equals(period) ? bar.day.substring(0, 4) + (Integer.parseInt(bar.day.substring(4, 6)) + 2) / 3
                    : weekOf(bar.day);
            if (groupKey != null && !groupKey.equals(key)) {
                list.add(merge(group));
                group.clear();
            }
            groupKey = key;
            group.add(bar);
        }
        if (!group.isEmpty()) list.add(merge(group));
        return list;
    }

    private static String weekOf(String day) {
        java.time.LocalDate date = java.time.LocalDate.of(Integer.parseInt(day.substring(0, 4)),
                Integer.parseInt(day.substring(4, 6)), Integer.parseInt(day.substring(6)));
        return date.minusDays(date.getDayOfWeek().getValue() - 1).toString();
    }

    private static Bar merge(List<Bar> group) {
        double high = Double.NEGATIVE_INFINITY, low = Double.POSITIVE_INFINITY;
        long volume = 0;
        for (Bar bar : group) {
            high = Math.max(high, bar.high);
            low = Math.min(low, bar.low);
            volume += bar.volume;
        }
        Bar last = group.get(group.size() - 1);
        return new Bar(last.day, group.get(0).open, high, low, last.close, volume);
    }

    private static String barTime(Bar bar) {
        String day = bar.day.substring(0, 8);
        return time(day, bar.day.length() > 8 ? bar.day.substring(8) : "0000");
    }

    /** [time, count] or [begin, end] of a request, times as sent (empty for none). */
    private static String[] pair(JsonObject body, String key) {
        JsonArray array = body.getAsJsonArray(key);
        return new String[]{array.get(0).getAsString(), array.get(1).getAsString()};
    }

    private JsonObject kline(JsonObject body) {
        Symbol s = symbol(body);
        List<Bar> bars = bars(s, body.has("period") ? body.get("period").getAsString() : "day");
        int from = 0, to = bars.size();
        if (body.has("time_range")) {
            String[] range = pair(body, "time_range");
            while (from < to && !range[0].isEmpty() && barTime(bars.get(from)).compareTo(range[0]) < 0) from++;
            while (to > from && !range[1].isEmpty() && barTime(bars.get(to - 1)).compareTo(range[1]) > 0) to--;
        } else if (body.has("first_count")) {
            String[] first = pair(body, "first_count");
            while (from < to && !first[0].isEmpty() && barTime(bars.get(from)).compareTo(first[0]) < 0) from++;
            to = Math.min(to, from + Integer.parseInt(first[1]));
        } else if (body.has("last_count")) {
            String[] last = pair(body, "last_count");
            while (to > 0 && !last[0].isEmpty() && barTime(bars.get(to - 1)).compareTo(last[0]) > 0) to--;
            from = Math.max(0, to - Integer.parseInt(last[1]));
        }
        List<Object[]> rows = new ArrayList<>();
        for (Bar bar : bars.subList(from, to)) {
            rows.add(new Object[]{barTime(bar), bar.open, bar.high, bar.low, bar.close, bar.volume, bar.amount(),
                    bar.day.substring(0, 8), (bar.open + bar.high + bar.low + bar.close) / 4});
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("market_id", s.marketId);
        answer.addProperty("code", s.code);
        answer.add("dataList", table(new String[]{"time", "open", "high", "low", "close", "volume", "amount", "trade_day", "avg"}, rows));
        return answer;
    }

    private JsonObject tickTable(Symbol s, List<Tick> ticks) {
        List<Object[]> rows = new ArrayList<>();
        for (Tick t : ticks) {
            // the flag as the app reads it (2 up, 1 down, 0 level), the data set's 1 and 2 the other way round
            rows.add(new Object[]{time(data.tradeDay, "0000").substring(0, 11) + t.time + ".000", t.flag == 0 ? 0 : 3 - t.flag, t.price, t.volume,
                    t.price * t.volume, t.index, data.tradeDay});
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("market_id", s.marketId);
        answer.addProperty("code", s.code);
        answer.addProperty("tick_type", 0);
        answer.add("dataList", table(new String[]{"time", "flag", "price", "volume", "amount", "index", "trade_day"}, rows));
        return answer;
    }

    /** Ticks by time range, first or last count, or a loop window ({index, count} under loop_prev or loop_next). */
    private JsonObject ticks(JsonObject body) {
        Symbol s = symbol(body);
        List<Tick> all = s.ticks();
        int from = 0, to = all.size();
        if (body.has("last_count")) {
            from = Math.max(0, to - Integer.parseInt(pair(body, "last_count")[1]));
        } else if (body.has("first_count")) {
            to = Math.min(to, Integer.parseInt(pair(body, "first_count")[1]));
        } else if (body.has("loop_prev") || body.has("loop_next")) {
            boolean prev = body.has("loop_prev");
            JsonObject loop = body.getAsJsonObject(prev ? "loop_prev" : "loop_next");
            int index = loop.get("index").getAsInt(), count = loop.get("count").getAsInt();
            if (prev) { // the ticks before the one at index (counted from the day's first), or the last ones without a time
                to = loop.has("time") ? Math.max(0, Math.min(all.size(), index)) : all.size();
                from = Math.max(0, to - count);
            } else {
                from = Math.min(all.size(), index);
                to = Math.min(all.size(), from + count);
            }
        } else if (body.has("time_range")) {
            String[] range = pair(body, "time_range");
            List<Tick> in = new ArrayList<>();
            for (Tick t : all) {
                String time = time(data.tradeDay, "0000").substring(0, 11) + t.time;
                if ((range[0].isEmpty() || time.compareTo(range[0]) >= 0) && (range[1].isEmpty() || time.compareTo(range[1]) <= 0)) in.add(t);
            }
            return tickTable(s, in);
        }
        return tickTable(s, all.subList(from, to));
    }

    /** The minutes of the last count trade days (past days drawn from their bars, MarketData.minutesOf), oldest first. */
    private JsonObject trend(JsonObject body) {
        Symbol s = symbol(body);
        int count = body.has("count") ? Math.max(1, body.get("count").getAsInt()) : 1;
        List<String> tradeDays = new ArrayList<>();
        for (int i = Math.max(0, s.daily.size() - count + 1); i < s.daily.size(); i++) tradeDays.add(s.daily.get(i).day);
        tradeDays.add(data.tradeDay);
        JsonArray days = new JsonArray();
        for (String tradeDay : tradeDays) {
            List<Object[]> rows = new ArrayList<>();
            double amount = 0;
            long volume = 0;
            for (Minute m : data.tradeDay.equals(tradeDay) ? s.minutes : s.minutesOf(tradeDay)) {
                amount += m.price * m.volume;
                volume += m.volume;
                rows.add(new Object[]{time(tradeDay, m.time), m.price, m.price, m.price, m.price, m.volume,
                        m.price * m.volume, volume == 0 ? m.price : amount / volume, tradeDay});
            }
            JsonObject day = new JsonObject();
            day.addProperty("day", Long.parseLong(tradeDay));
            day.addProperty("prev_close", s.closeBefore(tradeDay));
            day.add("dataList", table(new String[]{"time", "open", "high", "low", "close", "volume", "amount", "avg", "trade_day"}, rows));
            days.add(day);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("market_id", s.marketId);
        answer.addProperty("code", s.code);
        answer.addProperty("time", time(data.tradeDay, s.minutes.get(s.minutes.size() - 1).time));
        answer.addProperty("prev_close", s.prevClose());
        answer.add("dataList", days);
        return answer;
    }

    private JsonObject dealStats(JsonObject body) {
        Symbol s = symbol(body);
        Map<Double, long[]> byPrice = new java.util.TreeMap<>();
        for (Tick t : s.ticks()) {
            long[] v = byPrice.computeIfAbsent(t.price, p -> new long[3]);
            v[0] += t.volume;
            if (t.flag == 1) v[1] += t.volume;
            if (t.flag == 2) v[2] += t.volume;
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<Double, long[]> entry : byPrice.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("price", entry.getKey());
            row.addProperty("all_vol", entry.getValue()[0]);
            row.addProperty("buy_vol", entry.getValue()[1]);
            row.addProperty("sell_vol", entry.getValue()[2]);
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("market_id", s.marketId);
        answer.addProperty("code", s.code);
        answer.add("deal_count", rows);
        return answer;
    }

    private JsonArray search(JsonObject body) {
        int count = body.has("count") ? body.get("count").getAsInt() : 100;
        Set<String> markets = strings(body, "markets");
        JsonArray array = new JsonArray();
        for (Symbol s : data.search(body.get("content").getAsString(), Integer.MAX_VALUE)) {
            if (!markets.isEmpty() && !markets.contains(String.valueOf(s.marketId))) continue;
            if (array.size() >= count) break;
            JsonObject row = new JsonObject();
            row.addProperty("market", s.marketId);
            row.addProperty("block", s.marketId);
            row.addProperty("code", s.code);
            row.addProperty("sc_name", s.name);
            row.addProperty("tc_name", s.name);
            row.addProperty("en_name", s.enName);
            row.addProperty("shortname", s.code);
            row.addProperty("sym_flag", s.symFlag);
            row.addProperty("is_delisting", 0);
            array.add(row);
        }
        return array;
    }

    // ---- pushes ----------------------------------------------------------------------------------------------

    private void subscribe(WebSocket conn, JsonObject body) {
        Map<String, Set<String>> subs = subscriptions.computeIfAbsent(conn, c -> new LinkedHashMap<>());
        String op = body.has("op") ? body.get("op").getAsString() : "set";
        synchronized (subs) {
            if ("set".equals(op)) subs.clear();
            for (JsonElement element : body.has("items") ? body.getAsJsonArray("items") : new JsonArray()) {
                JsonObject item = element.getAsJsonObject();
                Symbol s = symbol(item.get("market_id").getAsInt(), item.get("code").getAsString());
                Set<String> types = subs.computeIfAbsent(s.key(), k -> new LinkedHashSet<>());
                for (JsonElement type : item.has("types") ? item.getAsJsonArray("types") : new JsonArray()) {
                    if ("remove".equals(op)) types.remove(type.getAsString());
                    else types.add(type.getAsString());
                }
                if (types.isEmpty()) subs.remove(s.key());
            }
        }
    }

    /** Sends each subscribed symbol's latest quote (sf 101), its trades since the subscription or the last push (sf 102;
     * the subscriber loads the earlier ones itself) and, for a HK stock, broker queue (sf 103). */
    private void push(WebSocket conn, String reqId) {
        Map<String, Set<String>> subs = subscriptions.get(conn);
        if (subs == null) return;
        Map<String, Set<String>> copy;
        synchronized (subs) {
            copy = new LinkedHashMap<>(subs);
        }
        for (Map.Entry<String, Set<String>> entry : copy.entrySet()) {
            String[] key = entry.getKey().split(":", 2);
            Symbol s = data.find(Integer.parseInt(key[0]), key[1]);
            for (String type : entry.getValue()) {
                JsonArray items = new JsonArray();
                int sf;
                if ("quote".equals(type)) {
                    sf = 101;
                    items.add(snapshot(s, new LinkedHashSet<>()));
                } else if (type.startsWith("tick")) {
                    sf = 102;
                    List<Tick> ticks = s.ticks();
                    Integer from = ticksPushed.computeIfAbsent(conn, c -> new ConcurrentHashMap<>()).put(s.key() + type, ticks.size());
                    if (from == null || from >= ticks.size()) continue; // no trade since the subscriber's own list
                    items.add(tickTable(s, ticks.subList(from, ticks.size())));
                } else if ("bq".equals(type) && s.exchangeId == 2) {
                    sf = 103;
                    items.add(brokerQueue(s));
                } else {
                    continue;
                }
                JsonObject frame = reply(100, sf, reqId);
                JsonObject body = new JsonObject();
                body.add("data", items);
                frame.add("body", body);
                conn.send(frame.toString());
            }
        }
    }

    /** Sets a symbol's last price; the connections subscribed to it get the new quote pushed (sf 101). */
    public void setPrice(int marketId, String code, double price) {
        prices.put(symbol(marketId, code).key(), price);
        for (WebSocket conn : getConnections()) {
            String reqId = pushIds.get(conn);
            if (reqId != null) push(conn, reqId);
        }
    }

    /** Pushes the latest quotes of every subscription of every connection again. */
    public void pushAll(String reqId) {
        for (WebSocket conn : getConnections()) push(conn, reqId);
    }

    // ---- plugins (mf 0x400 frames: {"ReqType","ReqID","Data"}) ------------------------------------------------

    private JsonObject plugin(JsonObject request) {
        int type = request.get("ReqType").getAsInt();
        JsonObject reply = new JsonObject();
        reply.addProperty("ReqType", type);
        reply.addProperty("ReqID", request.has("ReqID") ? request.get("ReqID").getAsInt() : 0);
        reply.addProperty("ServerTime", data.tradeDay);
        reply.addProperty("Status", 0);
        reply.addProperty("Msg", "success");
        JsonObject out = new JsonObject();
        switch (type) {
            case 1260: { // raise/fall distribution of the market's stocks
                int[] counts = new int[5];
                for (Symbol s : data.symbols) {
                    if (s.index) continue;
                    double rate = s.changeRate();
                    counts[rate > 2 ? 0 : rate > 0 ? 1 : rate == 0 ? 2 : rate >= -2 ? 3 : 4]++;
                }
                JsonObject row = new JsonObject();
                row.addProperty("Time", Long.parseLong(data.tradeDay));
                row.addProperty("Raise", counts[0] + counts[1]);
                row.addProperty("NoChange", counts[2]);
                row.addProperty("Fall", counts[3] + counts[4]);
                row.addProperty("Rasie2To5", counts[0]);
                row.addProperty("Rasie0To2", counts[1]);
                row.addProperty("Fall0To2", counts[3]);
                row.addProperty("Fall2To5", counts[4]);
                JsonArray list = new JsonArray();
                list.add(row);
                out.add("StaticList", list);
                break;
            }
            case 1282: { // today's capital flow of one stock, from its ticks
                JsonObject param = request.getAsJsonObject("Data");
                Symbol s = data.find(param.get("Market").getAsInt(), param.get("Code").getAsString());
                if (s == null) {
                    reply.addProperty("Status", CODE_UNKNOWN_SYMBOL);
                    reply.addProperty("Msg", "unknown symbol");
                    break;
                }
                double buy = 0, sell = 0;
                for (Tick t : s.ticks()) {
                    if (t.flag == 1) buy += t.price * t.volume;
                    if (t.flag == 2) sell += t.price * t.volume;
                }
                JsonObject row = new JsonObject();
                row.addProperty("Time", data.tradeDay);
                row.addProperty("small_amount_buy", buy);
                row.addProperty("small_amount_sell", sell);
                row.addProperty("small_amount", buy - sell);
                row.addProperty("all", buy - sell);
                JsonArray list = new JsonArray();
                list.add(row);
                out.add("array", list);
                break;
            }
            case 1224: { // today's trades of one stock by order size (MarketData.Symbol.orderSize)
                JsonObject param = request.get("Data").isJsonArray()
                        ? request.getAsJsonArray("Data").get(0).getAsJsonObject() : request.getAsJsonObject("Data");
                Symbol s = data.find(param.get("Market").getAsInt(), param.get("Code").getAsString());
                if (s == null) {
                    reply.addProperty("Status", CODE_UNKNOWN_SYMBOL);
                    reply.addProperty("Msg", "unknown symbol");
                    break;
                }
                String[] sizes = {"exBig", "big", "mid", "small"};
                double[] volume = new double[8], amount = new double[8];
                double allVolume = 0, allAmount = 0;
                List<Tick> ticks = s.ticks();
                for (Tick t : ticks) {
                    allVolume += t.volume;
                    allAmount += t.price * t.volume;
                    if (t.flag == 0) continue;
                    int slot = s.orderSize(t) * 2 + (t.flag == 1 ? 0 : 1);
                    volume[slot] += t.volume;
                    amount[slot] += t.price * t.volume;
                }
                JsonObject row = new JsonObject();
                for (int i = 0; i < 4; i++) {
                    row.addProperty(sizes[i] + "VolumeBuy", volume[2 * i]);
                    row.addProperty(sizes[i] + "VolumeSell", volume[2 * i + 1]);
                    row.addProperty(sizes[i] + "AmountBuy", amount[2 * i]);
                    row.addProperty(sizes[i] + "AmountSell", amount[2 * i + 1]);
                }
                row.addProperty("midSmallVolumeBuy", volume[4] + volume[6]);
                row.addProperty("midSmallVolumeSell", volume[5] + volume[7]);
                double buy = amount[0] + amount[2] + amount[4] + amount[6], sell = amount[1] + amount[3] + amount[5] + amount[7];
                row.addProperty("allAmountBuy", buy);
                row.addProperty("allAmountSell", sell);
                row.addProperty("tradeCount", ticks.size());
                row.addProperty("amountPerTransaction", ticks.isEmpty() ? 0 : allAmount / ticks.size());
                row.addProperty("volumePerTransaction", ticks.isEmpty() ? 0 : allVolume / ticks.size());
                row.addProperty("price", s.last());
                row.addProperty("buyRate", buy + sell == 0 ? 0 : buy / (buy + sell));
                JsonArray list = new JsonArray();
                list.add(row);
                out.add("array", list);
                break;
            }
            case 1278: { // hot stocks: the most traded by amount
                JsonObject param = request.has("Data") && request.get("Data").isJsonObject() ? request.getAsJsonObject("Data") : new JsonObject();
                int count = param.has("Count") ? param.get("Count").getAsInt() : 10;
                List<Symbol> stocks = new ArrayList<>();
                for (Symbol s : data.symbols) if (!s.index) stocks.add(s);
                JsonArray list = new JsonArray();
                for (Symbol s : MarketData.sort(stocks, Symbol::amount, true)) {
                    if (list.size() >= count) break;
                    JsonObject row = new JsonObject();
                    row.addProperty("Name", s.name);
                    row.addProperty("Name_T", s.name);
                    row.addProperty("Market", s.marketId);
                    row.addProperty("Code", s.code);
                    row.addProperty("Remak", String.format(Locale.ROOT, "%.2f%%", s.changeRate()));
                    list.add(row);
                }
                out.add("array", list);
                break;
            }
            default:
                reply.addProperty("Status", CODE_UNKNOWN_FUNCTION);
                reply.addProperty("Msg", "plugin " + type + " not served");
        }
        reply.add("Data", out);
        return reply;
    }

    /** Starts the stand-in on the given port (default 9300) and keeps it running. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9300;
        QuoteStandIn server = new QuoteStandIn(MarketData.get(), port);
        server.start();
        server.started.await();
        System.out.println(String.format(Locale.ROOT, "quote stand-in at %s", server.url()));
    }
}
