package standin.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.market.MarketData;

/**
 * Stand-in for the watch-list (optional stock) server under /api/optional/ that
 * tfi_export_new_quote.optional.api.OptionalStockApi calls. Each customer (custId) has the system
 * groups 0 all, 4 holdings, 1 HK, 2 US, 3 SH/SZ and the groups they add (ids from 5). A stock
 * added to any group also joins the market group of its exchange (2, 57 HK; 0, 1 SH/SZ; else US);
 * group 0 lists the stocks of groups 1 to 3. Every change answers the customer's whole group list,
 * as the app stores it. UserOptionalHandlers answers the user server's watch-list API on these same groups.
 */
final class OptionalHandlers {

    private static final String PREFIX = "/api/optional/";
    private static final Gson GSON = new Gson();
    /** Position of the first added group; the system groups sit above it, later groups below. */
    private static final int CUSTOM_TOP = 100000;
    /** custId -> that customer's groups. */
    private static final Map<String, List<Group>> GROUPS = new LinkedHashMap<>();

    static final class Stock {
        int custId;
        int groupId;
        int groupPosition;
        int marketCode;
        int exchangeId;
        int symbolFlag;
        String stockCode;
        String stockName;
        String createTime;
        /** The set code and category of a stock that the user server's API (UserOptionalHandlers) uploaded. */
        Integer setCode;
        int category;
    }

    static final class Group {
        int custId;
        int groupId;
        int position;
        String groupName;
        String groupType;
        List<Stock> optionalStockList = new ArrayList<>();
    }

    private OptionalHandlers() {
    }

    static void registerAll() {
        HttpStandin.register(PREFIX + "stock/list", r -> view(groups(cust(r))));
        HttpStandin.register(PREFIX + "stock/add", r -> {
            JsonObject req = body(r);
            List<Group> groups = groups(custOf(req, r));
            add(groups, req.get("groupId").getAsInt(), GSON.fromJson(req, Stock.class));
            return view(groups);
        });
        HttpStandin.register(PREFIX + "stock/addBatch", r -> {
            JsonObject req = body(r);
            List<Group> groups = groups(custOf(req, r));
            for (Stock stock : stocks(req)) {
                add(groups, req.get("groupId").getAsInt(), stock);
            }
            return view(groups);
        });
        HttpStandin.register(PREFIX + "stock/delete", r -> {
            JsonObject req = body(r);
            List<Group> groups = groups(custOf(req, r));
            for (Stock stock : stocks(req)) {
                for (Group group : groups) {
                    // From a market group (or all) the stock leaves the watch list; else only its group.
                    if (stock.groupId <= 3 || group.groupId == stock.groupId) {
                        remove(group, stock);
                    }
                }
            }
            return view(groups);
        });
        HttpStandin.register(PREFIX + "stock/transferGroup", r -> {
            JsonObject req = body(r);
            List<Group> groups = groups(custOf(req, r));
            int from = req.get("fromGroupId").getAsInt();
            List<Integer> targets = new ArrayList<>();
            for (JsonElement id : req.getAsJsonArray("toGroupIdList")) {
                targets.add(id.getAsInt());
            }
            for (Stock stock : stocks(req)) {
                for (int target : targets) {
                    add(groups, target, stock);
                }
                Group source = find(groups, from);
                if (from > 4 && source != null && !targets.contains(from)) {
                    remove(source, stock);
                }
            }
            return view(groups);
        });
        HttpStandin.register(PREFIX + "stock/sort", r -> {
            JsonObject req = body(r);
            List<Group> groups = groups(custOf(req, r));
            Group group = find(groups, req.get("groupId").getAsInt());
            if (group == null) {
                throw new HttpStandin.Failure(1001, "no such group");
            }
            Stock key = GSON.fromJson(req, Stock.class);
            Stock stock = remove(group, key);
            if (stock == null) {
                throw new HttpStandin.Failure(1002, "no such stock");
            }
            // groupPosition 0 puts the stock at the head of its group, 1 at its tail.
            group.optionalStockList.add(req.get("groupPosition").getAsInt() == 1 ? group.optionalStockList.size() : 0, stock);
            number(group);
            return view(groups);
        });
        HttpStandin.register(PREFIX + "group/add", r -> {
            JsonObject req = body(r);
            List<Group> groups = groups(custOf(req, r));
            Group group = new Group();
            group.custId = groups.get(0).custId;
            group.groupName = req.get("groupName").getAsString();
            group.groupType = "custom";
            // A new group comes last: below the positions of the groups already added.
            group.groupId = 5;
            group.position = CUSTOM_TOP;
            for (Group other : groups) {
                group.groupId = Math.max(group.groupId, other.groupId + 1);
                if (other.groupId > 4) {
                    group.position = Math.min(group.position, other.position - 1);
                }
            }
            groups.add(group);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("groupId", group.groupId);
            info.put("groupName", group.groupName);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("groupInfo", info);
            answer.put("groupStockList", view(groups));
            return answer;
        });
        HttpStandin.register(PREFIX + "group/delete", r -> {
            List<Group> groups = groups(cust(r));
            Group group = find(groups, Integer.parseInt(r.param("groupId")));
            if (group == null || group.groupId <= 4) {
                throw new HttpStandin.Failure(1001, "no such group");
            }
            groups.remove(group);
            return view(groups);
        });
        HttpStandin.register(PREFIX + "group/sort", r -> {
            JsonObject req = body(r);
            List<Group> groups = groups(custOf(req, r));
            Group group = find(groups, req.get("groupId").getAsInt());
            if (group == null || group.groupId <= 4) {
                throw new HttpStandin.Failure(1001, "no such group");
            }
            // position 0 moves the group first among the custom groups, 1 last, else to that position.
            List<Group> custom = new ArrayList<>();
            for (Group other : sorted(groups)) {
                if (other.groupId > 4 && other != group) {
                    custom.add(other);
                }
            }
            int to = req.get("position").getAsInt();
            int index = to == 0 ? 0 : to == 1 ? custom.size() : indexOfPosition(custom, to);
            custom.add(index, group);
            for (int i = 0; i < custom.size(); i++) {
                custom.get(i).position = CUSTOM_TOP - i;
            }
            return view(groups);
        });
    }

    private static int indexOfPosition(List<Group> custom, int position) {
        for (int i = 0; i < custom.size(); i++) {
            if (custom.get(i).position == position) {
                return i;
            }
        }
        return custom.size();
    }

    private static JsonObject body(HttpStandin.Request r) {
        return GSON.fromJson(r.body, JsonObject.class);
    }

    private static String custOf(JsonObject req, HttpStandin.Request r) throws HttpStandin.Failure {
        return req.has("custId") ? req.get("custId").getAsString() : cust(r);
    }

    static String cust(HttpStandin.Request r) throws HttpStandin.Failure {
        String cust = r.param("custId");
        if (cust == null || cust.isEmpty() || "null".equals(cust)) {
            cust = r.header("x-consumer-custom-id");
        }
        if (cust == null || cust.isEmpty() || "null".equals(cust)) {
            throw new HttpStandin.Failure(401, "not signed in");
        }
        return cust;
    }

    private static List<Stock> stocks(JsonObject req) {
        List<Stock> list = new ArrayList<>();
        JsonArray array = req.getAsJsonArray("optionalStockList");
        if (array != null) {
            for (JsonElement element : array) {
                list.add(GSON.fromJson(element, Stock.class));
            }
        }
        return list;
    }

    /** The customer's groups, the system ones made on first use. */
    static synchronized List<Group> groups(String cust) {
        return GROUPS.computeIfAbsent(cust, c -> {
            List<Group> groups = new ArrayList<>();
            String[] names = {"全部", "持仓", "港股", "美股", "沪深"};
            int[] ids = {0, 4, 1, 2, 3};
            for (int i = 0; i < ids.length; i++) {
                Group group = new Group();
                group.custId = Integer.parseInt(c);
                group.groupId = ids[i];
                group.groupName = names[i];
                group.groupType = "system";
                group.position = 999999 - i;
                groups.add(group);
            }
            return groups;
        });
    }

    /** The answer: the groups by position, highest first, group 0 listing the stocks of groups 1 to 3. */
    private static List<Group> view(List<Group> groups) {
        Group all = find(groups, 0);
        all.optionalStockList = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            all.optionalStockList.addAll(find(groups, id).optionalStockList);
        }
        return sorted(groups);
    }

    private static List<Group> sorted(List<Group> groups) {
        List<Group> sorted = new ArrayList<>(groups);
        sorted.sort(Comparator.comparingInt((Group g) -> g.position).reversed());
        return sorted;
    }

    static Group find(List<Group> groups, int groupId) {
        for (Group group : groups) {
            if (group.groupId == groupId) {
                return group;
            }
        }
        return null;
    }

    static int marketGroup(int exchangeId) {
        if (exchangeId == 2 || exchangeId == 57) {
            return 1;
        }
        return exchangeId == 0 || exchangeId == 1 ? 3 : 2;
    }

    /** Adds the stock at the head of the group and of its market group, once each. */
    private static void add(List<Group> groups, int groupId, Stock stock) throws HttpStandin.Failure {
        // A stock sent without its name (the detail of a list's row sends none) is named from the code table.
        MarketData.Symbol symbol = MarketData.get().find(stock.marketCode, stock.stockCode);
        if ((stock.stockName == null || stock.stockName.isEmpty()) && symbol != null) {
            stock.stockName = symbol.name;
        }
        List<Integer> targets = new ArrayList<>();
        targets.add(marketGroup(stock.exchangeId));
        if (groupId > 3) {
            targets.add(groupId);
        }
        for (int id : targets) {
            Group group = find(groups, id);
            if (group == null) {
                throw new HttpStandin.Failure(1001, "no such group");
            }
            if (indexOf(group, stock) < 0) {
                Stock copy = GSON.fromJson(GSON.toJson(stock), Stock.class);
                copy.custId = group.custId;
                copy.groupId = id;
                copy.createTime = String.valueOf(System.currentTimeMillis());
                group.optionalStockList.add(0, copy);
                number(group);
            }
        }
    }

    private static int indexOf(Group group, Stock stock) {
        for (int i = 0; i < group.optionalStockList.size(); i++) {
            Stock s = group.optionalStockList.get(i);
            if (s.stockCode.equals(stock.stockCode) && s.marketCode == stock.marketCode) {
                return i;
            }
        }
        return -1;
    }

    private static Stock remove(Group group, Stock stock) {
        int index = indexOf(group, stock);
        if (index < 0) {
            return null;
        }
        Stock removed = group.optionalStockList.remove(index);
        number(group);
        return removed;
    }

    /** A stock's groupPosition is its place in the group, the head highest. */
    static void number(Group group) {
        int size = group.optionalStockList.size();
        for (int i = 0; i < size; i++) {
            group.optionalStockList.get(i).groupPosition = size - i;
        }
    }
}
