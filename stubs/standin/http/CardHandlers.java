package standin.http;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.market.MarketData;
import standin.trade.TradeStandIn;

/**
 * Stand-in for the card server (CARD_SERVER = /card, com.talladex.component.api) and the fund server's positions
 * (FUND_SERVER /api/product/position), as handlers of the HTTP stand-in. State, in {@link HttpStandin#state()}:
 * <ul>
 * <li>"card.cards": the cards of every page (a map each, as the card list sends it, plus its "page"); a page lists its
 * cards by idx. A fund unit (sub type 4) names its products ("productIds") and period; its fills are made per request
 * from the fund list of the fund tab ("main.funds": names, currencies and net values by day) with the period's
 * performance. Timeline (13) units show the community's newest posts (CommunityHandlers), and they and waterfall (14)
 * units name the community's hot timeline as their timelineUrl.</li>
 * <li>"card.fund.positions": per trade account, the fund products held (productId, shares, cost per share). A position
 * call must carry that account's trade session (account and cookies headers, TradeStandIn's), else 401.</li>
 * </ul>
 * Each seed is small; images and icons are files of FileHandlers.
 */
final class CardHandlers {

    static final String CARDS = "card.cards";
    static final String POSITIONS = "card.fund.positions";
    /** HKD per unit of each currency the fund list names. */
    static final String RATES = "card.fund.rates";

    private static final int UNIT_FUND = 4, UNIT_TIMELINE = 13, UNIT_WATERFALL = 14;
    /** The fund centre's page (app_address.json's FUND_CENTER), where the fund banner and function lead. */
    private static final String FUND_CENTER = "http://localhost:18090/h5/fund-center";

    private CardHandlers() {
    }

    static void registerAll() {
        seed();
        HttpStandin.register("/card/conf/card/get/", CardHandlers::cards);
        HttpStandin.register("/card/conf/content/fund/interval/price", request -> {
            List<Map<String, Object>> prices = new ArrayList<>();
            List<Map<String, Object>> window = window(fund(request.param("productId")), request.param("period"));
            double first = value(window.get(0));
            for (Map<String, Object> day : window) {
                Map<String, Object> price = new LinkedHashMap<>();
                price.put("valueDate", day.get("date"));
                price.put("performance", ratio(value(day) / first - 1));
                prices.add(price);
            }
            return prices;
        });
        HttpStandin.register("/fund/api/product/position", CardHandlers::positions);
    }

    /** The cards of the page asked for, by idx. */
    @SuppressWarnings("unchecked")
    private static Object cards(HttpStandin.Request request) throws HttpStandin.Failure {
        int page = Integer.parseInt(String.valueOf(request.param("page")));
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> card : HttpStandin.<Map<String, Object>>list(CARDS)) {
            if (Integer.valueOf(page).equals(card.get("page"))) {
                cards.add((Map<String, Object>) answer(card, request));
            }
        }
        cards.sort(Comparator.comparingInt(card -> (Integer) card.get("idx")));
        return cards;
    }

    /** The fund account's holdings valued at the latest net values, as a total in each currency. */
    @SuppressWarnings("unchecked")
    private static Object positions(HttpStandin.Request request) throws HttpStandin.Failure {
        String account = request.header("account");
        TradeStandIn.Account session = account == null ? null : TradeStandIn.account(account);
        if (session == null || !session.verified || session.cookie == null
                || !session.cookie.equals(request.header("cookies")) || request.param("encryptData") == null) {
            throw new HttpStandin.Failure(401, "登录状态过期");
        }
        Map<String, Double> rates = (Map<String, Double>) HttpStandin.state().get(RATES);
        double value = 0, latest = 0, total = 0;
        String latestDate = "";
        List<Map<String, Object>> held = ((Map<String, List<Map<String, Object>>>) HttpStandin.state().get(POSITIONS))
                .getOrDefault(account, new ArrayList<>());
        for (Map<String, Object> position : held) {
            Map<String, Object> fund = fund((String) position.get("productId"));
            List<Map<String, Object>> days = (List<Map<String, Object>>) fund.get("incomes");
            double shares = (Double) position.get("shares");
            double rate = rates.get(((String) fund.get("currency")).toUpperCase());
            double last = value(days.get(days.size() - 1));
            double previous = days.size() > 1 ? value(days.get(days.size() - 2)) : last;
            value += shares * last * rate;
            latest += shares * (last - previous) * rate;
            total += shares * (last - (Double) position.get("cost")) * rate;
            latestDate = String.valueOf(days.get(days.size() - 1).get("date"));
        }
        List<Map<String, Object>> totals = new ArrayList<>();
        for (String currency : Arrays.asList("HKD", "USD", "CNY")) {
            double rate = rates.get(currency);
            Map<String, Object> asset = new LinkedHashMap<>();
            asset.put("currency", currency);
            asset.put("marketValue", round(value / rate, 2));
            asset.put("latestIncome", round(latest / rate, 2));
            asset.put("totalIncome", round(total / rate, 2));
            asset.put("latestDate", latestDate);
            totals.add(asset);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("exchangeVos", totals);
        return answer;
    }

    /**
     * A deep copy of stored card state for one answer: "files:NAME" becomes that file's address, and fund, timeline
     * and waterfall units get their fills.
     */
    @SuppressWarnings("unchecked")
    private static Object answer(Object value, HttpStandin.Request request) throws HttpStandin.Failure {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                if (!"page".equals(entry.getKey())) {
                    copy.put(entry.getKey(), answer(entry.getValue(), request));
                }
            }
            if (copy.containsKey("unitSubType")) {
                fill(copy, request);
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                copy.add(answer(item, request));
            }
            return copy;
        }
        if (value instanceof String && ((String) value).startsWith("files:")) {
            return FileHandlers.url(request, ((String) value).substring("files:".length()));
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static void fill(Map<String, Object> unit, HttpStandin.Request request) throws HttpStandin.Failure {
        String timelineUrl = "http://" + request.header("Host") + "/community/api/home/hot/timeline?type=1";
        List<Map<String, Object>> fills = new ArrayList<>();
        switch ((Integer) unit.get("unitSubType")) {
            case UNIT_FUND:
                for (String productId : (List<String>) unit.get("productIds")) {
                    fills.add(fundFill(fund(productId), (String) unit.get("period")));
                }
                break;
            case UNIT_TIMELINE:
                synchronized (CommunityHandlers.class) {
                    CommunityHandlers.State community = CommunityHandlers.state();
                    for (CommunityHandlers.Post post : community.posts.subList(0, Math.min(3, community.posts.size()))) {
                        Map<String, Object> fill = new LinkedHashMap<>();
                        fill.put("timelineId", post.id);
                        fill.put("timelineUrl", timelineUrl);
                        fill.put("authorId", post.authorId);
                        fill.put("nickName", community.users.get(post.authorId).nickName);
                        fill.put("title", post.title.isEmpty() ? post.content : post.title);
                        fills.add(fill);
                    }
                }
                break;
            case UNIT_WATERFALL:
                fills.add(Map.<String, Object>of("timelineUrl", timelineUrl));
                break;
            default:
                return;
        }
        unit.put("fills", fills);
    }

    private static Map<String, Object> fundFill(Map<String, Object> fund, String period) throws HttpStandin.Failure {
        List<Map<String, Object>> window = window(fund, period);
        Map<String, Object> profit = new LinkedHashMap<>();
        profit.put("period", period);
        profit.put("periodMsg", PERIODS.get(period));
        profit.put("performance", ratio(value(window.get(window.size() - 1)) / value(window.get(0)) - 1));
        Map<String, Object> fill = new LinkedHashMap<>();
        for (String key : new String[]{"fundId", "productId", "productName", "currency"}) {
            fill.put(key, fund.get(key));
        }
        fill.put("abbrName", fund.get("abbreviation"));
        fill.put("period", period);
        fill.put("words", List.of(Map.of("idx", 0, "content", String.valueOf(fund.get("advertisement")))));
        fill.put("profit", profit);
        return fill;
    }

    /** Period codes and their names: how far back from the latest net value a period reaches. */
    private static final Map<String, String> PERIODS = new LinkedHashMap<>();

    static {
        PERIODS.put("m1", "近一月");
        PERIODS.put("m3", "近三月");
        PERIODS.put("m6", "近半年");
        PERIODS.put("y1", "近一年");
    }

    /** The fund's net values by day within the period (all of them for an unknown period). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> window(Map<String, Object> fund, String period) {
        List<Map<String, Object>> days = (List<Map<String, Object>>) fund.get("incomes");
        LocalDate last = LocalDate.parse(String.valueOf(days.get(days.size() - 1).get("date")));
        int months = period == null || !PERIODS.containsKey(period) ? 1200
                : period.startsWith("y") ? 12 * Integer.parseInt(period.substring(1)) : Integer.parseInt(period.substring(1));
        LocalDate from = last.minusMonths(months);
        List<Map<String, Object>> window = new ArrayList<>();
        for (Map<String, Object> day : days) {
            if (!LocalDate.parse(String.valueOf(day.get("date"))).isBefore(from)) {
                window.add(day);
            }
        }
        return window;
    }

    private static Map<String, Object> fund(String productId) throws HttpStandin.Failure {
        for (Map<String, Object> fund : HttpStandin.<Map<String, Object>>list(MainHandlers.FUNDS)) {
            if (String.valueOf(fund.get("productId")).equals(productId)) {
                return fund;
            }
        }
        throw new HttpStandin.Failure(404, "no fund " + productId);
    }

    private static double value(Map<String, Object> day) {
        return Double.parseDouble(String.valueOf(day.get("value")));
    }

    /** A change as the fund views show it: a fraction (0.0041 is shown as 0.41%). */
    private static double ratio(double ratio) {
        return round(ratio, 4);
    }

    private static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    // ---- the seed --------------------------------------------------------------------------------

    private static void seed() {
        Map<String, Object> state = HttpStandin.state();
        state.computeIfAbsent(RATES, k -> new LinkedHashMap<>(Map.of("HKD", 1.0, "USD", 7.8,
                "CNY", MarketData.get().cnyToHkd)));
        state.computeIfAbsent(POSITIONS, k -> {
            Map<String, List<Map<String, Object>>> positions = new LinkedHashMap<>();
            positions.put(TradeStandIn.ACCOUNT, new ArrayList<>(List.of(position("P001", 20000, 1.0000),
                    position("P003", 5000, 2.0500))));
            return positions;
        });
        List<Map<String, Object>> cards = HttpStandin.list(CARDS);
        if (!cards.isEmpty()) {
            return;
        }
        // the fund tab (page 1)
        cards.add(card(1, 11, 0, "", unit(2, 0, List.of(image("banner-fund.png", FUND_CENTER)))));
        // a card with a fuller list names it as its jump (更多): a route of the app's trade module
        cards.add(jump(card(1, 12, 1, "我的基金", unit(15, 0, List.of())), "talladex://trade/fundHold"));
        Map<String, Object> funds = unit(4, 4, null);
        funds.put("productIds", List.of("P001", "P003"));
        funds.put("period", "y1");
        cards.add(jump(card(1, 13, 2, "精选基金", funds), "talladex://trade/fundCenter"));
        // the find tab (page 2)
        cards.add(card(2, 21, 0, "", unit(2, 0, List.of(image("banner-find.png", "talladex://quote/search"),
                image("banner-fund.png", FUND_CENTER)))));
        // the wall shows the default group; the others offer more functions to add to it
        String[][] functions = {{"新股中心", "talladex://trade/ipo"}, {"基金", FUND_CENTER},
                {"入金", "talladex://trade/ingold"}, {"搜索", "talladex://quote/search"}, {"开户", "talladex://account"}};
        Map<String, Object> group = functionGroup("常用", 1, 0, Arrays.copyOf(functions, 4));
        Map<String, Object> all = functionGroup("全部", 0, 1, functions);
        cards.add(card(2, 22, 1, "", unit(1, 0, List.of(group, all))));
        List<Map<String, Object>> ipos = new ArrayList<>();
        String[][] issues = {{"02990", "新易科技"}, {"02991", "华瑞医疗"}};
        for (int i = 0; i < issues.length; i++) {
            Map<String, Object> ipo = new LinkedHashMap<>();
            ipo.put("unitId", 23);
            ipo.put("stockCode", issues[i][0]);
            ipo.put("stockName", issues[i][1]);
            ipo.put("setCode", 2);
            ipo.put("stockDesc", "认购中");
            ipo.put("stockImage", "files:logo.png");
            ipo.put("idx", i);
            ipos.add(ipo);
        }
        cards.add(jump(card(2, 23, 2, "新股", unit(11, 0, ipos)), "talladex://trade/ipo"));
        cards.add(card(2, 24, 3, "热帖", unit(13, 15, null)));
        Map<String, Object> news = card(2, 25, 4, "资讯");
        news.put("cardType", 2);
        news.put("cardStyle", 5);
        news.put("tabs", List.of(tab(1, "要闻", unit(12, 0, List.of(Map.of("infoType", 1, "infoUrl", "")))),
                tab(2, "深度", unit(12, 0, List.of(Map.of("infoType", 2, "infoUrl", "")))),
                tab(3, "快讯", unit(12, 0, List.of(Map.of("infoType", 3, "infoUrl", "")))),
                tab(4, "社区", unit(14, 0, null))));
        cards.add(news);
    }

    /** A group of the function wall; a function keeps its id (41 on, by its place in the list) in every group. */
    private static Map<String, Object> functionGroup(String name, int isDefault, int idx, String[][] functions) {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("groupName", name);
        group.put("groupDesc", "");
        group.put("isDefault", isDefault);
        group.put("idx", idx);
        List<Map<String, Object>> wall = new ArrayList<>();
        for (int i = 0; i < functions.length; i++) {
            Map<String, Object> function = new LinkedHashMap<>();
            function.put("functionId", 41 + i);
            function.put("content", functions[i][0]);
            function.put("iconImg", "files:logo.png");
            function.put("jumpUrl", functions[i][1]);
            function.put("version", "1");
            function.put("idx", i);
            wall.add(function);
        }
        group.put("functions", wall);
        return group;
    }

    private static Map<String, Object> position(String productId, double shares, double cost) {
        Map<String, Object> position = new LinkedHashMap<>();
        position.put("productId", productId);
        position.put("shares", shares);
        position.put("cost", cost);
        return position;
    }

    /** An image fill: "files:NAME" is made the file's address in each answer. */
    private static Map<String, Object> image(String file, String jumpUrl) {
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("imgUrl", "files:" + file);
        image.put("jumpUrl", jumpUrl);
        image.put("version", "1");
        return image;
    }

    /** The fields every card, tab and unit carries, at their plain values. */
    private static Map<String, Object> common(int id, int idx) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("idx", idx);
        map.put("version", "1");
        map.put("ucLogin", 0);
        map.put("tradeLogin", 0);
        map.put("updateTime", "2023-12-29 08:00:00");
        return map;
    }

    @SafeVarargs
    private static Map<String, Object> card(int page, int id, int idx, String title, Map<String, Object>... units) {
        Map<String, Object> card = common(id, idx);
        card.put("page", page);
        card.put("cardTitle", title);
        card.put("cardDesc", "");
        card.put("cardType", 1);
        card.put("cardStyle", 1);
        card.put("bgImg", "");
        card.put("jumpUrl", "");
        card.put("jumpDesc", "");
        card.put("units", new ArrayList<>(Arrays.asList(units)));
        return card;
    }

    /** The card's 更多: the route or page of its fuller list. */
    private static Map<String, Object> jump(Map<String, Object> card, String jumpUrl) {
        card.put("jumpUrl", jumpUrl);
        return card;
    }

    private static Map<String, Object> tab(int id, String title, Map<String, Object> unit) {
        Map<String, Object> tab = common(id, id);
        tab.put("tabTitle", title);
        tab.put("tabDesc", "");
        tab.put("units", List.of(unit));
        return tab;
    }

    private static int unitIds = 100;

    private static Map<String, Object> unit(int subType, int styleId, List<?> fills) {
        int id = ++unitIds;
        Map<String, Object> unit = common(id, 0);
        unit.put("unitTitle", "");
        unit.put("unitDesc", "");
        unit.put("unitType", 1);
        unit.put("unitSubType", subType);
        unit.put("bgImg", "");
        unit.put("jumpUrl", "");
        unit.put("jumpDesc", "");
        unit.put("style", Map.of("styleId", styleId, "unitId", id, "version", "1"));
        unit.put("fills", fills == null ? List.of() : fills);
        return unit;
    }
}
